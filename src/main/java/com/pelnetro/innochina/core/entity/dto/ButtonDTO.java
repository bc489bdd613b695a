/*
 * Read-only name and integer code of a button. The class has no setters.
 */
package com.pelnetro.innochina.core.entity.dto;

public class ButtonDTO {

    private String name;
    private int code;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
