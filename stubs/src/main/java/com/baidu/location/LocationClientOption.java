// Stand-in for the Baidu location SDK (com.baidu.location, not served): only the members the app
// calls. There is no location service here: the client never starts, so callers get "unavailable".
package com.baidu.location;

/**
 * Each setter only stores its argument in a public field, and in this stub nothing reads them,
 * whereas the Baidu SDK's LocationClient applies these options when it locates.
 */
public class LocationClientOption {
    public LocationMode locationMode;
    public String coorType;
    public boolean isNeedAddress;
    public boolean isNeedLocationPoiList;
    public int scanSpan;
    public boolean openGps;
    public boolean locationNotify;
    public boolean ignoreKillProcess;
    public boolean ignoreCacheException;
    public long wifiCacheTimeOut;
    public boolean enableSimulateGps;

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setIsNeedAddress(boolean need) { this.isNeedAddress = need; }
    public void setIsNeedLocationPoiList(boolean need) { this.isNeedLocationPoiList = need; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setLocationNotify(boolean notify) { this.locationNotify = notify; }
    public void setIgnoreKillProcess(boolean ignore) { this.ignoreKillProcess = ignore; }
    public void SetIgnoreCacheException(boolean ignore) { this.ignoreCacheException = ignore; }
    public void setWifiCacheTimeOut(int timeOut) { this.wifiCacheTimeOut = timeOut; }
    public void setEnableSimulateGps(boolean enable) { this.enableSimulateGps = enable; }

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
