/*
 * Parameters shared by password login and SMS-code login. One object carries phone and
 * identityType plus either the encrypted pwd or the vertifyCode, and loginType names the method in
 * use.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 登录参数（密码登录、验证码登录）
 */
public class LoginExParams extends BaseParams {

    /**
     * 身份类型：1个人 2法人
     */
    private String identityType;

    private String phone;

    /**
     * 加密后的密码
     */
    private String pwd;

    /**
     * 短信验证码
     */
    private String vertifyCode;

    /**
     * 登录方式，见LoginType
     */
    private Integer loginType;

    /**
     * Like pwd, this field has only a setter, so neither value can be read back from this class.
     */
    private String pushClientId;

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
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

    /**
     * loginType is a boxed Integer, so it is null until set.
     */
    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
