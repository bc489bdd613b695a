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
    private String versionCodeUrl;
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

    public void setSrvName(String srvName) {
        this.srvName = srvName;
    }

    public String getSrvIcon() {
        return srvIcon;
    }

    public void setSrvIcon(String srvIcon) {
        this.srvIcon = srvIcon;
    }

    public String getSrvDesc() {
        return srvDesc;
    }

    public void setSrvDesc(String srvDesc) {
        this.srvDesc = srvDesc;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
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

    public void setVersionCodeUrl(String versionCodeUrl) {
        this.versionCodeUrl = versionCodeUrl;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
