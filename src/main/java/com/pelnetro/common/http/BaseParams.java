/*
 * Setter-only holder for the base-params request header: app, area, login-terminal and org codes
 * plus a nested ClientParams with device details.
 */
package com.pelnetro.common.http;

/**
 * 请求头 base-params 的内容
 */
public class BaseParams {

    /**
     * Device details are nested here rather than flattened; null until setClientParams is called.
     */
    private ClientParams clientParams;
    private String appId;
    private String areaCode;
    private String loginTerminal;
    private String orgCode;

    public void setClientParams(ClientParams clientParams) {
        this.clientParams = clientParams;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setLoginTerminal(String loginTerminal) {
        this.loginTerminal = loginTerminal;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
