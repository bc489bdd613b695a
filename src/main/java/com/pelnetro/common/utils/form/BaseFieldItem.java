/*
 * One field of a dynamic form. It holds the field's names, type, current value, tooltip, required
 * and read-only flags, and a list of dictionary options. It also inherits the region codes and
 * names from RegionSelectSaveItem. The no-arg constructor starts every inherited region field as
 * an empty string rather than null, and fieldNameCn also defaults to empty. Because it is
 * Serializable and its options are too, an item can be serialized together with its option list.
 */
package com.pelnetro.common.utils.form;

import java.io.Serializable;
import java.util.List;

/**
 * 表单字段；字段名和地区字段默认空串（校验提示以字段名开头；地区选择按名称定位，空串时从第一项开始）
 */
public class BaseFieldItem extends RegionSelectSaveItem implements Serializable {
    private String fieldName;
    private String fieldNameCn = "";
    private String fieldType;
    private String fieldValue;
    private String toolTip;
    private int valueType;
    private boolean required;
    private boolean readOnly;
    /**
     * Choices offered by the field; it stays null until set, and the shown code never creates an
     * empty list.
     */
    private List<DictTypeDTO> options;
    private int rLayId;
    private int canSelectLevel;

    public BaseFieldItem() {
        // Passing "" instead of using the public no-arg superclass constructor means the region
        // getters on a fresh item return "" rather than null.
        super("");
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldNameCn() {
        return fieldNameCn;
    }

    public void setFieldNameCn(String fieldNameCn) {
        this.fieldNameCn = fieldNameCn;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public List<DictTypeDTO> getOptions() {
        return options;
    }

    public void setOptions(List<DictTypeDTO> options) {
        this.options = options;
    }

    public int getrLayId() {
        return rLayId;
    }

    public void setrLayId(int rLayId) {
        this.rLayId = rLayId;
    }

    public int getCanSelectLevel() {
        return canSelectLevel;
    }

    public void setCanSelectLevel(int canSelectLevel) {
        this.canSelectLevel = canSelectLevel;
    }
}
