/*
 * Extends BaseParams with a position id and a page size for the service list request.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 首页服务列表请求参数
 */
public class CommonServiceParams extends BaseParams {
    private String positionId;
    /**
     * Has a setter but no getter here, and stays 0 until setPageSize is called.
     */
    private int pageSize;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
