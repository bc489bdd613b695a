/*
 * Parameters for submitting a replenishment or correction. They give the record id, the material
 * list, the pickup choice and a delivery address id.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.List;

/**
 * 补齐补正提交
 */
public class GovReplenishParams extends BaseParams {
    private String id;
    /**
     * This uses the same DeclareMaterialsParams entries as an application submission. It can be
     * set but not read back here.
     */
    private List<DeclareMaterialsParams> materialsParamsList;
    private String getType;
    private String postUserAddrId;
    /**
     * getAddress has a getter but no setter, so within this class it stays null unless written
     * from outside. Note that the getter is named getGetAddress.
     */
    private String getAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaterialsParamsList(List<DeclareMaterialsParams> materialsParamsList) {
        this.materialsParamsList = materialsParamsList;
    }

    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getPostUserAddrId() {
        return postUserAddrId;
    }

    public void setPostUserAddrId(String postUserAddrId) {
        this.postUserAddrId = postUserAddrId;
    }

    public String getGetAddress() {
        return getAddress;
    }
}
