/*
 * Data holder for one service topic: a name, the int showCover, a cover picture URL and its module
 * list. Unset fields keep Java defaults (null, 0), and coverPicUrl and moduleList have no setters.
 */
package com.pelnetro.bigapp.compoent.accomponentitemservicetopic.bean;

import java.util.List;

/**
 * 服务专题
 */
public class ServiceTopicAppDTO {
    private String name;
    private int showCover;
    private String coverPicUrl;
    private List<ServiceTopicModuleAppDTO> moduleList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShowCover() {
        return showCover;
    }

    public void setShowCover(int showCover) {
        this.showCover = showCover;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public List<ServiceTopicModuleAppDTO> getModuleList() {
        return moduleList;
    }
}
