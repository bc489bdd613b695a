/*
 * Serializable record for one saved guide entry: an id, a service name, a department name and an
 * invalid flag.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 收藏的办事指南
 */
public class AffairsGuideFavoriteListDTO implements Serializable {
    private String id;
    private String serviceName;
    private String deptName;
    /**
     * Read through isInvalid(). It has no setter, so it stays false unless filled another way.
     * serviceName is also getter-only.
     */
    private boolean isInvalid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isInvalid() {
        return isInvalid;
    }
}
