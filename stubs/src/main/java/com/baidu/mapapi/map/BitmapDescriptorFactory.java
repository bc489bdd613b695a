// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): only the members the app calls.
// No map tiles: the map view is a plain empty view and overlays are only kept in memory.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
