/*
 * Request body for a complaint about one micro app version. It carries the service and version
 * ids, an integer complaint type, free text and a list of image strings. Content and images can be
 * set but not read back here.
 */
package com.pelnetro.common.module.microapp;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.List;

/**
 * 投诉参数
 */
public class ComplainParams extends BaseParams {
    private String srvId;
    private String versionId;
    private int complainType;
    private String complainContent;
    /**
     * The caller's list is stored by reference, so later changes to that list show up here.
     */
    private List<String> complainImages;

    public String getSrvId() {
        return srvId;
    }

    public void setSrvId(String srvId) {
        this.srvId = srvId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public int getComplainType() {
        return complainType;
    }

    public void setComplainType(int complainType) {
        this.complainType = complainType;
    }

    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }

    public void setComplainImages(List<String> complainImages) {
        this.complainImages = complainImages;
    }
}
