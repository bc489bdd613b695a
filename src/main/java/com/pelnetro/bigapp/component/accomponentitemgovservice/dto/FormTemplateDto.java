/*
 * Serializable pre-form definition: a list of BaseFieldItem fields, a list of ErrorDetectionDto
 * conditions and a description string.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.common.utils.form.BaseFieldItem;
import java.io.Serializable;
import java.util.List;

/**
 * 前置表单
 */
public class FormTemplateDto implements Serializable {
    private List<BaseFieldItem> fields;
    /**
     * fields and conditions have getters only and are returned by reference. Either may be null.
     */
    private List<ErrorDetectionDto> conditions;
    private String description;

    public List<BaseFieldItem> getFields() {
        return fields;
    }

    public List<ErrorDetectionDto> getConditions() {
        return conditions;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
