/*
 * Request body for feedback on one micro app version. It carries the service and version ids, an
 * integer type, text, a contact string and image strings. Only the ids can be read back.
 */
package com.pelnetro.common.module.microapp;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.List;

/**
 * 反馈参数
 */
public class FeedbackParams extends BaseParams {
    private String srvId;
    private String versionId;
    private int feedBackType;
    private String feedBackContent;
    /**
     * Stored as a free-form string; no format is checked here.
     */
    private String contactWay;
    private List<String> feedBackImages;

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

    public void setFeedBackType(int feedBackType) {
        this.feedBackType = feedBackType;
    }

    public void setFeedBackContent(String feedBackContent) {
        this.feedBackContent = feedBackContent;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    /**
     * The caller's list is stored by reference, not copied.
     */
    public void setFeedBackImages(List<String> feedBackImages) {
        this.feedBackImages = feedBackImages;
    }
}
