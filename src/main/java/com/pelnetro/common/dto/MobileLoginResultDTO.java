/*
 * Login result for the mobile client, extending LoginResultDTO with an identity type, department
 * name and a device-binding flag.
 */
package com.pelnetro.common.dto;

import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

/**
 * 手机端登录结果，在登录结果基础上加身份类型、部门、是否绑定设备
 */
public class MobileLoginResultDTO extends LoginResultDTO {

    /**
     * identityType is boxed, so it is null when no identity type was set; unboxing it without a
     * check throws NullPointerException.
     */
    private Integer identityType;

    private String deptName;

    /**
     * A primitive int flag that reads 0 until set.
     */
    private int userBandDevice;

    public Integer getIdentityType() {
        return identityType;
    }

    public void setIdentityType(Integer identityType) {
        this.identityType = identityType;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getUserBandDevice() {
        return userBandDevice;
    }

    public void setUserBandDevice(int userBandDevice) {
        this.userBandDevice = userBandDevice;
    }
}
