/*
 * Models an app start event that carries device and network details and converts to and from
 * org.json on top of the base class's fields. The constructor taking an EventBase passes it to
 * super and sets the type name to EventStartup. Setters fill the device details before
 * toJSONObject is called, and initWithJSONObject restores them from a stored object.
 */
package com.gartalix.sdk.acanalyticssdk.event;

import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;

import org.json.JSONObject;

/**
 * Json 格式实例类 For analytics: 启动事件
 */
public class EventStartup extends EventBase implements IAppEvent {
    public static final String TAG = "EventStartup";

    /**
     * Creation time by default; restoring from JSON without createdAtMs sets it to 0.
     */
    private long createdAtMs = System.currentTimeMillis();

    private String deviceStyle;

    private String network;

    private String osType;

    private String brand;

    private String screenSize;

    private String carrier;

    public EventStartup() {
    }

    public EventStartup(EventBase httpBody) {
        super(httpBody);
        this.eventTypeName = TAG;
    }

    @Override
    public JSONObject toJSONObject() {
        // Each put adds one key to the base JSON. Null values, such as an unset carrier, leave
        // their key out, because org.json put with null removes it.
        JSONObject startupJsonObj = super.toJSONObject();
        try {
            startupJsonObj.put("createdAtMs", createdAtMs);
            startupJsonObj.put("deviceStyle", deviceStyle);
            startupJsonObj.put("network", network);
            startupJsonObj.put("osType", osType);
            startupJsonObj.put("brand", brand);
            startupJsonObj.put("screenSize", screenSize);
            startupJsonObj.put("carrier", carrier);
        } catch (Exception e) {
            LogUtils.oe("EventStartup toJSONObject", e);
        }
        return startupJsonObj;
    }

    @Override
    public void initWithJSONObject(JSONObject jsonObject) throws Exception {
        // Missing string keys become empty strings, so a restored event writes empty values where
        // the original left nulls out. Any Exception, including one from the base class, is logged
        // and swallowed, which leaves the fields after the failing step unchanged.
        try {
            super.initWithJSONObject(jsonObject);
            this.createdAtMs = jsonObject.optLong("createdAtMs");
            this.deviceStyle = jsonObject.optString("deviceStyle");
            this.network = jsonObject.optString("network");
            this.osType = jsonObject.optString("osType");
            this.brand = jsonObject.optString("brand");
            this.screenSize = jsonObject.optString("screenSize");
            this.carrier = jsonObject.optString("carrier");
        } catch (Exception e) {
            LogUtils.oe("EventStartup initWithJSONObject", e);
        }
    }

    public void setCreatedAtMs(long createdAtMs) {
        this.createdAtMs = createdAtMs;
    }

    public void setDeviceStyle(String deviceStyle) {
        this.deviceStyle = deviceStyle;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
}
