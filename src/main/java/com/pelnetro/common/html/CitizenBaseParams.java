/*
 * Base parameters handed to web pages: app id, site area code, site id, auth type and organization
 * code. authType and orgCode have only setters, so code in this class never reads them back.
 */
package com.pelnetro.common.html;

/**
 * 提供给网页的基础参数
 */
public class CitizenBaseParams {
    private String appId;
    private String siteAreaCode;
    private String siteId;
    private String authType;
    private String orgCode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSiteAreaCode() {
        return siteAreaCode;
    }

    public void setSiteAreaCode(String siteAreaCode) {
        this.siteAreaCode = siteAreaCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
