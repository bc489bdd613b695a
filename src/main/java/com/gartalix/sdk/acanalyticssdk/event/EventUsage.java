/*
 * Models the usage time and traffic of a previous session, converted to and from org.json on top
 * of the base event's fields. All three values are longs that default to 0, and a missing key
 * restores as 0, so absent data and a real zero look the same.
 */
package com.gartalix.sdk.acanalyticssdk.event;

import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;

import org.json.JSONObject;

/**
 * Json 格式实例类 For analytics: 上次使用时长与流量
 */
public class EventUsage extends EventBase implements IAppEvent {
    public static final String TAG = "EventUsage";

    private long singleUseDurationSecs;

    private long singleDownloadTraffic;

    private long singleUploadTraffic;

    public EventUsage() {
    }

    /**
     * Sets the type name to EventUsage; the no-argument constructor sets none itself.
     */
    public EventUsage(EventBase httpBody) {
        super(httpBody);
        this.eventTypeName = TAG;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject usageJsonObj = super.toJSONObject();
        try {
            usageJsonObj.put("singleUseDurationSecs", singleUseDurationSecs);
            usageJsonObj.put("singleDownloadTraffic", singleDownloadTraffic);
            usageJsonObj.put("singleUploadTraffic", singleUploadTraffic);
        } catch (Exception e) {
            LogUtils.oe("EventUsage toJSONObject", e);
        }
        return usageJsonObj;
    }

    @Override
    public void initWithJSONObject(JSONObject jsonObject) throws Exception {
        // Exceptions from the base class or the reads are logged, not thrown, so no Exception
        // leaves this method despite its throws clause.
        try {
            super.initWithJSONObject(jsonObject);
            this.singleUseDurationSecs = jsonObject.optLong("singleUseDurationSecs");
            this.singleDownloadTraffic = jsonObject.optLong("singleDownloadTraffic");
            this.singleUploadTraffic = jsonObject.optLong("singleUploadTraffic");
        } catch (Exception e) {
            LogUtils.oe("EventUsage initWithJSONObject", e);
        }
    }

    public void setSingleUseDurationSecs(long singleUseDurationSecs) {
        this.singleUseDurationSecs = singleUseDurationSecs;
    }

    public void setSingleDownloadTraffic(long singleDownloadTraffic) {
        this.singleDownloadTraffic = singleDownloadTraffic;
    }

    public void setSingleUploadTraffic(long singleUploadTraffic) {
        this.singleUploadTraffic = singleUploadTraffic;
    }
}
