/*
 * City level of the address picker; it adds a list of counties to Area's id, name and selection
 * state.
 */
package com.pelnetro.common.utils.form.chooseaddress;

import java.util.List;

/**
 * 市
 */
public class City extends Area {
    private List<County> counties;

    public List<County> getCounties() {
        return counties;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties;
    }
}
