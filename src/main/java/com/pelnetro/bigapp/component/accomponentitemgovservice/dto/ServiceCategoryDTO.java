package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.common.service.ServiceListDTO;
import java.io.Serializable;
import java.util.List;

/**
 * 便民服务分类
 */
public class ServiceCategoryDTO implements Serializable {
    private String name;
    private List<ServiceListDTO> serviceList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ServiceListDTO> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceListDTO> serviceList) {
        this.serviceList = serviceList;
    }
}
