package com.pelnetro.common.dto;

/**
 * 服务访问信息（access-service 接口返回）
 */
public class AccessServiceDTO {

    private String serviceName;

    private String url;

    private String componentId;

    private String serviceAccessType;

    private Integer needLogin;

    private int hasReLogin;

    private boolean hasAuth;

    private int needRemindUpdate;

    private String remindUpdateStatement;

    private AccessServiceCustomTipDTO serviceCustomTipDTO;

    private String serviceProviderName;

    private String serviceType;

    private String serviceAuthLevel;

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

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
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

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getServiceAccessType() {
        return serviceAccessType;
    }

    public void setServiceAccessType(String serviceAccessType) {
        this.serviceAccessType = serviceAccessType;
    }

    public Integer getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(Integer needLogin) {
        this.needLogin = needLogin;
    }

    public int getHasReLogin() {
        return hasReLogin;
    }

    public void setHasReLogin(int hasReLogin) {
        this.hasReLogin = hasReLogin;
    }

    public boolean getHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public int getNeedRemindUpdate() {
        return needRemindUpdate;
    }

    public void setNeedRemindUpdate(int needRemindUpdate) {
        this.needRemindUpdate = needRemindUpdate;
    }

    public String getRemindUpdateStatement() {
        return remindUpdateStatement;
    }

    public void setRemindUpdateStatement(String remindUpdateStatement) {
        this.remindUpdateStatement = remindUpdateStatement;
    }

    public AccessServiceCustomTipDTO getServiceCustomTipDTO() {
        return serviceCustomTipDTO;
    }

    public void setServiceCustomTipDTO(AccessServiceCustomTipDTO serviceCustomTipDTO) {
        this.serviceCustomTipDTO = serviceCustomTipDTO;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceAuthLevel() {
        return serviceAuthLevel;
    }

    public void setServiceAuthLevel(String serviceAuthLevel) {
        this.serviceAuthLevel = serviceAuthLevel;
    }

    public Integer getServiceCategorySeqNum() {
        return serviceCategorySeqNum;
    }

    public void setServiceCategorySeqNum(Integer serviceCategorySeqNum) {
        this.serviceCategorySeqNum = serviceCategorySeqNum;
    }

    public String getServiceCategoryId() {
        return serviceCategoryId;
    }

    public void setServiceCategoryId(String serviceCategoryId) {
        this.serviceCategoryId = serviceCategoryId;
    }

    public String getServiceEnAuthLevel() {
        return serviceEnAuthLevel;
    }

    public void setServiceEnAuthLevel(String serviceEnAuthLevel) {
        this.serviceEnAuthLevel = serviceEnAuthLevel;
    }

    public String getOpenServiceId() {
        return openServiceId;
    }

    public void setOpenServiceId(String openServiceId) {
        this.openServiceId = openServiceId;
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

    public void setMicroAppDownUrl(String microAppDownUrl) {
        this.microAppDownUrl = microAppDownUrl;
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
