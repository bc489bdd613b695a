/*
 * Province level; it adds a list of cities and provides only a getter.
 */
package com.pelnetro.common.utils.form.chooseaddress;

import java.util.List;

/**
 * 省（city.json 的一项）
 */
public class Province extends Area {
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}
