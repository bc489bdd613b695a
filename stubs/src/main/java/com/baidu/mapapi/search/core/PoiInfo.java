// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): only the members the
// app calls. There is no search service here: every POI search answers "not found" to its listener.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    private String name;
    private String address;
    private String area;
    private String city;
    private String province;
    private String postCode;
    private String phoneNum;
    private LatLng location;

    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getArea() { return area; }
    public String getCity() { return city; }
    public String getProvince() { return province; }
    public String getPostCode() { return postCode; }
    public String getPhoneNum() { return phoneNum; }
    public LatLng getLocation() { return location; }
}
