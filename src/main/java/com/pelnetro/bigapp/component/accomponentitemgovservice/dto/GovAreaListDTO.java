/*
 * Serializable area holding its code, its name and a list of sub-areas as AreaConfigDTO.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;
import java.io.Serializable;
import java.util.List;

/**
 * 区域及其下级区域
 */
public class GovAreaListDTO implements Serializable {
    private String areaCode;
    private String areaName;
    /**
     * subList is stored and returned by reference, and it stays null until it is set. Nothing here
     * checks that the sub-areas belong to areaCode.
     */
    private List<AreaConfigDTO> subList;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<AreaConfigDTO> getSubList() {
        return subList;
    }

    public void setSubList(List<AreaConfigDTO> subList) {
        this.subList = subList;
    }
}
