package com.pelnetro.bigapp.component.accomponentitemgovservice.bean;

import com.pelnetro.common.service.ServiceListDTO;

import java.io.Serializable;

/**
 * 右侧列表项：分类标题或其下的服务
 */
public class RightBean implements Serializable {
    private String name;
    private String titleName;
    private String tag;
    private boolean isTitle;
    private ServiceListDTO serviceSubset;

    public RightBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public ServiceListDTO getServiceSubset() {
        return serviceSubset;
    }

    public void setServiceSubset(ServiceListDTO serviceSubset) {
        this.serviceSubset = serviceSubset;
    }
}
