// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): only the members the app calls.
// No map tiles: the map view is a plain empty view and overlays are only kept in memory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public LatLng target;
    public float zoom;

    public static class Builder {
        private final MapStatus status = new MapStatus();

        public Builder target(LatLng target) {
            status.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            status.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return status;
        }
    }
}
