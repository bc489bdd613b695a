/*
 * Third-party login request with an integer login type, an auth code and a push client id,
 * together with the common base fields.
 */
package com.pelnetro.innochina.entity.params.user;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class ThirdLoginParams extends BaseParams {

    /**
     * An int, so it reads 0 until setThirdLoginType is called.
     */
    private int thirdLoginType;
    private String authCode;
    private String pushClientId;

    public void setThirdLoginType(int thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
