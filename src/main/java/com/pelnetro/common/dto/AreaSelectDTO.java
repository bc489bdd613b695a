/*
 * Holds the chosen area name and a map from each component's positionId to its ComponentConfig.
 * The map has only a getter, which returns the field itself.
 */
package com.pelnetro.common.dto;

import java.util.Map;

/**
 * 选择的区域及该区域下各组件的配置，key 为组件的 positionId
 */
public class AreaSelectDTO {

    private String areaName;

    private Map<String, ComponentConfig> componentMap;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Map<String, ComponentConfig> getComponentMap() {
        return componentMap;
    }
}
