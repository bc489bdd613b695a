// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): only the members the app calls.
// No map tiles: the map view is a plain empty view and overlays are only kept in memory.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatusUpdate mapStatus;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        this.mapStatus = update;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        this.mapStatus = update;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    public void showInfoWindow(InfoWindow window) {
        this.infoWindow = window;
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
