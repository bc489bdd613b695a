/*
 * Serializable holder for an agent's contact details on a declaration: name, sex, ID card type and
 * number, mobile, email, address and a remark. Sex and ID card type are each held as three fields:
 * a plain string, a Value string and a list of DictTypeDTO options. Only remark has a setter;
 * every other field can only be read here.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.common.utils.form.DictTypeDTO;
import java.io.Serializable;
import java.util.List;

/**
 * 代理人信息
 */
public class DeclareAgentInfoDTO implements Serializable {
    private String contactName;
    /**
     * contactSex, contactSexValue and contactSexs are separate fields. Nothing here keeps the
     * chosen value in step with the option list, and the same is true of the three ID card type
     * fields.
     */
    private String contactSex;
    private String contactSexValue;
    /**
     * The getter returns this same list reference, so changes a caller makes to the list are seen
     * by this object.
     */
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

    public String getContactSex() {
        return contactSex;
    }

    public String getContactSexValue() {
        return contactSexValue;
    }

    public List<DictTypeDTO> getContactSexs() {
        return contactSexs;
    }

    public String getContactIdCardType() {
        return contactIdCardType;
    }

    public String getContactIdCardTypeValue() {
        return contactIdCardTypeValue;
    }

    public List<DictTypeDTO> getContactIdCardTypes() {
        return contactIdCardTypes;
    }

    public String getContactIdCard() {
        return contactIdCard;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
