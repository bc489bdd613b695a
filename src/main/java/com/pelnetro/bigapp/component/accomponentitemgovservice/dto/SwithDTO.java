/*
 * Form item that holds an on/off value and a flag marking the switch as not editable.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

public class SwithDTO extends BaseFormDTO implements Serializable {

    private boolean value ;//switch值

    private boolean isNotEdit ;//不可编辑

    public boolean isNotEdit() {
        return isNotEdit;
    }

    public void setNotEdit(boolean notEdit) {
        isNotEdit = notEdit;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
