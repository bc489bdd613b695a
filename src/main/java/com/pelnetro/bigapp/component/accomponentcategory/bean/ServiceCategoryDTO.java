package com.pelnetro.bigapp.component.accomponentcategory.bean;

import com.pelnetro.common.service.ServiceListDTO;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务分类及其服务
 */
public class ServiceCategoryDTO implements Serializable {
    private String id;
    private String name;
    private ArrayList<ServiceListDTO> serviceList;
    private boolean hasNew;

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

    public ArrayList<ServiceListDTO> getServiceList() {
        return serviceList;
    }

    public void setServiceList(ArrayList<ServiceListDTO> serviceList) {
        this.serviceList = serviceList;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
