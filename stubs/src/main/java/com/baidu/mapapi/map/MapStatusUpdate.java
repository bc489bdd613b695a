// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): only the members the app calls.
// No map tiles: the map view is a plain empty view and overlays are only kept in memory.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
