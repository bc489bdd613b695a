/*
 * Abstract Volley callback that also carries the per-request settings HttpUtils reads: headers, a
 * cancel tag and the timeout.
 */
package com.pelnetro.common.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求回调，同时带上请求头、取消标记和超时时间
 */
public abstract class ListenerHandler<T> implements Response.Listener<T>, Response.ErrorListener {

    /**
     * 默认超时时间，毫秒
     */
    public static final int DEFAULT_TIME_OUT_MS = 15 * 1000;

    /**
     * Starts as an empty map; it may be set to null, which HttpUtils checks before copying
     * headers.
     */
    private Map<String, String> reqMapHandler = new HashMap<>();
    /**
     * Null by default, so the request is untagged and cannot be cancelled by tag.
     */
    private String tag;
    private int timeOutMs = DEFAULT_TIME_OUT_MS;

    @Override
    public abstract void onResponse(T response);

    @Override
    public abstract void onErrorResponse(VolleyError error);

    public Map<String, String> getReqMapHandler() {
        return reqMapHandler;
    }

    public void setReqMapHandler(Map<String, String> reqMapHandler) {
        this.reqMapHandler = reqMapHandler;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTimeOutMs() {
        return timeOutMs;
    }

    public void setTimeOutMs(int timeOutMs) {
        this.timeOutMs = timeOutMs;
    }
}
