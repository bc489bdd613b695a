/*
 * Request body for saving or updating an enterprise authentication, filled field by field through
 * setters on top of BaseParams. Most fields match those of EnterAuthManageDetailDTO, but the
 * enterprise name is sent as name and gender as a number. Some fields are write-only: the validity
 * text, the permanent flag and gender have setters and no getters.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 企业认证提交参数
 */
public class EnterpriseAuthenticationParams extends BaseParams {

    private String id;//修改时的认证id
    private String name;//企业名称
    /**
     * Boxed, so null leaves the type unset, unlike the int fields below, which default to 0.
     */
    private Integer orgType;//机构类型
    private String orgId;//统一社会信用代码
    private String licenseProvince;
    private String licenseCity;
    private String licenseCounty;
    private String address;//详细地址
    private String licensePicId;//营业执照图片id
    /**
     * Text form of the validity period, next to the two long bounds; it has a setter and no
     * getter.
     */
    private String licenseValidYmd;//营业期限
    private long licenseValidStart;
    private long licenseValidEnd;
    /**
     * 1 marks the period as permanent; the default 0 applies when the flag is never set.
     */
    private int corporationCardIsForeverValid;//营业期限是否永久：1是
    private String managementScope;//经营范围
    /**
     * Defaults to 1, so a request that never sets the method is sent as the legal-representative
     * case.
     */
    private int corporationAuthType = 1;//认证方式：1法人 2代理人
    private String corporationName;//法人或代理人姓名
    private String corporationCardId;//身份证号
    /**
     * An int with no getter; it stays 0 when never set.
     */
    private int corporationGender;//性别
    /**
     * Ids of the front and back ID images, each with a getter and a setter.
     */
    private String corporationFrontPicId;
    private String corporationBackPicId;
    private String authFilePicId;//授权文件图片id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getLicenseProvince() {
        return licenseProvince;
    }

    public void setLicenseProvince(String licenseProvince) {
        this.licenseProvince = licenseProvince;
    }

    public String getLicenseCity() {
        return licenseCity;
    }

    public void setLicenseCity(String licenseCity) {
        this.licenseCity = licenseCity;
    }

    public String getLicenseCounty() {
        return licenseCounty;
    }

    public void setLicenseCounty(String licenseCounty) {
        this.licenseCounty = licenseCounty;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLicensePicId() {
        return licensePicId;
    }

    public void setLicensePicId(String licensePicId) {
        this.licensePicId = licensePicId;
    }

    /**
     * Sets the text form of the validity period; no getter reads it back.
     */
    public void setLicenseValidYmd(String licenseValidYmd) {
        this.licenseValidYmd = licenseValidYmd;
    }

    public long getLicenseValidStart() {
        return licenseValidStart;
    }

    public void setLicenseValidStart(long licenseValidStart) {
        this.licenseValidStart = licenseValidStart;
    }

    public long getLicenseValidEnd() {
        return licenseValidEnd;
    }

    public void setLicenseValidEnd(long licenseValidEnd) {
        this.licenseValidEnd = licenseValidEnd;
    }

    /**
     * Write-only flag for a permanent validity period.
     */
    public void setCorporationCardIsForeverValid(int corporationCardIsForeverValid) {
        this.corporationCardIsForeverValid = corporationCardIsForeverValid;
    }

    public String getManagementScope() {
        return managementScope;
    }

    public void setManagementScope(String managementScope) {
        this.managementScope = managementScope;
    }

    public int getCorporationAuthType() {
        return corporationAuthType;
    }

    /**
     * Overrides the default of 1; the field comment lists 1 and 2 as the valid choices.
     */
    public void setCorporationAuthType(int corporationAuthType) {
        this.corporationAuthType = corporationAuthType;
    }

    public String getCorporationName() {
        return corporationName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public String getCorporationCardId() {
        return corporationCardId;
    }

    public void setCorporationCardId(String corporationCardId) {
        this.corporationCardId = corporationCardId;
    }

    /**
     * The only accessor for gender; there is no matching getter.
     */
    public void setCorporationGender(int corporationGender) {
        this.corporationGender = corporationGender;
    }

    public String getCorporationFrontPicId() {
        return corporationFrontPicId;
    }

    public void setCorporationFrontPicId(String corporationFrontPicId) {
        this.corporationFrontPicId = corporationFrontPicId;
    }

    public String getCorporationBackPicId() {
        return corporationBackPicId;
    }

    public void setCorporationBackPicId(String corporationBackPicId) {
        this.corporationBackPicId = corporationBackPicId;
    }

    public String getAuthFilePicId() {
        return authFilePicId;
    }

    public void setAuthFilePicId(String authFilePicId) {
        this.authFilePicId = authFilePicId;
    }

}
