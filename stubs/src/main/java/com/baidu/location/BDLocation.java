// Stand-in for the Baidu location SDK (com.baidu.location, not served): only the members the app
// calls. There is no location service here: the client never starts, so callers get "unavailable".
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    private int locType = TypeServerError;
    private double latitude;
    private double longitude;

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return 0f; }
    public double getAltitude() { return 0d; }
    public float getDirection() { return 0f; }
    public float getSpeed() { return 0f; }
    public String getAddrStr() { return null; }
    public String getCountry() { return null; }
    public String getProvince() { return null; }
    public String getCity() { return null; }
    public String getDistrict() { return null; }
    public String getStreet() { return null; }
    public String getStreetNumber() { return null; }
    public String getFloor() { return null; }
    public List<Poi> getPoiList() { return null; }
}
