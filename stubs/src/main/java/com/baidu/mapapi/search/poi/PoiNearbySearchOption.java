// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): only the members the
// app calls. There is no search service here: every POI search answers "not found" to its listener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    public LatLng mLocation;
    public String mKeyword;
    public int mRadius;
    public int mPageNum;
    public int mPageCapacity = 10;

    public PoiNearbySearchOption location(LatLng location) {
        this.mLocation = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.mRadius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.mPageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.mPageCapacity = pageCapacity;
        return this;
    }
}
