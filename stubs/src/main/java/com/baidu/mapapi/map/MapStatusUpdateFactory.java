// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): only the members the app calls.
// No map tiles: the map view is a plain empty view and overlays are only kept in memory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(new MapStatus.Builder().zoom(zoom).build());
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(new MapStatus.Builder().target(target).zoom(zoom).build());
    }
}
