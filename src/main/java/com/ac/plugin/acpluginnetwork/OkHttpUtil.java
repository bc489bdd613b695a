/*
 * Builds GET, JSON POST and form POST requests from page data, sends them asynchronously on one
 * shared OkHttpClient, and tags each one with the page's id. Every outcome, including a URL that
 * fails to parse, reaches the ResultCallback through a main-looper Handler, so results always
 * arrive on the main thread. The POST paths share newPost for URL checks and enqueue for headers,
 * dispatch and response reading. GET calls enqueue with no headers.
 */
package com.ac.plugin.acpluginnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络插件的请求：请求以页面给的 id 为 tag，可按 id 取消
 */
public class OkHttpUtil {

    /**
     * Media type for JSON bodies; OkHttp derives the request Content-Type from it.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built lazily under the class lock, so all requests share one connection pool and dispatcher.
     */
    private static OkHttpClient sClient;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * GET，data 的键值拼为查询参数
     */
    public static void getAsycRequest(Context context, JSONObject data, String id, String url, ResultCallback callback) {
        // HttpUrl.parse returns null for anything that is not an http or https URL; that case is
        // reported as a failure.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, new IOException("invalid url " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.addQueryParameter(key, data.optString(key));
            }
        }
        enqueue(new Request.Builder().get().url(builder.build()).tag(id), null, callback);
    }

    /**
     * POST，data 为 JSON 请求体
     */
    public static void postAsycRequest_Json(Context context, JSONObject data, String id, JSONObject header, String url, ResultCallback callback) {
        // Null data sends an empty JSON object.
        RequestBody body = RequestBody.create(JSON, data == null ? "{}" : data.toString());
        Request.Builder builder = newPost(url, id, body, callback);
        if (builder != null) {
            enqueue(builder, header, callback);
        }
    }

    /**
     * POST，data 的键值为表单字段
     */
    public static void postAsyRequest_Form(Context context, JSONObject data, String id, JSONObject header, String url, ResultCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                form.add(key, data.optString(key));
            }
        }
        Request.Builder builder = newPost(url, id, form.build(), callback);
        if (builder != null) {
            enqueue(builder, header, callback);
        }
    }

    /**
     * Returns null after posting the failure, so callers simply skip enqueueing.
     */
    private static Request.Builder newPost(String url, String id, RequestBody body, ResultCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, new IOException("invalid url " + url));
            return null;
        }
        // tag(id) lets a canceller find this call by the page's id.
        return new Request.Builder().post(body).url(httpUrl).tag(id);
    }

    /**
     * 请求头取自 header，Content-Type 由请求体决定
     */
    private static void enqueue(Request.Builder builder, JSONObject header, final ResultCallback callback) {
        if (header != null) {
            Iterator<String> keys = header.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Content-Type is skipped because the body's media type sets it; header() also
                // replaces any earlier value for the same name.
                if (!"content-type".equalsIgnoreCase(key)) {
                    builder.header(key, header.optString(key));
                }
            }
        }
        getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here on OkHttp's thread, because string() blocks and can be
                    // read only once; only the resulting text is handed to the main thread.
                    final String body = response.body() == null ? "" : response.body().string();
                    // Non-2xx codes still arrive through onResponse; only transport errors and
                    // body read errors go to onFailure.
                    final String code = String.valueOf(response.code());
                    // Headers.toString gives one "Name: value" line per header.
                    final String headers = response.headers().toString();
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, code, headers);
                        }
                    });
                } catch (IOException e) {
                    fail(callback, e);
                } finally {
                    // Closed in every case to release the connection.
                    response.close();
                }
            }
        });
    }

    private static void fail(final ResultCallback callback, final Exception e) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }
}
