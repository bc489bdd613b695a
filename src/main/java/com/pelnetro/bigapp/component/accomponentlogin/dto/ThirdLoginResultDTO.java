/*
 * Result of a third-party login: bindUser tells whether a user is already bound, and thirdUnid
 * identifies the third-party account when none is bound.
 */
package com.pelnetro.bigapp.component.accomponentlogin.dto;

/**
 * 第三方登录结果
 */
public class ThirdLoginResultDTO {

    /**
     * 是否已绑定用户
     */
    private boolean bindUser;

    /**
     * 未绑定时的第三方账号标识
     */
    private String thirdUnid;

    public boolean isBindUser() {
        return bindUser;
    }

    public String getThirdUnid() {
        return thirdUnid;
    }

    public void setThirdUnid(String thirdUnid) {
        this.thirdUnid = thirdUnid;
    }
}
