/*
 * Component configuration for one area, identified by positionId, the same key AreaSelectDTO uses
 * in its component map.
 */
package com.pelnetro.common.dto;

/**
 * 按区域选择的组件配置
 */
public class ComponentConfig {

    private String positionId;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
