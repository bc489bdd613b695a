/*
 * Serializable holder for how paper materials are handed in. It keeps a DictTypeDTO option list,
 * the chosen name and value, a user address id, accept address and time text, and the contact
 * name, phone and address. DeclareItemsBaseInfoDTO holds it as json6, and GovReplenishDTO holds it
 * as paperGetTypeDTO.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.common.utils.form.DictTypeDTO;
import java.io.Serializable;
import java.util.List;

/**
 * 纸质材料提交方式
 */
public class DeclarePaperGetTypeDTO implements Serializable {
    /**
     * Because the field names begin with get, the accessors read as getGetType, getGetUserName and
     * so on. Only getType and getUserAddrId have setters.
     */
    private List<DictTypeDTO> getType;
    /**
     * getTypeName and getTypeValue are not derived from the getType option list.
     */
    private String getTypeName;
    private String getTypeValue;
    private String getUserAddrId;
    private String acceptAddrDesc;
    private String acceptTimeDesc;
    private String getUserName;
    private String getMobilePhone;
    private String getAddress;

    public List<DictTypeDTO> getGetType() {
        return getType;
    }

    public void setGetType(List<DictTypeDTO> getType) {
        this.getType = getType;
    }

    public String getGetTypeName() {
        return getTypeName;
    }

    public String getGetTypeValue() {
        return getTypeValue;
    }

    public String getGetUserAddrId() {
        return getUserAddrId;
    }

    public void setGetUserAddrId(String getUserAddrId) {
        this.getUserAddrId = getUserAddrId;
    }

    public String getAcceptAddrDesc() {
        return acceptAddrDesc;
    }

    public String getAcceptTimeDesc() {
        return acceptTimeDesc;
    }

    public String getGetUserName() {
        return getUserName;
    }

    public String getGetMobilePhone() {
        return getMobilePhone;
    }

    public String getGetAddress() {
        return getAddress;
    }
}
