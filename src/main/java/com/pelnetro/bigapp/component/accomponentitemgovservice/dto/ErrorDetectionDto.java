/*
 * Serializable condition for a pre-form check: a field name, the value that field must hold, and
 * the tip to show otherwise.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 前置表单校验条件
 */
public class ErrorDetectionDto implements Serializable {
    private String fieldName;
    /**
     * correctValue can only be read here. The comparison itself is not done in this class.
     */
    private String correctValue;
    private String errorTip;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getCorrectValue() {
        return correctValue;
    }

    public String getErrorTip() {
        return errorTip;
    }

    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }
}
