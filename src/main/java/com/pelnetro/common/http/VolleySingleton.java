/*
 * Lazily creates one started Volley RequestQueue for the process, with no response cache and
 * HttpURLConnection transport, and exposes adding and tag-based cancelling.
 */
package com.pelnetro.common.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * 全局唯一的 Volley 请求队列
 */
public class VolleySingleton {

    private static VolleySingleton volleySingleton;

    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // start() launches the dispatcher threads; without it, added requests would never run.
        mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
    }

    public static synchronized VolleySingleton getVolleySingleton(Context context) {
        if (volleySingleton == null) {
            volleySingleton = new VolleySingleton(context);
        }
        return volleySingleton;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }

    /**
     * 取消 tag 对应的所有请求，tag 为空时不做处理
     */
    public void cancelAll(Object tag) {
        // Volley's cancelAll rejects a null tag with an exception, so a null tag is simply ignored
        // here.
        if (tag == null) {
            return;
        }
        mRequestQueue.cancelAll(tag);
    }
}
