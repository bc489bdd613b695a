/*
 * Input-field form item that extends BaseFormDTO with a string value and an int rule.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

/**
 * 输入框表单项，rule 1身份证 2手机 3邮箱
 */
public class EditViewDTO extends BaseFormDTO {
    private String value;
    /**
     * rule has no setter and defaults to 0, which is not one of the listed rule values.
     */
    private int rule;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getRule() {
        return rule;
    }
}
