/*
 * Request body for an authorisation code, carrying a client id and a scope string. The scope can
 * be set but not read back here.
 */
package com.pelnetro.common.module.oauth;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 授权码参数
 */
public class OAuthCodeParams extends BaseParams {
    private String clientId;
    private String scope;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
