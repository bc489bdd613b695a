/*
 * Parameters for binding a phone number to a third-party account: the phone, its SMS verification
 * code, the third-party identifier and the third-party type.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 第三方账号绑定手机号参数
 */
public class BindPhoneParams extends BaseParams {

    private String phone;

    private String vertifyCode;

    /**
     * 第三方账号标识
     */
    private String thirdUnid;

    /**
     * 第三方类型：1微信 2QQ 3新浪
     */
    private Integer thirdLoginType;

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

    public String getThirdUnid() {
        return thirdUnid;
    }

    public void setThirdUnid(String thirdUnid) {
        this.thirdUnid = thirdUnid;
    }

    /**
     * thirdLoginType is boxed and write-only, so it stays null until set and cannot be read back
     * from this class.
     */
    public void setThirdLoginType(Integer thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }
}
