// Stand-in for the Baidu location SDK (com.baidu.location, not served): only the members the app
// calls. There is no location service here: the client never starts, so callers get "unavailable".
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
