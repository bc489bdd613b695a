/*
 * Response model of the access-service call describing one service. It covers name, url, component
 * id, access type, login and auth flags, update-reminder settings, an optional custom tip,
 * provider and category data, icon and micro-app download url, and version info. Most fields have
 * only getters; url, iconUrl, version, versionId and remark can also be changed after creation.
 */
package com.pelnetro.common.dto;

/**
 * 服务访问信息（access-service 接口返回）
 */
public class AccessServiceDTO {

    private String serviceName;

    private String url;

    private String componentId;

    private String serviceAccessType;

    /**
     * needLogin is a boxed Integer, so it is null when absent, unlike the int flags hasReLogin and
     * needRemindUpdate, which read 0. Unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer needLogin;

    private int hasReLogin;

    private boolean hasAuth;

    private int needRemindUpdate;

    private String remindUpdateStatement;

    /**
     * May be null; when present it carries the title, tips, button and copyable text for the
     * prompt shown before access.
     */
    private AccessServiceCustomTipDTO serviceCustomTipDTO;

    private String serviceProviderName;

    private String serviceType;

    private String serviceAuthLevel;

    /**
     * serviceCategorySeqNum is also boxed, so it reads null rather than 0 when no value was set.
     */
    private Integer serviceCategorySeqNum;

    private String serviceCategoryId;

    private String serviceEnAuthLevel;

    private String openServiceId;

    private String iconUrl;

    private String microAppDownUrl;

    private String version;

    private String versionId;

    private String remark;

    public String getServiceName() {
        return serviceName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getServiceAccessType() {
        return serviceAccessType;
    }

    public Integer getNeedLogin() {
        return needLogin;
    }

    public int getHasReLogin() {
        return hasReLogin;
    }

    public boolean getHasAuth() {
        return hasAuth;
    }

    public int getNeedRemindUpdate() {
        return needRemindUpdate;
    }

    public String getRemindUpdateStatement() {
        return remindUpdateStatement;
    }

    public AccessServiceCustomTipDTO getServiceCustomTipDTO() {
        return serviceCustomTipDTO;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceAuthLevel() {
        return serviceAuthLevel;
    }

    public Integer getServiceCategorySeqNum() {
        return serviceCategorySeqNum;
    }

    public String getServiceCategoryId() {
        return serviceCategoryId;
    }

    public String getServiceEnAuthLevel() {
        return serviceEnAuthLevel;
    }

    public String getOpenServiceId() {
        return openServiceId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMicroAppDownUrl() {
        return microAppDownUrl;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
