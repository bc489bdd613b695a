/*
 * Serializable list entry for one government affair: id, service name, department, several int
 * flags, an online-apply boolean and a lastdate long.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 政务事项列表项
 */
public class GovAffairListDTO implements Serializable {
    private String id;
    private String serviceName;
    private String deptName;
    /**
     * handleRole, isExpress, showType, toWinOne and toWinZero are ints that default to 0. Only
     * showType has a setter.
     */
    private int handleRole;
    private int isExpress;
    private int showType;
    private int toWinOne;
    private int toWinZero;
    /**
     * onlineApply defaults to false and has no setter.
     */
    private boolean onlineApply;
    /**
     * lastdate is a long with a setter, and this class does not fix its unit.
     */
    private long lastdate;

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

    public int getHandleRole() {
        return handleRole;
    }

    public int getIsExpress() {
        return isExpress;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getToWinOne() {
        return toWinOne;
    }

    public int getToWinZero() {
        return toWinZero;
    }

    public boolean isOnlineApply() {
        return onlineApply;
    }

    public long getLastdate() {
        return lastdate;
    }

    public void setLastdate(long lastdate) {
        this.lastdate = lastdate;
    }
}
