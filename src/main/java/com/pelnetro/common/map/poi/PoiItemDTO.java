/*
 * Serializable record of one point of interest: title and snippet, phone, email and postcode,
 * province, city and ad names and codes, and latitude and longitude. Tel, postcode, adName and
 * adCode can be set but have no getters.
 */
package com.pelnetro.common.map.poi;

import java.io.Serializable;

/**
 * 兴趣点
 */
public class PoiItemDTO implements Serializable {
    /**
     * Every field is a String or double, so default serialization covers the object; Strings stay
     * null until set.
     */
    private String title;
    private String snippet;
    private String tel;
    private String email;
    private String postcode;
    private String provinceName;
    private String cityName;
    private String cityCode;
    private String adName;
    private String adCode;
    /**
     * Primitive doubles read 0.0 when never set, so an unset position looks like 0,0 rather than
     * missing.
     */
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
