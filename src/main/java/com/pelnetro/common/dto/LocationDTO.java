/*
 * Positioning result holding a fix (latitude, longitude, accuracy, bearing, speed, altitude) and
 * its address parts, from country down to street number, POI name and full address. Every field is
 * a plain getter/setter pair without validation or conversion.
 */
package com.pelnetro.common.dto;

/**
 * 定位结果
 */
public class LocationDTO {

    /**
     * Numeric fields are primitives, so an unset fix reads as 0 rather than null, and callers
     * cannot use null to detect a missing position.
     */
    private double latitude;

    private double longitude;

    /**
     * accuracy, bearing and speed are stored as float, while the coordinates and altitude are
     * double; setting the float fields from a double needs an explicit cast.
     */
    private float accuracy;

    private float bearing;

    private float speed;

    private double altitude;

    /**
     * The address strings are independent and each may be null; address is not assembled from the
     * other parts here.
     */
    private String country;

    private String province;

    private String city;

    private String district;

    private String street;

    private String streetNum;

    private String poiName;

    private String address;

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

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
