/*
 * Holds one analytics report: a header of app and device fields plus five lists of startup, page,
 * custom, usage and error records. A report is either built empty by createBaseEvent and filled
 * through the addEvent overloads, or rebuilt from JSON by initWithJSONObject, which reads each
 * array under the same key that toJSONObject later writes. Another report can be merged in only
 * when both headers carry the same appId. Serialization starts from the header's own JSON object
 * and adds one array per list, so the result is a flat object with header keys beside five array
 * keys.
 */
package com.gartalix.sdk.acanalyticssdk.event;

import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json 格式实例类 For analytics
 */
public class EventAppReport implements IAppEvent {

    public static final String TAG = "EventAppReport";

    /**
     * Header whose fields become the top-level keys of the serialized report; its appId is also
     * what a merge compares.
     */
    private EventBase baseEvent;

    private ArrayList<EventStartup> appStartupLogs;
    private ArrayList<EventPage> appPageLogs;
    private ArrayList<EventCustom> appEventLogs;
    private ArrayList<EventUsage> appUsageLogs;
    private ArrayList<EventError> appErrorLogs;

    /**
     * The header and all five lists stay null until initWithJSONObject assigns them.
     */
    public EventAppReport() {
    }

    /**
     * The header is set and the five lists start empty, so addEvent can append and
     * toJSONObject writes an array for each list.
     */
    private EventAppReport(String appId, String tenantId, String deviceId, String appVersion, String appChannel, String appPlatform) {
        baseEvent = new EventBase(appId, tenantId, deviceId, appVersion, appChannel, appPlatform);
        appStartupLogs = new ArrayList<>();
        appPageLogs = new ArrayList<>();
        appEventLogs = new ArrayList<>();
        appUsageLogs = new ArrayList<>();
        appErrorLogs = new ArrayList<>();
    }

    /**
     * The header built here gets no triggerTime or userId, so those keep their defaults of zero
     * and null.
     */
    public static EventAppReport createBaseEvent(String appId, String tenantId, String deviceId, String appVersion, String appChannel, String appPlatform) {
        return new EventAppReport(appId, tenantId, deviceId, appVersion, appChannel, appPlatform);
    }


    @Override
    public void initWithJSONObject(JSONObject jsonObject) throws Exception {
        // The header is read from the same top-level object as the arrays, because toJSONObject
        // writes header fields and arrays side by side.
        baseEvent = new EventBase();
        baseEvent.initWithJSONObject(jsonObject);
        // Each list is recreated even when its key is absent, so a missing array yields an empty
        // list rather than null; add(i, item) on a fresh list in index order is a plain append.
        appStartupLogs = new ArrayList<>();
        if (jsonObject.has("appStartupLogs")) {
            JSONArray list = jsonObject.getJSONArray("appStartupLogs");
            for (int i = 0, len = list.length(); i < len; i++) {
                JSONObject jsonItem = list.getJSONObject(i);
                EventStartup item = new EventStartup();
                item.initWithJSONObject(jsonItem);
                appStartupLogs.add(i, item);
            }
        }

        appPageLogs = new ArrayList<>();
        if (jsonObject.has("appPageLogs")) {
            JSONArray list = jsonObject.getJSONArray("appPageLogs");
            for (int i = 0, len = list.length(); i < len; i++) {
                JSONObject jsonItem = list.getJSONObject(i);
                EventPage item = new EventPage();
                item.initWithJSONObject(jsonItem);
                appPageLogs.add(i, item);
            }
        }

        appEventLogs = new ArrayList<>();
        if (jsonObject.has("appEventLogs")) {
            JSONArray list = jsonObject.getJSONArray("appEventLogs");
            for (int i = 0, len = list.length(); i < len; i++) {
                JSONObject jsonItem = list.getJSONObject(i);
                EventCustom item = new EventCustom();
                // Preset before parsing: EventCustom.initWithJSONObject replaces it only when
                // paramKeyValueMap has an eventType entry, or sets "0" itself when that map is
                // empty. For example {"paramKeyValueMap":{"k":"v"}} keeps the preset "0",
                // {"paramKeyValueMap":{"eventType":"2"}} gives "2", and a record with no
                // paramKeyValueMap at all also keeps "0".
                item.setEventType("0");
                item.initWithJSONObject(jsonItem);
                appEventLogs.add(i, item);
            }
        }

        appUsageLogs = new ArrayList<>();
        if (jsonObject.has("appUsageLogs")) {
            JSONArray list = jsonObject.getJSONArray("appUsageLogs");
            for (int i = 0, len = list.length(); i < len; i++) {
                JSONObject jsonItem = list.getJSONObject(i);
                EventUsage item = new EventUsage();
                item.initWithJSONObject(jsonItem);
                appUsageLogs.add(i, item);
            }
        }

        appErrorLogs = new ArrayList<>();
        if (jsonObject.has("appErrorLogs")) {
            JSONArray list = jsonObject.getJSONArray("appErrorLogs");
            for (int i = 0, len = list.length(); i < len; i++) {
                JSONObject jsonItem = list.getJSONObject(i);
                EventError item = new EventError();
                item.initWithJSONObject(jsonItem);
                appErrorLogs.add(i, item);
            }
        }
    }

    @Override
    public JSONObject toJSONObject() {
        // The header's JSON object serves as the root, so the arrays are added next to appId,
        // deviceId and the other header keys.
        JSONObject jsonObject = baseEvent.toJSONObject();
        try {
            // A null list, as left by the no-argument constructor, is omitted from the output,
            // while an empty list is written as an empty array.
            if (appStartupLogs != null) {
                JSONArray list = new JSONArray();
                for (int i = 0, len = appStartupLogs.size(); i < len; i++) {
                    JSONObject jsonItem = appStartupLogs.get(i).toJSONObject();
                    list.put(jsonItem);
                }
                jsonObject.put("appStartupLogs", list);
            }

            if (appPageLogs != null) {
                JSONArray list = new JSONArray();
                for (int i = 0, len = appPageLogs.size(); i < len; i++) {
                    JSONObject jsonItem = appPageLogs.get(i).toJSONObject();
                    list.put(jsonItem);
                }
                jsonObject.put("appPageLogs", list);
            }

            if (appEventLogs != null) {
                JSONArray list = new JSONArray();
                for (int i = 0, len = appEventLogs.size(); i < len; i++) {
                    JSONObject jsonItem = appEventLogs.get(i).toJSONObject();
                    list.put(jsonItem);
                }
                jsonObject.put("appEventLogs", list);
            }

            if (appUsageLogs != null) {
                JSONArray list = new JSONArray();
                for (int i = 0, len = appUsageLogs.size(); i < len; i++) {
                    JSONObject jsonItem = appUsageLogs.get(i).toJSONObject();
                    list.put(jsonItem);
                }
                jsonObject.put("appUsageLogs", list);
            }

            if (appErrorLogs != null) {
                JSONArray list = new JSONArray();
                for (int i = 0, len = appErrorLogs.size(); i < len; i++) {
                    JSONObject jsonItem = appErrorLogs.get(i).toJSONObject();
                    list.put(jsonItem);
                }
                jsonObject.put("appErrorLogs", list);
            }
        } catch (Exception e) {
            // A failure part way through still returns the object, holding only the arrays added
            // before it.
            LogUtils.oe("EventAppReport toJSONObject", e);
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Java picks this overload only when no more specific one matches the argument's declared
     * type, for example a variable typed EventBase; it then routes by runtime type.
     */
    public void addEvent(EventBase baseEvent) {
        if (baseEvent instanceof EventStartup) {
            appStartupLogs.add((EventStartup) baseEvent);
        } else if (baseEvent instanceof EventCustom) {
            appEventLogs.add((EventCustom) baseEvent);
        } else if (baseEvent instanceof EventPage) {

            // Only this path collapses page records: when the new one equals the last stored one
            // by EventPage.equals, it takes the last slot, so the same page twice in a row leaves
            // one entry, the latest.
            int currentPageLen = appPageLogs.size();
            int last = currentPageLen - 1;
            if (currentPageLen > 0
                    && appPageLogs.get(last).equals((EventPage) baseEvent)) {
                // 与最后一条相同的page事件，用新的替换
                appPageLogs.remove(last);
                appPageLogs.add(last, (EventPage) baseEvent);
            } else {
                appPageLogs.add((EventPage) baseEvent);
            }
        } else if (baseEvent instanceof EventUsage) {
            appUsageLogs.add((EventUsage) baseEvent);
        } else if (baseEvent instanceof EventError) {
            appErrorLogs.add((EventError) baseEvent);
        } else {
            // Records of any other type are dropped after logging.
            LogUtils.o("event type is unknown");
        }
    }

    public void addEvent(EventStartup baseEvent) {
        appStartupLogs.add(baseEvent);
    }

    public void addEvent(EventCustom baseEvent) {
        appEventLogs.add(baseEvent);
    }

    /**
     * Unlike the EventBase overload, this one appends without comparing to the last page record.
     */
    public void addEvent(EventPage baseEvent) {
        appPageLogs.add(baseEvent);
    }

    public void addEvent(EventUsage baseEvent) {
        appUsageLogs.add(baseEvent);
    }

    public void addEvent(EventError baseEvent) {
        appErrorLogs.add(baseEvent);
    }

    /**
     * Merging is refused, leaving this report unchanged, when the appIds differ; otherwise every
     * list of the other report is appended in its own order, with the record objects shared by
     * both reports and no page de-duplication.
     */
    public void addEvent(EventAppReport baseEvent) {
        String mergedId = baseEvent.getBaseEvent().getAppId();
        String currentAppId = getBaseEvent().getAppId();
        if (!currentAppId.equals(mergedId)) {
            LogUtils.o("add Event has wrong appId as hostEvent");
            return;
        }
        appErrorLogs.addAll(baseEvent.appErrorLogs);
        appEventLogs.addAll(baseEvent.appEventLogs);
        appPageLogs.addAll(baseEvent.appPageLogs);
        appStartupLogs.addAll(baseEvent.appStartupLogs);
        appUsageLogs.addAll(baseEvent.appUsageLogs);
    }

    public EventBase getBaseEvent() {
        return baseEvent;
    }

    public void setBaseEvent(EventBase baseEvent) {
        this.baseEvent = baseEvent;
    }
}
