/*
 * Stores a chosen province, city, area and street, each as a code and a name, as plain
 * serializable properties. The two constructors set different starting states. The public one
 * leaves all eight fields null. The package-private one gives all eight the same initial value,
 * and BaseFieldItem calls it with an empty string.
 */
package com.pelnetro.common.utils.form;

import java.io.Serializable;

/**
 * 表单中选中的省市区街道
 */
public class RegionSelectSaveItem implements Serializable {
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    private String streetCode;
    private String streetName;

    /**
     * Leaves every field null, so code that reads names from an item built this way must handle
     * null.
     */
    public RegionSelectSaveItem() {
    }

    /**
     * 各级地区取同一初值（表单字段为空串）
     */
    RegionSelectSaveItem(String initial) {
        // All eight fields must be assigned here; any field left out would stay null while the
        // others hold the initial value.
        provinceCode = initial;
        provinceName = initial;
        cityCode = initial;
        cityName = initial;
        areaCode = initial;
        areaName = initial;
        streetCode = initial;
        streetName = initial;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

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

    public String getStreetCode() {
        return streetCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }
}
