/*
 * Serializable record of a declaration's basic data: id, the user it is for, service name, handle
 * state, project id and password, creation and transaction time strings, department, promise day
 * and an SMS flag. Times and promiseDay are kept as strings, so no date parsing or arithmetic
 * happens here.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 申报基本信息
 */
public class DeclareBaseInfoDTO implements Serializable {
    private String id;
    private String forUser;
    private String serviceName;
    private String handleState;
    private String projId;
    /**
     * projPwd has only a getter and is returned exactly as stored.
     */
    private String projPwd;
    private String createTimeStr;
    private String transactTimeStr;
    private String infoProjId;
    private String deptName;
    private String promiseDay;
    /**
     * smsSend is an int with no setter. It defaults to 0, and this class gives no meaning to any
     * value.
     */
    private int smsSend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getForUser() {
        return forUser;
    }

    public void setForUser(String forUser) {
        this.forUser = forUser;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getHandleState() {
        return handleState;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getProjPwd() {
        return projPwd;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getTransactTimeStr() {
        return transactTimeStr;
    }

    public String getInfoProjId() {
        return infoProjId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPromiseDay() {
        return promiseDay;
    }

    public int getSmsSend() {
        return smsSend;
    }
}
