/*
 * Holds the properties shared by form item beans such as EditViewDTO: a title, a field name, hint
 * text, a required flag and three int values. Each has a plain getter and setter.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 表单项的公共属性
 */
public class BaseFormDTO implements Serializable {

    private String title;
    private String fieldName;
    private String hint;
    /**
     * notNull defaults to false, so an item counts as optional until setNotNull(true) is called.
     */
    private boolean notNull;
    /**
     * rLayId, rOnclickId and rOnclickType are plain ints that default to 0. Their accessor names
     * keep the lowercase r, as in getrLayId and setrOnclickType.
     */
    private int rLayId;
    private int rOnclickId;
    private int rOnclickType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    public int getrLayId() {
        return rLayId;
    }

    public void setrLayId(int rLayId) {
        this.rLayId = rLayId;
    }

    public int getrOnclickId() {
        return rOnclickId;
    }

    public void setrOnclickId(int rOnclickId) {
        this.rOnclickId = rOnclickId;
    }

    public int getrOnclickType() {
        return rOnclickType;
    }

    public void setrOnclickType(int rOnclickType) {
        this.rOnclickType = rOnclickType;
    }
}
