// Stand-in for the Baidu location SDK (com.baidu.location, not served): only the members the app
// calls. There is no location service here: the client never starts, so callers get "unavailable".
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private BDAbstractLocationListener listener;
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** No location service on this device: the client stays stopped. */
    public void start() {
    }

    public void stop() {
    }

    public boolean isStarted() {
        return false;
    }
}
