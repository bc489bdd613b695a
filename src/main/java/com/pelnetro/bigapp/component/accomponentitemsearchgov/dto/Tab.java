/*
 * One search scope tab, with an internal name, a display name and a sort order. sort has only a
 * setter, so it is written but never read back in this class.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.dto;

import java.io.Serializable;

/**
 * 搜索范围
 */
public class Tab implements Serializable {
    private String name;
    private String nameCn;
    private int sort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
