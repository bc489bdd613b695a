/*
 * Serializable progress record for one case: project id, declare and finish time strings, service
 * name and id, handle status and department.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 办件进度
 */
public class DeclareQueryDTO implements Serializable {
    private String projId;
    private String declareTimeStr;
    private String serviceName;
    /**
     * handleStatus has no setter and is returned as stored. Nothing here maps it to a label.
     */
    private String handleStatus;
    private String serviceId;
    private String deptName;
    /**
     * finishTimeStr and declareTimeStr are plain strings with no setter, so each stays null unless
     * filled in some other way.
     */
    private String finishTimeStr;

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getDeclareTimeStr() {
        return declareTimeStr;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getHandleStatus() {
        return handleStatus;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getFinishTimeStr() {
        return finishTimeStr;
    }
}
