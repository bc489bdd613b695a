/*
 * Serializable filter option: a name and a select flag, changed through setSelect.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 筛选项
 */
public class GovFilterDTO implements Serializable {
    private String name;
    /**
     * select defaults to false, so a new option starts unselected.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
