/*
 * Common request fields that each parameter class extends: app id, site area code and site id.
 * Because the class is Serializable, subclasses are serializable too.
 */
package com.pelnetro.innochina.core.entity.params.base;

import java.io.Serializable;

/**
 * 请求参数基类，appId、站点区域由 BaseParamsInits.initParms 填入
 */
public class BaseParams implements Serializable {

    private String appId;
    private String siteAreaCode;
    /**
     * Readable through getSiteId but has no setter in this class.
     */
    private String siteId;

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
}
