/*
 * Request parameters for account-and-password login; account and loginType can be read back, while
 * pwd and pushClientId are write-only.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 账号密码登录参数
 */
public class AccountLoginParams extends BaseParams {

    private String account;

    /**
     * 加密后的密码
     */
    private String pwd;

    /**
     * Because this is a boxed Integer, loginType stays null when unset instead of defaulting to 0.
     */
    private Integer loginType;

    private String pushClientId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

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
