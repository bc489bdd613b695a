/*
 * Parameters for resetting a password with an SMS code, identified by phone and identityType.
 * newPwd holds the encrypted new password and can only be written.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 短信验证码重置密码参数
 */
public class ResetPasswordExParams extends BaseParams {

    private String phone;

    private String vertifyCode;

    /**
     * 加密后的新密码
     */
    private String newPwd;

    private String identityType;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVertifyCode() {
        return vertifyCode;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }
}
