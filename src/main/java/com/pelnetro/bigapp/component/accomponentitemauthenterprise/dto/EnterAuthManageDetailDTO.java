/*
 * Serializable bean holding one enterprise authentication record. It covers the organization, its
 * address, the business license, the identity of the legal representative or agent, uploaded
 * images and the review status. Images come in pairs: the id has a setter, while the address has
 * only a getter. License validity is kept twice, as long values with setters and as preformatted
 * strings with getters only.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.dto;

import java.io.Serializable;

/**
 * 企业认证信息（认证中心与企业认证共用）
 */
public class EnterAuthManageDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String authId;//认证id
    private String enterName;//企业名称
    /**
     * Boxed Integer next to the display name in orgTypeCn, so null means no type is set.
     */
    private Integer orgType;//机构类型
    private String orgTypeCn;//机构类型名称
    /**
     * Kept as a String, so any letters or leading zeros in the code survive.
     */
    private String orgId;//统一社会信用代码
    private String licenseProvince;//机构地址：省
    private String licenseCity;//机构地址：市
    private String licenseCounty;//机构地址：区县
    /**
     * Street detail beyond the three region fields above.
     */
    private String address;//详细地址
    private String licensePicId;//营业执照图片id
    private String licensePicUrl;//营业执照图片
    /**
     * Primitive boolean with a getter only, so it reads false unless the record supplies it.
     */
    private boolean licenseIsForeverValid;//营业执照是否长期有效
    /**
     * Long values with setters; this class fixes no unit, and 0 is the default when absent.
     */
    private long licenseValidStart;//营业期限开始
    private long licenseValidEnd;//营业期限结束
    /**
     * Display forms of the two validity values, readable only.
     */
    private String licenseValidStartStr;
    private String licenseValidEndStr;
    private String managementScope;//经营范围
    /**
     * Boxed, so an unset method reads null instead of a default; the Cn field below carries its
     * display name.
     */
    private Integer corporationAuthType;//认证方式：1法人 2代理人
    private String corporationAuthTypeCn;
    private String corporationName;//法人或代理人姓名
    /**
     * Kept as a String, so a non-digit last character survives.
     */
    private String corporationCardId;//身份证号
    private String corporationGenderCn;//性别
    private String corporationFrontPicId;//身份证正面图片id
    /**
     * Address of the front image, read-only, while the id above can be set.
     */
    private String corporationFrontPicUrl;
    private String corporationBackPicId;//身份证反面图片id
    private String corporationBackPicUrl;
    private String authFilePicId;//授权文件图片id
    private String authFilePicUrl;
    private String contactTelephone;//联系电话
    /**
     * Boxed Integer with a getter only, so null means no status came with the record.
     */
    private Integer authStatus;//认证状态，见AuthStatusType
    /**
     * The only review field with a setter.
     */
    private String reason;//审核不通过原因

    public String getAuthId() {
        return authId;
    }

    public String getEnterName() {
        return enterName;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public String getOrgTypeCn() {
        return orgTypeCn;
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

    public String getLicensePicUrl() {
        return licensePicUrl;
    }

    /**
     * The boolean getter puts the is prefix before the field name, which gives
     * isLicenseIsForeverValid.
     */
    public boolean isLicenseIsForeverValid() {
        return licenseIsForeverValid;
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

    public String getLicenseValidStartStr() {
        return licenseValidStartStr;
    }

    public String getLicenseValidEndStr() {
        return licenseValidEndStr;
    }

    public String getManagementScope() {
        return managementScope;
    }

    public void setManagementScope(String managementScope) {
        this.managementScope = managementScope;
    }

    public Integer getCorporationAuthType() {
        return corporationAuthType;
    }

    public void setCorporationAuthType(Integer corporationAuthType) {
        this.corporationAuthType = corporationAuthType;
    }

    public String getCorporationAuthTypeCn() {
        return corporationAuthTypeCn;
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

    public String getCorporationGenderCn() {
        return corporationGenderCn;
    }

    public String getCorporationFrontPicId() {
        return corporationFrontPicId;
    }

    public void setCorporationFrontPicId(String corporationFrontPicId) {
        this.corporationFrontPicId = corporationFrontPicId;
    }

    public String getCorporationFrontPicUrl() {
        return corporationFrontPicUrl;
    }

    public String getCorporationBackPicId() {
        return corporationBackPicId;
    }

    public void setCorporationBackPicId(String corporationBackPicId) {
        this.corporationBackPicId = corporationBackPicId;
    }

    public String getCorporationBackPicUrl() {
        return corporationBackPicUrl;
    }

    public String getAuthFilePicId() {
        return authFilePicId;
    }

    public void setAuthFilePicId(String authFilePicId) {
        this.authFilePicId = authFilePicId;
    }

    public String getAuthFilePicUrl() {
        return authFilePicUrl;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public Integer getAuthStatus() {
        return authStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
