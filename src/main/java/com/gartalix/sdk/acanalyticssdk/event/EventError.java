/*
 * Models a crash report event that converts to and from org.json on top of the base class's
 * fields. The constructor taking an EventBase passes it to super and sets the type name to
 * EventError; the no-argument constructor sets no type name itself. Setters fill the error details
 * before toJSONObject is called.
 */
package com.gartalix.sdk.acanalyticssdk.event;

import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;

import org.json.JSONObject;

/**
 * Json 格式实例类 For analytics: 崩溃日志事件
 */
public class EventError extends EventBase implements IAppEvent {
    public static final String TAG = "EventError";

    /**
     * Defaults to the construction time, but initWithJSONObject overwrites it with 0 when the key
     * is missing.
     */
    private long createdAtMs = System.currentTimeMillis();

    private String osType;

    private String deviceStyle;

    private String errorBrief;

    private String errorDetail;

    public EventError() {
    }

    public EventError(EventBase httpBody) {
        super(httpBody);
        this.eventTypeName = TAG;
    }

    @Override
    public JSONObject toJSONObject() {
        // Builds on the base class's JSON. A null field is left out, because org.json put with a
        // null value removes the key.
        JSONObject errorJsonObj = super.toJSONObject();
        try {
            errorJsonObj.put("createdAtMs", createdAtMs);
            errorJsonObj.put("osType", osType);
            errorJsonObj.put("deviceStyle", deviceStyle);
            errorJsonObj.put("errorBrief", errorBrief);
            errorJsonObj.put("errorDetail", errorDetail);
        } catch (Exception e) {
            LogUtils.oe("EventError toJSONObject", e);
        }
        return errorJsonObj;
    }

    @Override
    public void initWithJSONObject(JSONObject jsonObject) throws Exception {
        // Any Exception, including one from the base class, is logged instead of thrown, so fields
        // after the failing step keep their previous values. Missing string keys become empty
        // strings.
        try {
            super.initWithJSONObject(jsonObject);
            this.createdAtMs = jsonObject.optLong("createdAtMs");
            this.osType = jsonObject.optString("osType");
            this.deviceStyle = jsonObject.optString("deviceStyle");
            this.errorBrief = jsonObject.optString("errorBrief");
            this.errorDetail = jsonObject.optString("errorDetail");
        } catch (Exception e) {
            LogUtils.oe("EventError initWithJSONObject", e);
        }
    }

    public void setCreatedAtMs(long createdAtMs) {
        this.createdAtMs = createdAtMs;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setDeviceStyle(String deviceStyle) {
        this.deviceStyle = deviceStyle;
    }

    public void setErrorBrief(String errorBrief) {
        this.errorBrief = errorBrief;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
