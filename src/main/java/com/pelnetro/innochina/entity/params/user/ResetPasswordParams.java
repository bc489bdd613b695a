/*
 * Common base fields plus phone, vertifyCode and the new password, all three write-only strings.
 */
package com.pelnetro.innochina.entity.params.user;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class ResetPasswordParams extends BaseParams {

    private String phone;
    private String vertifyCode;
    private String newPwd;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
