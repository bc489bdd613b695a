// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): only the members the app calls.
// No map tiles: the map view is a plain empty view and overlays are only kept in memory.
package com.baidu.mapapi.map;

public class MyLocationData {
    public double latitude;
    public double longitude;

    public static class Builder {
        private final MyLocationData data = new MyLocationData();

        public Builder latitude(double latitude) {
            data.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            data.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return data;
        }
    }
}
