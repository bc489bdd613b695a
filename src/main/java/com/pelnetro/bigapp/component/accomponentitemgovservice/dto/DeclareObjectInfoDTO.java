/*
 * Serializable record of the declaring party: applicant name, sex, ID card and its type, legal
 * person, mobile, email, phone and address. All of these are kept as strings.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 申报对象信息
 */
public class DeclareObjectInfoDTO implements Serializable {
    private String applyName;
    /**
     * sex and mobile have getters only, so they cannot be changed through this class.
     */
    private String sex;
    /**
     * idCard and idCardType are set separately and not checked against each other. No format
     * validation of either happens here.
     */
    private String idCard;
    private String idCardType;
    private String legalMan;
    /**
     * mobile and phone are distinct fields, and nothing copies one into the other.
     */
    private String mobile;
    private String email;
    private String phone;
    private String address;

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getSex() {
        return sex;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public String getLegalMan() {
        return legalMan;
    }

    public void setLegalMan(String legalMan) {
        this.legalMan = legalMan;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
