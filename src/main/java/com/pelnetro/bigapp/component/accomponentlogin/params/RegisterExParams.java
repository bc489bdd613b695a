/*
 * Parameters for registering with a phone number and logging in at the same time: identity type,
 * username, phone, encrypted password, SMS code and push client id.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 手机号注册并登录参数
 */
public class RegisterExParams extends BaseParams {

    /**
     * 身份类型：1个人 2法人
     */
    private String identityType;

    private String username;

    private String phone;

    /**
     * 加密后的密码
     */
    private String pwd;

    private String vertifyCode;

    private String pushClientId;

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    /**
     * username, pwd and pushClientId are write-only; only identityType, phone and vertifyCode have
     * getters.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getVertifyCode() {
        return vertifyCode;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
