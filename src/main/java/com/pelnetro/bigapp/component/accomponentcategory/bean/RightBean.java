package com.pelnetro.bigapp.component.accomponentcategory.bean;

import com.pelnetro.common.service.ServiceListDTO;

/**
 * 右侧列表项：分类标题(title为true)或其下的服务，tag为所属分类的序号
 */
public class RightBean {
    private String name;
    private boolean title;
    private String titleName;
    private String tag;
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

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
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

    public ServiceListDTO getServiceSubset() {
        return serviceSubset;
    }

    public void setServiceSubset(ServiceListDTO serviceSubset) {
        this.serviceSubset = serviceSubset;
    }
}
