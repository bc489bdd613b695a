/*
 * Asks the auth service for an authorization code: the client id and scope given at construction
 * are posted as JSON to the code endpoint, and the caller's handler receives the response.
 */
package com.pelnetro.common.module.oauth;

import android.content.Context;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

public class OAuthApp {

    private Context mContext;
    private String scope;
    private String clientId;

    public OAuthApp(Context context, String scope, String clientId) {
        this.mContext = context;
        this.scope = scope;
        this.clientId = clientId;
    }

    public void getCode(AppHttpResultHandler mResultHandler) {
        OAuthCodeParams params = new OAuthCodeParams();
        params.setClientId(clientId);
        params.setScope(scope);
        // The path is appended to the auth base URL from CommonConfig.
        String url = CommonConfig.getBathAuthUrl("/auth-api/code");
        AppHttpUtils.postJson(mContext, url, params, mResultHandler);
    }

}
