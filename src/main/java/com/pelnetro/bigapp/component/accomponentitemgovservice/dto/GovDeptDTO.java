/*
 * Serializable department entry: id, full and short name, a service count as a string, and a total
 * as an Integer.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 部门
 */
public class GovDeptDTO implements Serializable {
    private String id;
    private String name;
    private String deptShortName;
    /**
     * serviceNum is a String while totalServiceNum is an Integer, so the two cannot be compared
     * without conversion.
     */
    private String serviceNum;
    /**
     * totalServiceNum is boxed and has no setter, so it returns null rather than 0 when unset.
     */
    private Integer totalServiceNum;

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

    public String getDeptShortName() {
        return deptShortName;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    public Integer getTotalServiceNum() {
        return totalServiceNum;
    }
}
