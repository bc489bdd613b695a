/*
 * Request parameters for changing a user's province, city and county, built on BaseParams; every
 * field except residentCountyCode has both a getter and a setter.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 修改所在省市区参数
 */
public class UserParamsNew extends BaseParams {

    private String province;

    private String city;

    /**
     * 区县
     */
    private String country;

    /**
     * 区县编码
     */
    private String residentCountyCode;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The county code is write-only in this class because it has no getter; callers set it
     * alongside the county name given to setCountry.
     */
    public void setResidentCountyCode(String residentCountyCode) {
        this.residentCountyCode = residentCountyCode;
    }
}
