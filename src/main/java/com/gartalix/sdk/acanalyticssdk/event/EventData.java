/*
 * Maps the report JSON to objects, with field names matching the JSON keys. Only appEventLogs is
 * typed, as AppEventLogsBean, so custom events can be inspected and their source set. The other
 * log lists stay as raw JsonObject values.
 */
package com.gartalix.sdk.acanalyticssdk.event;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

/**
 * 上报数据（EventAppReport 的 JSON）对应的 Gson 实体，上报前为自定义事件标记来源
 */
public class EventData {
    private String appId;
    private String tenantId;
    private String deviceId;
    private String appVersion;
    private String appChannel;
    private String appPlatform;
    private long triggerTime;
    private String userId;
    private List<JsonObject> appStartupLogs;
    private List<JsonObject> appPageLogs;
    private List<AppEventLogsBean> appEventLogs;
    private List<JsonObject> appUsageLogs;
    private List<JsonObject> appErrorLogs;

    /**
     * Returns the parsed list itself, or null when the JSON had no appEventLogs key.
     */
    public List<AppEventLogsBean> getAppEventLogs() {
        return appEventLogs;
    }

    public static class AppEventLogsBean {
        private String appId;
        private String tenantId;
        private String deviceId;
        private String appVersion;
        private String appChannel;
        private String appPlatform;
        private long triggerTime;
        private String userId;
        private long createdAtMs;
        private String eventId;
        private long eventDurationSecs;
        /**
         * resouceId and resouceName keep this spelling because Gson matches JSON keys to field
         * names.
         */
        private String resouceId;
        private String resouceName;
        private ParamKeyValueMapBeanXX paramKeyValueMap;
        /**
         * 0 应用本身，1 微应用
         */
        private int eventSource;

        /**
         * Null when the event JSON had no paramKeyValueMap.
         */
        public ParamKeyValueMapBeanXX getParamKeyValueMap() {
            return paramKeyValueMap;
        }

        public void setEventSource(int eventSource) {
            this.eventSource = eventSource;
        }

        /**
         * 事件参数表，保留全部键值
         */
        public static class ParamKeyValueMapBeanXX extends HashMap<String, String> {
            /**
             * Returns null when the map has no microAppid key; the lookup is case-sensitive.
             */
            public String getMicroAppid() {
                return get("microAppid");
            }
        }
    }
}
