/*
 * Common request fields plus an id and the value to set for it. Both fields are write-only.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class EditFieldValueParams extends BaseParams {

    private String id;
    private String value;

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
