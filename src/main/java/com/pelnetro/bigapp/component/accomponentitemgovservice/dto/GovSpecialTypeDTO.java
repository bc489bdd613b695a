/*
 * Serializable name and value pair for a special type. Both are read and written through plain
 * accessors, and neither is checked for null.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 专题类型
 */
public class GovSpecialTypeDTO implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
