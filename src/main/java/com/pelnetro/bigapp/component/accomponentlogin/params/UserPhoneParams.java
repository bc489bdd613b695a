/*
 * Parameters for requesting a registration verification code; phone can be read and written, while
 * number is write-only.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 注册验证码参数
 */
public class UserPhoneParams extends BaseParams {

    private String phone;

    private String number;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
