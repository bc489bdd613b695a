/*
 * Describes a custom analytics event: the inherited header plus an event id, creation time,
 * duration, resource id and name, and a string-to-string parameter map. toJSONObject writes these
 * on top of the header object, and initWithJSONObject reads them back, taking eventType from the
 * map's "eventType" entry because eventType has no key of its own. endAtMs, eventType and
 * occuredTimes live only in memory and are not serialized.
 */
package com.gartalix.sdk.acanalyticssdk.event;

import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Json 格式实例类 For analytics
 */
public class EventCustom extends EventBase implements IAppEvent {
    public static final String TAG = "EventCustom";

    /**
     * Both timestamps start at construction time; initWithJSONObject replaces createdAtMs with the
     * parsed value, or zero if absent, while endAtMs keeps its construction time.
     */
    private long createdAtMs = System.currentTimeMillis();  // 事件创建时间戳毫秒数

    private long endAtMs = System.currentTimeMillis();

    private String eventId;

    private long eventDurationSecs;

    private String resouceId;

    private String resouceName;

    private String eventType;

    private int occuredTimes;

    private Map<String, String> paramKeyValueMap;

    /**
     * eventTypeName stays EventBase's TAG here; only the copy constructor sets this class's TAG.
     */
    public EventCustom() {
    }

    public EventCustom(EventBase httpBody) {
        super(httpBody);
        this.eventTypeName = TAG;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject customJsonObj = super.toJSONObject();
        try {
            customJsonObj.put("createdAtMs", createdAtMs);
            customJsonObj.put("eventId", eventId);
            customJsonObj.put("eventDurationSecs", eventDurationSecs);
            customJsonObj.put("resouceId", resouceId);
            customJsonObj.put("resouceName", resouceName);

            // The parameter object is written even when the map is null or empty, as {}, so
            // initWithJSONObject finds the key on data produced here.
            JSONObject hashTable = new JSONObject();
            if (paramKeyValueMap != null && paramKeyValueMap.size() > 0) {
                for (Iterator it = paramKeyValueMap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                    hashTable.put(entry.getKey(), entry.getValue());
                }
            }
            customJsonObj.put("paramKeyValueMap", hashTable);
        } catch (Exception e) {
            LogUtils.oe("EventCustom toJSONObject", e);
        }
        return customJsonObj;
    }

    @Override
    public void initWithJSONObject(JSONObject jsonObject) throws Exception {
        try {
            // Everything runs in one try: if paramKeyValueMap is missing or not an object,
            // getJSONObject throws, the fields read before it stay set, and the map and eventType
            // keep their previous values.
            super.initWithJSONObject(jsonObject);
            // 构建具体类
            this.createdAtMs = jsonObject.optLong("createdAtMs");
            this.eventId = jsonObject.optString("eventId");
            this.eventDurationSecs = jsonObject.optLong("eventDurationSecs");
            this.resouceId = jsonObject.optString("resouceId");
            this.resouceName = jsonObject.optString("resouceName");

            JSONObject paramKeyValueMap = jsonObject.getJSONObject("paramKeyValueMap");
            Hashtable<String, String> map = new Hashtable<>();
            for (Iterator it = paramKeyValueMap.keys(); it.hasNext(); ) {
                Object key = it.next();
                if (key instanceof String) {
                    String paramKey = (String) key;
                    String value = paramKeyValueMap.getString(paramKey);
                    map.put(paramKey, value);
                    // An "eventType" entry stays in the map and is also copied to eventType; with
                    // {"eventType":"3","k":"v"} the map holds two entries and eventType is "3".
                    if (paramKey.equals("eventType")) {
                        this.eventType = value;
                    }
                }
            }
            this.paramKeyValueMap = map;
            // Only an empty map forces "0"; a non-empty map without an eventType entry leaves
            // eventType as it was before the call.
            if (map.size() == 0) {
                this.eventType = "0";
            }
        } catch (Exception e) {
            LogUtils.oe("EventCustom initWithJSONObject", e);
        }
    }

    public Long getCreatedAtMs() {
        return createdAtMs;
    }

    public void setCreatedAtMs(Long createdAtMs) {
        this.createdAtMs = createdAtMs;
    }

    public long getEndAtMs() {
        return endAtMs;
    }

    public void setEndAtMs(long endAtMs) {
        this.endAtMs = endAtMs;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Long getEventDurationSecs() {
        return eventDurationSecs;
    }

    public void setEventDurationSecs(Long eventDurationSecs) {
        this.eventDurationSecs = eventDurationSecs;
    }

    public int getOccuredTimes() {
        return occuredTimes;
    }

    public void setOccuredTimes(int occuredTimes) {
        this.occuredTimes = occuredTimes;
    }

    public Map<String, String> getParamKeyValueMap() {
        return paramKeyValueMap;
    }

    public void setParamKeyValueMap(Map<String, String> paramKeyValueMap) {
        this.paramKeyValueMap = paramKeyValueMap;
    }

    public String getResouceId() {
        return resouceId;
    }

    public void setResouceId(String resouceId) {
        this.resouceId = resouceId;
    }

    public String getResouceName() {
        return resouceName;
    }

    public void setResouceName(String resouceName) {
        this.resouceName = resouceName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
