/*
 * Names one material taken from the material library by id and name. It is listed in
 * DeclareMaterialsParams.eztMaterialFile.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 材料库材料
 */
public class DeclareMaterialFileParams extends BaseParams {
    /**
     * Both fields stay null until set, and nothing here requires them to agree.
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
