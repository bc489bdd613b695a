/*
 * Common base fields plus a phone value and a vertifyCode value, both write-only.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class PhoneParams extends BaseParams {

    private String phone;
    private String vertifyCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }
}
