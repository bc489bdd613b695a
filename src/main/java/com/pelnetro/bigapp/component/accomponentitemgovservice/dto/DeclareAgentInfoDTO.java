package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.common.utils.form.DictTypeDTO;
import java.io.Serializable;
import java.util.List;

/**
 * 代理人信息
 */
public class DeclareAgentInfoDTO implements Serializable {
    private String contactName;
    private String contactSex;
    private String contactSexValue;
    private List<DictTypeDTO> contactSexs;
    private String contactIdCardType;
    private String contactIdCardTypeValue;
    private List<DictTypeDTO> contactIdCardTypes;
    private String contactIdCard;
    private String contactMobile;
    private String contactEmail;
    private String contactAddress;
    private String remark;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactSex() {
        return contactSex;
    }

    public void setContactSex(String contactSex) {
        this.contactSex = contactSex;
    }

    public String getContactSexValue() {
        return contactSexValue;
    }

    public void setContactSexValue(String contactSexValue) {
        this.contactSexValue = contactSexValue;
    }

    public List<DictTypeDTO> getContactSexs() {
        return contactSexs;
    }

    public void setContactSexs(List<DictTypeDTO> contactSexs) {
        this.contactSexs = contactSexs;
    }

    public String getContactIdCardType() {
        return contactIdCardType;
    }

    public void setContactIdCardType(String contactIdCardType) {
        this.contactIdCardType = contactIdCardType;
    }

    public String getContactIdCardTypeValue() {
        return contactIdCardTypeValue;
    }

    public void setContactIdCardTypeValue(String contactIdCardTypeValue) {
        this.contactIdCardTypeValue = contactIdCardTypeValue;
    }

    public List<DictTypeDTO> getContactIdCardTypes() {
        return contactIdCardTypes;
    }

    public void setContactIdCardTypes(List<DictTypeDTO> contactIdCardTypes) {
        this.contactIdCardTypes = contactIdCardTypes;
    }

    public String getContactIdCard() {
        return contactIdCard;
    }

    public void setContactIdCard(String contactIdCard) {
        this.contactIdCard = contactIdCard;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
