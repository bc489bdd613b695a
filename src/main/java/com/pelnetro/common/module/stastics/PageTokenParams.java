/*
 * Write-only request body. It sends a resource type, recommendation id, category id and trigger
 * sign, the same kinds of values PageEvent and PageTokenDTO hold.
 */
package com.pelnetro.common.module.stastics;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class PageTokenParams extends BaseParams {

    private int resourceType;
    private String recommendId;
    private String categoryId;
    private String triggerSign;

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTriggerSign(String triggerSign) {
        this.triggerSign = triggerSign;
    }
}
