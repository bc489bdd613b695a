/*
 * Wraps a list of DeclareMaterialsDTO. getList returns the stored reference, which is null until
 * setList is called.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 材料列表
 */
public class DeclareMaterialsListDTO implements Serializable {
    private List<DeclareMaterialsDTO> list;

    public List<DeclareMaterialsDTO> getList() {
        return list;
    }

    public void setList(List<DeclareMaterialsDTO> list) {
        this.list = list;
    }
}
