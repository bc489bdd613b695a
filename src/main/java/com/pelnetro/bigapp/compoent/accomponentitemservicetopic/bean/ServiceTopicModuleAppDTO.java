/*
 * Data holder for one module inside a service topic: id, name, the int displayed, showMore, the
 * int type, and its services as ServiceListDTO entries. Every field except showMore has a setter,
 * and unset fields keep Java defaults (null, 0, false).
 */
package com.pelnetro.bigapp.compoent.accomponentitemservicetopic.bean;

import com.pelnetro.common.service.ServiceListDTO;
import java.util.List;

/**
 * 服务专题的模块，type为展示样式
 */
public class ServiceTopicModuleAppDTO {
    private String id;
    private String name;
    private int displayed;
    private boolean showMore;
    private int type;
    private List<ServiceListDTO> serviceList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayed() {
        return displayed;
    }

    public void setDisplayed(int displayed) {
        this.displayed = displayed;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so edits through it change this module.
     */
    public List<ServiceListDTO> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceListDTO> serviceList) {
        this.serviceList = serviceList;
    }
}
