/*
 * Records a click on one service: the service's id and a time held as a long.
 */
package com.pelnetro.common.service.tips.cache;

/**
 * 服务点击记录，serviceId 为主键
 */
public class ServiceClickBean {
    private String serviceId;
    private long time;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
