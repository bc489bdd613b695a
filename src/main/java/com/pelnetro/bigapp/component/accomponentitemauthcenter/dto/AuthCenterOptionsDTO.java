/*
 * Extends the common options bean with one string setting, style, read and written through plain
 * accessors.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.dto;

import com.pelnetro.common.dto.OptionsDTO;

/**
 * 认证中心组件配置：图标、名称和页面样式（"2"为新认证中心）
 */
public class AuthCenterOptionsDTO extends OptionsDTO {

    private String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
