/*
 * Serializable pair of app id and version id passed to the micro app's about page; both stay null
 * until set.
 */
package com.melverio.engine.ui;

import java.io.Serializable;

/**
 * 微应用关于页参数
 */
public class CommDataId implements Serializable {

    private String appId;
    private String versionId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
