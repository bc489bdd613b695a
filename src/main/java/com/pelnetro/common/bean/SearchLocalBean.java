/*
 * Holds one nearby-place search request. It is Serializable, so it can be put into an Intent or
 * Bundle extra. Only keyName can change after construction.
 */
package com.pelnetro.common.bean;

import java.io.Serializable;

/**
 * 周边地点搜索条件：关键字、中心点经纬度、范围
 */
public class SearchLocalBean implements Serializable {

    private String keyName;

    private double longitude;

    private double latitude;

    private int range;

    public SearchLocalBean() {
    }

    /**
     * The constructor takes longitude before latitude; swapping them gives a different point
     * without any error.
     */
    public SearchLocalBean(String keyName, double longitude, double latitude, int range) {
        this.keyName = keyName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.range = range;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getRange() {
        return range;
    }
}
