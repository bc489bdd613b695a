/*
 * Bridges router-style calls to the analytics agent: each public entry point builds a new
 * ACAnalyticsAgent and forwards the event id, timing key and parameters. The parameter string
 * arrives as JSON and is flattened into a string map by getExtraMap first. Timed events need
 * beginEvent and endEvent with the same eventId and key.
 */
package com.gartalix.component.accomponentanalytics;

import android.content.Context;

import com.melverio.router.RouterCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.common.utils.GsonUtil;
import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImplementMethod {
    public void init(Context context, RouterCallback callback) {

    }

    public void onReceiveConfigData(RouterCallback callback, String config) {

    }

    // 记录自定义事件
    public void setEvent(Context context, RouterCallback callback, String eventId, String params) {
        // A parse failure gives an empty map, so the event is still recorded, just without
        // attributes.
        new ACAnalyticsAgent().setEvent(eventId, getExtraMap(params));
    }

    // 开始时间统计
    public void beginEvent(Context context, RouterCallback callback, String eventId, String key, String params) {
        // The agent holds the pending event under eventId and key until endEvent is called with
        // the same pair.
        new ACAnalyticsAgent().beginEvent(eventId, key, getExtraMap(params));
    }

    // 结束时间统计
    public void endEvent(Context context, RouterCallback callback, String eventId, String key) {
        new ACAnalyticsAgent().endEvent(eventId, key);
    }

    /**
     * 埋点Activity生命周期监听
     */
    public void registerActivityActionListener(Context context, RouterCallback callback) {
        new ACAnalyticsAgent().registerActivityActionListener(context);
    }

    /**
     * 进程退出时调用
     */
    public void onKillProcess(Context context, RouterCallback callback) {
        new ACAnalyticsAgent().onKillProcess();
    }


    // 把 JSON 字符串参数转为键值对，解析失败时返回空表
    private Map<String, String> getExtraMap(String params) {
        try {
            Map<String, String> extra = new HashMap<>();
            // Inside the try, so null or malformed params end in the catch and give an empty map
            // instead of an exception.
            JsonObject jsonObject = GsonUtil.getJsonObject(params);
            List<String> keys = GsonUtil.getKeys(jsonObject);
            for (String key : keys) {
                // A nested object, array or JSON null is kept as its JSON text.
                JsonElement element = jsonObject.get(key);
                // getAsString gives primitives unquoted text: {"n":5,"s":"x"} yields n→"5" and
                // s→"x", whereas toString would keep the quotes around x.
                String string = element.isJsonPrimitive() ? element.getAsString() : element.toString();
                extra.put(key, string);
            }
            return extra;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
}
