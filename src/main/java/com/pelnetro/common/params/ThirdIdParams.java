/*
 * Write-only request body carrying a single third-party id string.
 */
package com.pelnetro.common.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 按第三方 id 查询的参数
 */
public class ThirdIdParams extends BaseParams {

    private String thirdId;

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }
}
