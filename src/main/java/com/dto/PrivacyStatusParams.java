/*
 * Request parameters that add one updateTime to BaseParams; as a boxed Long, it can stay null.
 */
package com.dto;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 隐私政策状态查询参数，updateTime为上次保存的隐私政策更新时间
 */
public class PrivacyStatusParams extends BaseParams {

    private Long updateTime;

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
