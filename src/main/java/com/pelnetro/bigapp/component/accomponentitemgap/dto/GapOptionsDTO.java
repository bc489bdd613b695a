/*
 * Adds a text height to OptionsDTO. Because it is a String, it is null rather than 0 when unset.
 */
package com.pelnetro.bigapp.component.accomponentitemgap.dto;

import com.pelnetro.common.dto.OptionsDTO;

/**
 * 间隔组件配置项，height为像素
 */
public class GapOptionsDTO extends OptionsDTO {
    private String height;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
