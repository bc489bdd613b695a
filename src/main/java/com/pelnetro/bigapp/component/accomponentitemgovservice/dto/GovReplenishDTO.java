/*
 * Serializable details for a supplement request: a reason, the list of materials and the paper
 * submission type.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 补齐补正详情
 */
public class GovReplenishDTO implements Serializable {

    private String reason;
    /**
     * materialList and paperGetTypeDTO have getters only and may be null.
     */
    private List<DeclareMaterialsDTO> materialList;
    private DeclarePaperGetTypeDTO paperGetTypeDTO;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<DeclareMaterialsDTO> getMaterialList() {
        return materialList;
    }

    public DeclarePaperGetTypeDTO getPaperGetTypeDTO() {
        return paperGetTypeDTO;
    }
}
