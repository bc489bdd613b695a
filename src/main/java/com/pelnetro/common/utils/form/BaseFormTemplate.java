/*
 * Holds a form template's fields in order. The getter returns the stored list itself, not a copy,
 * and no setter is provided here.
 */
package com.pelnetro.common.utils.form;

import java.io.Serializable;
import java.util.List;

/**
 * 表单模板
 */
public class BaseFormTemplate implements Serializable {
    private List<BaseFieldItem> fields;

    public List<BaseFieldItem> getFields() {
        return fields;
    }
}
