/*
 * Options for verifying a new device: whether the phone check and the face check are allowed, and
 * how many phone-code attempts are permitted. All fields are read-only here.
 */
package com.pelnetro.bigapp.component.accomponentlogin.dto;

/**
 * 新设备校验方式配置
 */
public class DeviceConfigDTO {

    /**
     * 是否可用手机号校验
     */
    private boolean phoneBandFlag;

    /**
     * 是否可用人脸校验
     */
    private boolean faceBandFlag;

    /**
     * 手机验证码可尝试次数
     */
    private int phoneCheckNum;

    public boolean isPhoneBandFlag() {
        return phoneBandFlag;
    }

    public boolean isFaceBandFlag() {
        return faceBandFlag;
    }

    public int getPhoneCheckNum() {
        return phoneCheckNum;
    }
}
