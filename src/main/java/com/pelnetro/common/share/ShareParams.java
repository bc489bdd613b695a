/*
 * Parameters for a share callback request, adding a share id, share type and category id to
 * BaseParams.
 */
package com.pelnetro.common.share;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 分享回调参数
 */
public class ShareParams extends BaseParams {
    /**
     * shareId and shareType have setters but no getters, so within this class they are written and
     * never read back.
     */
    private String shareId;
    private String shareType;
    private String categoryId;

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
