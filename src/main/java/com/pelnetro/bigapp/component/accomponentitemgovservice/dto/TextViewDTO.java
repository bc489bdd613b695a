/*
 * Form item holding a text value, plus an optional dictionary entry as its default and a flag for
 * whether that default is taken.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.common.utils.form.DictTypeDTO;

import java.io.Serializable;

public class TextViewDTO extends BaseFormDTO implements Serializable {
    /**
     * The text shown for this item; it is null until it is set.
     */
    private String value;

    /**
     * 采用字典数据，是否接收 默认值
     */
    private boolean isGetValue = false;

    /**
     * 采用字典数据 默认值
     */
    private DictTypeDTO defaultDictTypeDTO;

    public boolean isGetValue() {
        return isGetValue;
    }

    public void setGetValue(boolean getValue) {
        isGetValue = getValue;
    }

    public DictTypeDTO getDefaultDictTypeDTO() {
        return defaultDictTypeDTO;
    }

    public void setDefaultDictTypeDTO(DictTypeDTO defaultDictTypeDTO) {
        this.defaultDictTypeDTO = defaultDictTypeDTO;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
