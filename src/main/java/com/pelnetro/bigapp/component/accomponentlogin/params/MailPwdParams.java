/*
 * Parameters for resetting a password with an email verification code; email and code can be read
 * back, while the encrypted new password is write-only.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 邮箱验证码找回密码参数
 */
public class MailPwdParams extends BaseParams {

    private String email;

    /**
     * 邮箱验证码
     */
    private String code;

    /**
     * 加密后的新密码
     */
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
