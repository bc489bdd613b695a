/*
 * Holds one sign-in switch flag, read through getSignInSwitch; false when not set.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

/**
 * 个人信息配置
 */
public class PersonInfoConfigDTO {

    /**
     * 是否开启签到
     */
    private boolean signInSwitch;

    public boolean getSignInSwitch() {
        return signInSwitch;
    }
}
