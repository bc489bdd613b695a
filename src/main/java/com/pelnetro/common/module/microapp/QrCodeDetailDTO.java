/*
 * Serializable details of one micro app version: service identity and display fields, publisher
 * organisation, version, version code URL and audit status. Only srvId, version and versionId have
 * setters. The other fields stay null unless something sets them reflectively, for example a JSON
 * parser.
 */
package com.pelnetro.common.module.microapp;

import java.io.Serializable;

/**
 * 微应用详情
 */
public class QrCodeDetailDTO implements Serializable {
    private String srvId;
    private String srvName;
    private String srvIcon;
    private String srvDesc;
    private String categoryName;
    private String orgName;
    private String version;
    private String versionId;
    /**
     * Only returned as a string; nothing here loads or checks it.
     */
    private String versionCodeUrl;
    /**
     * Kept as a plain string; no status value is interpreted here.
     */
    private String auditStatus;

    public String getSrvId() {
        return srvId;
    }

    public void setSrvId(String srvId) {
        this.srvId = srvId;
    }

    public String getSrvName() {
        return srvName;
    }

    public String getSrvIcon() {
        return srvIcon;
    }

    public String getSrvDesc() {
        return srvDesc;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getVersionCodeUrl() {
        return versionCodeUrl;
    }

    public String getAuditStatus() {
        return auditStatus;
    }
}
