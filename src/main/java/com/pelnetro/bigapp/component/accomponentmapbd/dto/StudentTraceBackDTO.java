/*
 * One point of a trail: a place name, a time string, and latitude and longtitude kept as strings.
 * Because it is Serializable, it can be put into an Intent or Bundle.
 */
package com.pelnetro.bigapp.component.accomponentmapbd.dto;

import java.io.Serializable;

/**
 * 轨迹点位（经纬度、地点、时间）
 */
public class StudentTraceBackDTO implements Serializable {
    private String place;
    private String simpleTrackTimeStr;
    private String latitude;
    private String longtitude;

    public String getPlace() {
        return place;
    }

    public String getSimpleTrackTimeStr() {
        return simpleTrackTimeStr;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }
}
