/*
 * Options block of the my-service component config, read through MyServiceConfigDTO. Both fields
 * are plain strings with no checks or defaults here.
 */
package com.pelnetro.bigapp.component.accomponentitemmyservice.bean;

/**
 * 我的服务组件配置项，serviceUrl可替换默认的数据地址
 */
public class MyServiceOptionsDTO {
    private String positionId;
    private String serviceUrl;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
