/*
 * Serializable holder for how a result is collected. It keeps a list of DictTypeDTO options, the
 * chosen name and value, and the postal or pickup details that go with the choice: address id,
 * charge, accept address and time text, recipient name, phone and address.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.common.utils.form.DictTypeDTO;
import java.io.Serializable;
import java.util.List;

/**
 * 结果领取方式
 */
public class DeclareFinishPostTypeDTO implements Serializable {
    /**
     * finishGetType holds the options. finishGetTypeName and finishGetTypeValue are read-only
     * strings, and nothing here checks that they match an entry in the list.
     */
    private List<DictTypeDTO> finishGetType;
    private String finishGetTypeName;
    private String finishGetTypeValue;
    private String postUserAddrId;
    /**
     * charge is a String, so it is returned as stored, with no numeric parsing.
     */
    private String charge;
    private String acceptAddrDesc;
    private String acceptTimeDesc;
    private String postUserName;
    private String postMobilePhone;
    private String postAddress;

    public List<DictTypeDTO> getFinishGetType() {
        return finishGetType;
    }

    public void setFinishGetType(List<DictTypeDTO> finishGetType) {
        this.finishGetType = finishGetType;
    }

    public String getFinishGetTypeName() {
        return finishGetTypeName;
    }

    public String getFinishGetTypeValue() {
        return finishGetTypeValue;
    }

    public String getPostUserAddrId() {
        return postUserAddrId;
    }

    public void setPostUserAddrId(String postUserAddrId) {
        this.postUserAddrId = postUserAddrId;
    }

    public String getCharge() {
        return charge;
    }

    public String getAcceptAddrDesc() {
        return acceptAddrDesc;
    }

    public String getAcceptTimeDesc() {
        return acceptTimeDesc;
    }

    public String getPostUserName() {
        return postUserName;
    }

    public String getPostMobilePhone() {
        return postMobilePhone;
    }

    public String getPostAddress() {
        return postAddress;
    }
}
