/*
 * Serializable POI search criteria: key, query text, city, a centre coordinate and paging by
 * number, size and a first-page flag. queryString, pageSize and firstPage can be set but have no
 * getters.
 */
package com.pelnetro.common.map.poi;

import java.io.Serializable;

/**
 * 兴趣点查询条件
 */
public class PoiQuery implements Serializable {
    private String key;
    private String queryString;
    private String city;
    /**
     * Coordinates default to 0.0 when unset.
     */
    private double latitude;
    private double longitude;
    /**
     * Ints default to 0 and firstPage to false, so a query built without the paging setters reads
     * page 0, size 0 and not first page.
     */
    private int pageNum;
    private int pageSize;
    private boolean firstPage;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }
}
