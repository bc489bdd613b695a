/*
 * Serializable material-library entry that holds a material id and a name, both settable.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 材料库材料
 */
public class MaterialDetailDTO implements Serializable {
    /**
     * This materialId is a separate field from DeclareMaterialsDTO's materialId, and nothing here
     * links the two.
     */
    private String materialId;
    private String materialName;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }
}
