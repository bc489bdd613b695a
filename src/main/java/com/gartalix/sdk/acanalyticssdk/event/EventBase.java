/*
 * Carries the header fields common to every analytics record (app, tenant, device, version,
 * channel, platform, user and trigger time) and converts them to and from a flat JSON object.
 * Subclasses such as EventCustom use the copy constructor to inherit a header, then extend
 * toJSONObject and initWithJSONObject by starting from the results produced here.
 */
package com.gartalix.sdk.acanalyticssdk.event;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBase implements IAppEvent {
    public static final String TAG = "EventBase";
    protected String userId;
    protected String tenantId;
    protected String deviceId;
    protected String appId;
    protected String appVersion;
    protected String appChannel;
    protected String appPlatform;
    /**
     * Zero unless a setter, the copy constructor or initWithJSONObject supplies a value.
     */
    protected long triggerTime;

    //子类全局唯一标识
    public String eventTypeName = TAG;

    public EventBase() {
    }

    /**
     * Copies all eight header fields but not eventTypeName, which keeps this class's TAG unless a
     * subclass constructor overrides it.
     */
    public EventBase(EventBase httpBody) {
        this.appId = httpBody.appId;
        this.tenantId = httpBody.tenantId;
        this.deviceId = httpBody.deviceId;
        this.appVersion = httpBody.appVersion;
        this.appChannel = httpBody.appChannel;
        this.appPlatform = httpBody.appPlatform;
        this.triggerTime = httpBody.triggerTime;
        this.userId = httpBody.userId;
    }

    /**
     * triggerTime and userId are not set here, leaving zero and null.
     */
    public EventBase(String appId, String tenantId, String deviceId, String appVersion, String appChannel, String appPlatform) {
        this.appId = appId;
        this.tenantId = tenantId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.appChannel = appChannel;
        this.appPlatform = appPlatform;
    }

    @Override
    public void initWithJSONObject(JSONObject jsonObject) throws Exception {

        // optString returns an empty string for an absent key, so a field missing from the JSON
        // becomes empty rather than null.
        this.appId = jsonObject.optString("appId");
        this.tenantId = jsonObject.optString("tenantId");
        this.deviceId = jsonObject.optString("deviceId");
        this.appVersion = jsonObject.optString("appVersion");
        this.appPlatform = jsonObject.optString("appPlatform");
        try {
            // getLong throws on a missing or non-numeric value; the empty catch keeps the current
            // triggerTime, zero on a fresh object.
            this.triggerTime = jsonObject.getLong("triggerTime");
        } catch (Exception e) {
        }

        // 包含userId
        try {
            this.userId = jsonObject.optString("userId");
        } catch (Exception e) {
        }
        try {
            this.appChannel = jsonObject.optString("appChannel");
        } catch (Exception e) {
        }
    }

    /**
     * In org.json, put with a null value stores nothing, so null fields are absent from the output
     * and come back as empty strings through initWithJSONObject. eventTypeName is never written.
     */
    public JSONObject getBaseJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("appId", this.appId);
            jsonObject.put("tenantId", this.tenantId);
            jsonObject.put("deviceId", this.deviceId);
            jsonObject.put("appVersion", this.appVersion);
            jsonObject.put("appChannel", this.appChannel);
            jsonObject.put("appPlatform", this.appPlatform);
            jsonObject.put("triggerTime", this.triggerTime);
            jsonObject.put("userId", this.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJSONObject() {
        // Subclasses call this through super.toJSONObject() and add their own keys to the returned
        // object.
        return getBaseJsonObject();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public String getUserId() {
        return userId;
    }
}
