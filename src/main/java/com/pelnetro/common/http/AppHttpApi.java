/*
 * AppHttpApi sends the app's HTTP calls over Volley: JSON requests through HttpUtils, form posts
 * as StringRequests, and multipart uploads. It hands each outcome to an AppHttpResultHandler. The
 * many public overloads only fill in defaults (cancel tag, method, timeout, no loading text) and
 * funnel into a few worker methods. Several workers first look in UrlCache and answer from it;
 * otherwise they check connectivity, optionally show a LoadingDialog, attach headers and queue the
 * request. Their responses go through onResponseCallback or onErrorResponseCallback, which dismiss
 * the dialog, branch on the response "status" and cache successes. When the static IS_DEBUG flag
 * is set, the calling thread blocks on a latch until a callback counts it down.
 */
package com.pelnetro.common.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.pageCache.UrlCache;
import com.pelnetro.common.params.UploadFilesParams;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.FileRecorder;
import com.pelnetro.common.utils.GsonUtil;
import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.LoadingDialog;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * HTTP请求控制类
 */
public class AppHttpApi {

    /**
     * Process-wide shared instance, created lazily by getInstance() or replaced outright by
     * getInstance(AppHttpApi).
     */
    private static AppHttpApi instance;
    /**
     * When true, every worker creates a CountDownLatch and blocks the caller for up to 30 seconds
     * after queuing, until a response or error callback counts it down. When false the latch stays
     * null and no callback touches it.
     */
    public static boolean IS_DEBUG = false;

    /**
     * Built once per instance, so the date-time in the file name is fixed when the instance is
     * created. All timing lines written by onResponseCallback go to that one file.
     */
    FileRecorder fileRecorder = new FileRecorder("", "接口测试" + DateUtil.getNowDateTime() + ".txt");

    /**
     * Lets a caller install its own instance, for example a subclass, as the shared singleton.
     * Later getInstance() calls return it.
     */
    public static synchronized AppHttpApi getInstance(AppHttpApi outInstance) {
        // A null argument does not clear the singleton; it just returns the current one, creating
        // it if needed.
        if(outInstance == null){
            return getInstance();
        }
        instance = outInstance;
        return instance;
    }

    /**
     * Synchronized so two threads racing on first use cannot each build a separate instance.
     */
    public static synchronized AppHttpApi getInstance() {
        if (instance == null) {
            instance = new AppHttpApi();
        }
        return instance;
    }


    //请求协议

    public static  final  String PROTOCOL = "https";

    /**
     * 无Loading提示，无上下文依赖
     *
     * @param context           上下文
     * @param serviceUrl        请求的URL地址
     * @param params
     * @param httpResultHandler 结果处理
     * @param <T>
     */
    public <T> void postJson(Context context, final String serviceUrl, final BaseParams params, AppHttpResultHandler<T> httpResultHandler) {
        // Passes a null loading message, so no dialog is shown. The next overload then tags the
        // request with the package name, and the request is a POST with the default timeout.
        postJson(context, serviceUrl, params, httpResultHandler, null);
    }

    /**
     * 不支持cache回调,只支持网络loading提示
     * @param context
     * @param serviceUrl
     * @param params
     * @param httpResultHandler
     * @param loadMessage loading 提示
     * @param <T>
     */
    public <T> void updateFiles(Activity context, final String serviceUrl, final UploadFilesParams params, AppHttpResultHandler<T> httpResultHandler, String loadMessage) {
        // A null Activity returns quietly and the handler is never called.
        if (context == null) {
            return;
        }
        // Tags the upload with the Activity's class name, so cancelAll with that name drops the
        // Activity's pending uploads.
        updateFiles(context, serviceUrl, params, httpResultHandler, loadMessage, context.getClass().getName());
    }

    /**
     * 不支持cache回调,只支持网络loading提示
     * @param context
     * @param serviceUrl
     * @param params
     * @param httpResultHandler
     * @param loadMessage loading 提示
     * @param <T>
     */
    private <T> void updateFiles(Context context, final String serviceUrl, final UploadFilesParams params, AppHttpResultHandler<T> httpResultHandler, String loadMessage) {
        // Unlike the public Activity overload, this one tags with the package name, which other
        // package-tagged requests share.
        if (context == null)
            return;
        updateFiles(context, serviceUrl, params, httpResultHandler, loadMessage, context.getPackageName());
    }

    /**
     * 上传文件带 图片\文本，不支持cache回调
     * @param context
     * @param serviceUrl
     * @param params
     * @param httpResultHandler
     * @param loadMessage loading人为提示
     * @param cancelTag  请求的标示
     * @param <T>
     */
    public <T> void updateFiles(Context context, final String serviceUrl, final UploadFilesParams params, final AppHttpResultHandler<T> httpResultHandler, final String loadMessage, final String cancelTag) {

        // The upload path never consults UrlCache; it checks connectivity and then always goes to
        // the network.
        if (context == null) {
            return;
        }

        // Connectivity is checked before any dialog appears, so an offline call shows no loading
        // box.
        boolean isNetConnected = SystemUtils.isNetConnected(context);
        final AppHttpResultHandler<T> resultHandler = httpResultHandler;

        //网络不连接
        if (!isNetConnected) {
            // Offline uploads report through onFail with an empty JsonObject, whereas the JSON and
            // form paths report offline through onSysFail. Handler code must expect this
            // difference.
            try {
                // Across this class a handler returns true to say it handled the failure; only a
                // false return runs the default logging and network error handling below.
                if (!resultHandler.onFail(new JsonObject())) {
                    postException(serviceUrl,context.getString(R.string.network_error), context);
                    onNetError(context);
                }
            } catch (Exception ex) {
                    // Catches exceptions thrown by the handler's onFail or by the default error
                    // handling. They are only logged, with the system_error text and the exception
                    // message.
                    postException(serviceUrl,context.getString(R.string.system_error) + "-" + ex.getMessage(), context);
            }
            return;
        }

        //接口测试
        final CountDownLatch signal;
        // The latch exists only in debug mode; the listeners call countDown only under the same
        // flag.
        if (IS_DEBUG) {
            signal = new CountDownLatch(1);
        } else {
            signal = null;
        }
        Dialog progressDialog = null;
        // showProgressDialog returns null for a non-Activity context, and the cast that follows
        // would then throw. The empty catch turns that case into "no dialog" instead of a failure.
        if (loadMessage != null) {
            try {
                progressDialog = showProgressDialog(context, loadMessage, 0);
                // The cast sits inside the try, so a non-Activity context only loses the dialog.
                Activity activity = (Activity) context;
                if (activity != null) {
                    // Skips showing on a finishing Activity, where adding a window is not allowed.
                    if (!activity.isFinishing() && progressDialog != null) {
                        progressDialog.show();
                    }
                }
            } catch (Exception ex) {
            }
        }
        // A final copy is needed so the anonymous listener below can capture the dialog.
        final Dialog loadingDialog = progressDialog;
        // Start time in nanoseconds. onResponseCallback divides the difference by 1,000,000, so
        // 250,000,000 ns is logged as 250ms.
        final long time = SystemClock.elapsedRealtimeNanos();

        // Both outcomes go to the shared callbacks. The raw serviceUrl is passed as the cache key,
        // so a successful upload response is cached under the bare URL.
        ListenerHandler<JsonObject> jsonListenerHandler = new ListenerHandler<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                onResponseCallback(context, jsonObject, serviceUrl, loadingDialog, resultHandler, time, signal);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onErrorResponseCallback(context, error, loadingDialog, serviceUrl, resultHandler, signal);
            }
        };

        //设置Header属性
        Map<String, String> reqMapHandler = new HashMap<>();
        reqMapHandler.put("deviceId", SystemUtils.getImei(context));

        // Common headers come from the HeaderParamsInits singleton and are attached to the
        // listener, which HttpUtils is expected to apply.
        HeaderParamsInits headerParamsInits = HeaderParamsInits.getInstance(context);
        jsonListenerHandler.setReqMapHandler(headerParamsInits.getHeaderMap());
        // The tag set here is what cancelAll matches against.
        jsonListenerHandler.setTag(cancelTag);

        // Form fields, files and per-call headers all come from the UploadFilesParams object,
        // which must be non-null here.
        HttpUtils.uploadFiles(context, serviceUrl, params.getFormMap(), params.getFileMap(), params.getHeaderMap(), jsonListenerHandler);

        //接口测试
        if (IS_DEBUG) {
            try {
                // The wait result is ignored, so the method returns either when a callback counts
                // down or after 30 seconds, whichever comes first.
                signal.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

    }


    /**
     * @param context
     * @param serviceUrl
     * @param params
     * @param httpResultHandler
     * @param loadMessage       loading人为提示
     * @param <T>
     */
    public <T> void postJson(Activity context, final String serviceUrl, final JsonObject params, AppHttpResultHandler<T> httpResultHandler, String loadMessage) {

        // A null Activity ends the call with no callback.
        if (context == null) {
            return;
        }

        // Uses the Activity's class name as the cancel tag.
        postJson(context, serviceUrl, params, httpResultHandler, loadMessage, context.getClass()
                .getName());
    }

    /**
     * 发送JSON格式的post请求
     *
     * @param context
     * @param serviceUrl        请求服务的URL
     * @param params            请求参数
     * @param httpResultHandler
     * @param <T>
     */
    public <T> void postJson(Context context, final String serviceUrl, final JsonObject params, AppHttpResultHandler<T> httpResultHandler) {
        // No loading message, so no dialog; the package name becomes the tag.
        postJson(context, serviceUrl, params, httpResultHandler, null);
    }


    /**
     * 发送JSON格式的post请求
     *
     * @param context
     * @param serviceUrl        请求服务的URL
     * @param params            请求参数
     * @param httpResultHandler
     * @param loadMessage       加载数据提示框
     */
    public <T> void postJson(Context context, final String serviceUrl, final JsonObject params, AppHttpResultHandler<T> httpResultHandler, String loadMessage) {
        // Null context is checked here because getPackageName below would otherwise throw.
        if (context == null) {
            return;
        }
        // Package-name tag shared by all requests made without an Activity-specific tag.
        postJson(context, serviceUrl, params, httpResultHandler, loadMessage, context.getPackageName());

    }

    /**
     * 发送JSON格式的post请求
     *
     * @param context
     * @param serviceUrl        请求服务的URL
     * @param params            请求参数
     * @param httpResultHandler
     * @param loadMessage       加载数据提示框
     * @param tag               标记，用于cancel取消掉该请求使用
     */
    public <T> void postJson(Context context, final String serviceUrl, final JsonObject params, AppHttpResultHandler<T> httpResultHandler,
                             String loadMessage, String tag) {
        // Fixes the method to POST and enters the private cached JsonObject worker.
        postJson(context, serviceUrl, Request.Method.POST, params, httpResultHandler, loadMessage, tag);
    }

    /**
     * 发送JSON格式的put请求
     *
     * @param context
     * @param serviceUrl        请求服务的URL
     * @param params            请求参数
     * @param httpResultHandler
     * @param loadMessage       加载数据提示框
     * @param tag               标记，用于cancel取消掉该请求使用
     */
    public <T> void putJson(Context context, final String serviceUrl, final JsonObject params, AppHttpResultHandler<T> httpResultHandler,
                            String loadMessage, String tag) {
        // Same worker as the POST overload, with the method set to PUT.
        postJson(context, serviceUrl, Request.Method.PUT, params, httpResultHandler, loadMessage, tag);
    }

    /**
     * 发送JSON格式的请求，有缓存时直接返回缓存
     *
     * @param context
     * @param type              请求方法
     * @param params            请求参数
     * @param httpResultHandler
     * @param loadMessage       加载数据提示框
     * @param tag               标记，用于cancel取消掉该请求使用
     */
    private <T> void postJson(Context context, final String cacheServiceUrl, int type, final JsonObject params, AppHttpResultHandler<T> httpResultHandler,
                              String loadMessage, String tag) {
        // An empty or null URL returns without calling any handler method, so callers relying on a
        // callback get none.
        if (context == null || TextUtils.isEmpty(cacheServiceUrl))
            return;

        // Relative paths are expanded against CommonConfig; full http(s) URLs pass through
        // unchanged.
        String serviceUrl = getUrl(cacheServiceUrl);

        final String saveStr = serviceUrl + GsonUtil.getJsonStr(params);
        AppHttpResultHandler<T> loadLocalHandler;
        AppHttpResultHandler<T> resultHandler = httpResultHandler;

        try {
            // Any exception from here on, whether a missing entry, unparsable text or a throw from
            // the handler's own onSuccess, drops into the catch block. That block sends the real
            // network request; a cache hit sends none.
            String localStr = UrlCache.get(context).getString(saveStr);
            loadLocalHandler = httpResultHandler;
            JsonObject jsonObject = GsonUtil.getJsonObject(localStr);
            JsonElement jsonContent = jsonObject.get("content");
            // Cached responses are unwrapped like live ones: absent or JSON-null content gives
            // onSuccess(null, whole object).
            if (jsonContent == null || jsonContent.isJsonNull()) {
                loadLocalHandler.onSuccess(null, jsonObject);
            } else {
                // A string content is unwrapped to a Java String; anything else is handed over as
                // the JsonElement. The (T) cast is unchecked, so a mismatched T only fails where
                // the handler uses the value.
                if (jsonObject.get("content") != null && jsonObject.get("content").isJsonPrimitive() && jsonObject.getAsJsonPrimitive("content").isString()) {
                    loadLocalHandler.onSuccess((T) jsonObject.get("content").getAsString(), jsonObject);
                } else {
                    loadLocalHandler.onSuccess((T) jsonObject.get("content"), jsonObject);
                }
            }
        } catch (Exception ex) {
            // Reached on a cache miss. Offline calls report through onSysFail with an empty
            // object, and only a false return logs and shows the throttled network toast.
            boolean isNetConnected = SystemUtils.isNetConnected(context);
            //网络不连接
            if (!isNetConnected) {
                if (!resultHandler.onSysFail(new JsonObject())) {
                    postException(serviceUrl, context.getString(R.string.network_error), context);
                    onNetError(context);
                }
                return;
            }

            //接口测试
            final CountDownLatch signal;
            if (IS_DEBUG) {
                signal = new CountDownLatch(1);
            } else {
                signal = null;
            }
            Dialog progressDialog = null;
            // Dialog setup mirrors the upload path: a non-Activity context yields no dialog, and
            // the failed cast is swallowed.
            if (loadMessage != null) {
                try {
                    progressDialog = showProgressDialog(context, loadMessage, 0);
                    Activity activity = (Activity) context;
                    if (activity != null) {
                        if (!activity.isFinishing() && progressDialog != null) {
                            progressDialog.show();
                        }
                    }
                } catch (Exception exception) {
                }
            }
            final Dialog loadingDialog = progressDialog;
            // The application context is used for the header singleton so it does not keep a
            // reference to an Activity.
            Context appContext = context.getApplicationContext();
            final long time = SystemClock.elapsedRealtimeNanos();

            // Success uses saveStr as the cache key, the same key the lookup above used, so a
            // status-1 reply becomes the next cache hit. Errors are logged with the plain URL.
            ListenerHandler<JsonObject> jsonListenerHandler = new ListenerHandler<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    onResponseCallback(context, jsonObject, saveStr, loadingDialog, resultHandler, time, signal);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    onErrorResponseCallback(context, error, loadingDialog, serviceUrl, resultHandler, signal);
                }
            };
            HeaderParamsInits headerParamsInits = HeaderParamsInits.getInstance(appContext);
            jsonListenerHandler.setReqMapHandler(headerParamsInits.getHeaderMap());
            jsonListenerHandler.setTag(tag);

            // The JsonObject body and the chosen method are handed to HttpUtils unchanged.
            HttpUtils.requestJson(context, serviceUrl, type, params, jsonListenerHandler);

            //接口测试
            if (IS_DEBUG) {
                try {
                    signal.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @NonNull
    private String getUrl(String url) {
        String serviceUrl = "";
        if (!url.startsWith("http")) {
            serviceUrl = CommonConfig.getUrl(url);
        } else {
            serviceUrl = url;
        }
        return serviceUrl;
    }


    /**
     * 发送JSON请求
     *
     * @param context           上下文
     * @param serviceUrl        请求的URL地址
     * @param params
     * @param httpResultHandler 请求结果处理
     * @param loadMessage       Loading人为提示
     * @param <T>
     */
    public <T> void postJson(Activity context, final String serviceUrl, final BaseParams params, AppHttpResultHandler<T> httpResultHandler, String loadMessage) {

        // Null Activity returns with no callback.
        if (context == null) {
            return;
        }
        // Tags by Activity class name so the screen can cancel its own calls.
        postJson(context, serviceUrl, params, httpResultHandler, loadMessage, context.getClass()
                .getName());
    }

    /**
     * 发送JSON请求，使用泛型作为返回类型
     *
     * @param context           上下文
     * @param serviceUrl        请求的URL地址
     * @param params
     * @param httpResultHandler 结果处理
     * @param loadMessage       加载提示
     * @param <T>
     */
    public <T> void postJson(Context context, final String serviceUrl, final BaseParams params, AppHttpResultHandler<T> httpResultHandler, String loadMessage) {
        // Null context is rejected before getPackageName is called.
        if (context == null) {
            return;
        }
        // Package name becomes the cancel tag.
        postJson(context, serviceUrl, params, httpResultHandler, loadMessage, context.getPackageName());
    }

    /**
     * 发送JSON请求，使用泛型作为返回类型
     *
     * @param context
     * @param serviceUrl        请求的URL地址
     * @param params            请求参数
     * @param httpResultHandler 结果处理
     * @param loadMessage       加载提示
     * @param tag               标记，用于取消该请求使用
     */
    public <T> void postJson(Context context, final String serviceUrl, final BaseParams params, AppHttpResultHandler<T> httpResultHandler, String loadMessage, String tag) {
        // A timeout of 0 means requestJson leaves the listener's default timeout alone.
        postJson(context, serviceUrl, params, httpResultHandler, loadMessage, tag, 0);
    }

    /**
     * 发送JSON格式的put请求，使用泛型作为返回类型
     *
     * @param context           上下文
     * @param serviceUrl        请求的URL地址
     * @param params            请求参数
     * @param httpResultHandler 结果处理
     * @param loadMessage       加载提示
     * @param tag               标记，用于取消该请求使用
     */
    public <T> void putJson(Context context, final String serviceUrl, final BaseParams params, AppHttpResultHandler<T> httpResultHandler, String loadMessage, String tag) {
        // PUT with the default timeout; same caching rules as the POST variant.
        putJson(context, serviceUrl, params, httpResultHandler, loadMessage, tag, 0);
    }

    /**
     * 发送Get请求
     *
     * @param context           上下文
     * @param serviceUrl        请求的URL地址
     * @param httpResultHandler 结果处理
     * @param loadMessage       加载提示
     * @param tag               标记，用于取消该请求使用
     * @param <T>
     */
    public <T> void getJson(Context context, final String serviceUrl, AppHttpResultHandler<T> httpResultHandler, String loadMessage, String tag) {
        // GET with the default timeout through the bodiless worker, which caches by URL only.
        getJson(context, serviceUrl, httpResultHandler, loadMessage, tag, 0);
    }

    ;

    /**
     * 发送Delete请求
     *
     * @param context           上下文
     * @param serviceUrl        请求的URL地址
     * @param httpResultHandler 结果处理
     * @param loadMessage       加载提示
     * @param tag               标记，用于取消该请求使用
     * @param <T>
     */
    public <T> void deleteJson(Context context, final String serviceUrl, AppHttpResultHandler<T> httpResultHandler, String loadMessage, String tag) {
        // The request carries no body.
        requestJson(context, serviceUrl, Request.Method.DELETE, httpResultHandler, loadMessage, tag, 0);
    }

    ;

    /**
     * 发送JSON请求，使用泛型作为返回类型
     *
     * @param context           上下文
     * @param serviceUrl        请求的URL地址
     * @param params            请求参数
     * @param httpResultHandler 结果处理
     * @param loadMessage       加载提示
     * @param tag               标记，用于取消该请求使用
     * @param timeOut           超时时间，毫秒
     */
    public <T> void postJson(Context context, final String serviceUrl, final BaseParams params, AppHttpResultHandler<T> httpResultHandler, String loadMessage, String tag, int timeOut) {
        // POST through the BaseParams worker, which serialises the params and caches by URL plus
        // params.
        requestJson(context, serviceUrl, Request.Method.POST, params, httpResultHandler, loadMessage, tag, timeOut);
    }

    ;

    /**
     * 发送JSON格式的put请求，使用泛型作为返回类型
     *
     * @param context           上下文
     * @param serviceUrl        请求的URL地址
     * @param params            请求参数
     * @param httpResultHandler 结果处理
     * @param loadMessage       加载提示
     * @param tag               标记，用于取消该请求使用
     * @param timeOut           超时时间，毫秒
     */
    public <T> void putJson(Context context, final String serviceUrl, final BaseParams params, AppHttpResultHandler<T> httpResultHandler, String loadMessage, String tag, int timeOut) {
        // PUT through the same worker; the cache key ignores the method, so a PUT and a POST with
        // equal URL and params share an entry.
        requestJson(context, serviceUrl, Request.Method.PUT, params, httpResultHandler, loadMessage, tag, timeOut);
    }

    ;

    /**
     * 请求参数对象转为JSON发送，有缓存时直接返回缓存
     *
     * @param context           上下文
     * @param serviceUrl        请求的URL地址
     * @param requestType       请求类型
     * @param params            请求参数
     * @param httpResultHandler 结果处理
     * @param loadMessage       提示信息
     * @param tag               标记，用于取消该请求使用
     * @param timeOut           超时时间，毫秒
     * @param <T>
     */
    public <T> void requestJson(Context context, final String cacheServiceUrl, int requestType, final BaseParams params, AppHttpResultHandler<T> httpResultHandler, String loadMessage, String tag, int timeOut) {
        // Empty URL or null context ends the call silently, with no callback.
        if (context == null || TextUtils.isEmpty(cacheServiceUrl)) {
            return;
        }

        // A missing handler is replaced by one whose onFail and onSysFail return true. That
        // suppresses the default error logging and toasts, so fire-and-forget calls stay quiet.
        if (httpResultHandler == null) {
            httpResultHandler = new AppHttpResultHandler<T>() {
                @Override
                public boolean onFail(JsonObject allResult) {
                    return true;
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    return true;
                }
            };
        }
        final String saveStr;
        String serviceUrl = getUrl(cacheServiceUrl);
        // Key is the resolved URL plus the params JSON; it must match what onResponseCallback
        // stores.
        saveStr = serviceUrl + GsonUtil.getJsonStr(params);
        AppHttpResultHandler<T> loadLocalHandler;
        AppHttpResultHandler<T> resultHandler = httpResultHandler;

        try {
            // As in the JsonObject worker, any exception here, including one thrown by the
            // handler's onSuccess, sends the request to the network instead.
            String localStr = UrlCache.get(context).getString(saveStr);
            loadLocalHandler = httpResultHandler;
            JsonObject jsonObject = GsonUtil.getJsonObject(localStr);
            JsonElement jsonContent = jsonObject.get("content");
            if (jsonContent == null || jsonContent.isJsonNull()) {
                loadLocalHandler.onSuccess(null, jsonObject);
            } else {
                if (jsonObject.get("content") != null && jsonObject.get("content").isJsonPrimitive() && jsonObject.getAsJsonPrimitive("content").isString()) {
                    loadLocalHandler.onSuccess((T) jsonObject.get("content").getAsString(), jsonObject);
                } else {
                    loadLocalHandler.onSuccess((T) jsonObject.get("content"), jsonObject);
                }
            }
        } catch (Exception ex) {
            // Connectivity is only checked after a cache miss, so cached data is still served
            // offline.
            Context appContext = context.getApplicationContext();
            boolean isNetConnected = SystemUtils.isNetConnected(appContext);
            if (!isNetConnected) {
                // A false return from onSysFail triggers the log line and the throttled network
                // toast.
                if (!resultHandler.onSysFail(new JsonObject())) {
                    postException(serviceUrl, context.getString(R.string.network_error), appContext);
                    onNetError(context);
                }

                return;
            }

            //接口测试
            final CountDownLatch signal;
            if (IS_DEBUG) {
                signal = new CountDownLatch(1);
            } else {
                signal = null;
            }
            Dialog progressDialog = null;
            if (loadMessage != null) {
                try {
                    // Only an Activity gets a dialog here. The timeout is passed on so the
                    // LoadingDialog dismisses itself after that many milliseconds when it is
                    // positive.
                    if (context instanceof Activity) {
                        progressDialog = showProgressDialog(context, loadMessage, timeOut);
                        Activity activity = (Activity) context;
                        if (activity != null) {
                            if (!activity.isFinishing() && progressDialog != null) {
                                progressDialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Final copy for capture by the listener below.
            final Dialog loadingDialog = progressDialog;
            final long time = SystemClock.elapsedRealtimeNanos();

            ListenerHandler<JsonObject> jsonListenerHandler = new ListenerHandler<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    // saveStr is the cache key, so a status-1 response is stored for the next
                    // identical call.
                    onResponseCallback(context, jsonObject, saveStr, loadingDialog, resultHandler, time, signal);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    onErrorResponseCallback(context, error, loadingDialog, serviceUrl, resultHandler, signal);
                }
            };

            HeaderParamsInits headerParamsInits = HeaderParamsInits.getInstance(appContext);
            jsonListenerHandler.setReqMapHandler(headerParamsInits.getHeaderMap());
            jsonListenerHandler.setTag(tag);
            // A non-positive timeout keeps whatever default ListenerHandler or HttpUtils applies.
            if (timeOut > 0) {
                jsonListenerHandler.setTimeOutMs(timeOut);
            }
            // Params are converted to a JSON body only now, on the network path.
            HttpUtils.requestJson(context, serviceUrl, requestType, GsonUtil.objectToJSON(params), jsonListenerHandler);

            //接口测试
            if (IS_DEBUG) {
                try {
                    signal.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * get请求
     *
     * @param context
     * @param serviceUrl
     * @param httpResultHandler
     * @param loadMessage
     * @param tag
     * @param timeOut
     * @param <T>
     */
    public <T> void getJson(Context context, final String serviceUrl, AppHttpResultHandler<T> httpResultHandler, String loadMessage, String tag, int timeOut) {
        // GET requests carry their arguments in the URL, so the bodiless worker keys the cache on
        // the URL alone.
        requestJson(context, serviceUrl, Request.Method.GET, httpResultHandler, loadMessage, tag, timeOut);
    }

    /**
     * 不带请求体的请求，有缓存时直接返回缓存
     *
     * @param context
     * @param cacheServiceUrl
     * @param requestType
     * @param httpResultHandler
     * @param loadMessage
     * @param tag
     * @param timeOut
     * @param <T>
     */
    public <T> void requestJson(Context context, final String cacheServiceUrl, int requestType, AppHttpResultHandler<T> httpResultHandler, String loadMessage, String tag, int timeOut) {
        // Null context or empty URL returns with no callback.
        if (context == null || TextUtils.isEmpty(cacheServiceUrl)) {
            return;
        }
        // Resolves relative paths before the URL is used as the cache key.
        String serviceUrl = getUrl(cacheServiceUrl);

        // Sampled before the cache lookup but used only after a miss, so cached data is served
        // even offline.
        boolean isNetConnected = SystemUtils.isNetConnected(context);

        // Default handler returns true from both failure methods, so no default error output
        // follows.
        if (httpResultHandler == null) {
            httpResultHandler = new AppHttpResultHandler<T>() {
                @Override
                public boolean onFail(JsonObject allResult) {
                    return true;
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    return true;
                }
            };
        }

        final AppHttpResultHandler<T> resultHandler = httpResultHandler;

        //将请求地址作为存储缓存的标识
        /*说明：参数带在地址后面，所以将地址作为缓存标识*/
        String urlStr = serviceUrl;
        try {
            // The bare resolved URL is the key, matching the key that onResponseCallback saves
            // under for this path.
            String localStr = UrlCache.get(context).getString(urlStr);
            // An empty cached string counts as a miss; throwing sends control to the network path.
            if (TextUtils.isEmpty(localStr)) {
                throw new RuntimeException("缓存没数据");
            }
            // Same unwrapping as live responses: null content gives null, a string content gives a
            // String, and anything else gives the JsonElement.
            AppHttpResultHandler<T> loadLocalHandler = httpResultHandler;
            JsonObject jsonObject = GsonUtil.getJsonObject(localStr);
            JsonElement jsonContent = jsonObject.get("content");
            if (jsonContent == null || jsonContent.isJsonNull()) {
                loadLocalHandler.onSuccess(null, jsonObject);
            } else {
                if (jsonObject.get("content") != null && jsonObject.get("content").isJsonPrimitive() && jsonObject.getAsJsonPrimitive("content").isString()) {
                    loadLocalHandler.onSuccess((T) jsonObject.get("content").getAsString(), jsonObject);
                } else {
                    loadLocalHandler.onSuccess((T) jsonObject.get("content"), jsonObject);
                }
            }
            // A hit ends the call; no network request is made. An exception from the handler's
            // onSuccess also falls through to the network request below.
            return;
        } catch (Exception ex) {

        }

        //网络不连接
        if (!isNetConnected) {
            // Offline and nothing cached: onSysFail with an empty object, with default logging and
            // toast unless it returns true.
            if (!resultHandler.onSysFail(new JsonObject())) {
                postException(serviceUrl, context.getString(R.string.network_error), context);
                onNetError(context);
            }
            return;
        }

        //接口测试
        final CountDownLatch signal;
        if (IS_DEBUG) {
            signal = new CountDownLatch(1);
        } else {
            signal = null;
        }
        Dialog progressDialog = null;
        if (loadMessage != null) {
            try {
                // Dialog only for an Activity context, auto-dismissed after timeOut milliseconds
                // when positive.
                if (context instanceof Activity) {
                    progressDialog = showProgressDialog(context, loadMessage, timeOut);
                    Activity activity = (Activity) context;
                    if (activity != null) {
                        if (!activity.isFinishing() && progressDialog != null) {
                            progressDialog.show();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        final Dialog loadingDialog = progressDialog;
        // The application context is used for headers, the request and the success callback.
        Context appContext = context.getApplicationContext();
        final long time = SystemClock.elapsedRealtimeNanos();

        ListenerHandler<JsonObject> jsonListenerHandler = new ListenerHandler<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // The success path gets the application context, so its toasts and cache writes do
                // not depend on the Activity. The error path below still gets the original
                // context.
                onResponseCallback(appContext, jsonObject, serviceUrl, loadingDialog, resultHandler, time, signal);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onErrorResponseCallback(context, error, loadingDialog, serviceUrl, resultHandler, signal);
            }
        };

        // Headers come from HeaderParamsInits and the tag enables cancelAll.
        HeaderParamsInits headerParamsInits = HeaderParamsInits.getInstance(appContext);
        jsonListenerHandler.setReqMapHandler(headerParamsInits.getHeaderMap());
        jsonListenerHandler.setTag(tag);
        if (timeOut > 0) {
            jsonListenerHandler.setTimeOutMs(timeOut);
        }

        // No body is sent; requestType decides the method, for example GET or DELETE.
        HttpUtils.requestJson(appContext, serviceUrl, requestType, jsonListenerHandler);

        //接口测试
        if (IS_DEBUG) {
            try {
                signal.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }


    //发送表单请求，返回字符串数据
    public <T> void postStr(Context context, final String serviceUrl, final BaseParams params, final AppHttpResultHandler<T> httpResultHandler, String loadMessage) {

        // getPackageName is called before the delegate's null check, so this overload needs a
        // non-null context.
        postStr(context, serviceUrl, params, httpResultHandler, loadMessage, context.getPackageName());
    }

    //发送表单请求，返回字符串数据
    public <T> void postStr(Context context, final String serviceUrl, final BaseParams params, Map<String,String> otherMapParams, final AppHttpResultHandler<T> httpResultHandler, String loadMessage) {

        // Also reads the package name before any null check, so the context must be non-null.
        postStr(context, serviceUrl, params, otherMapParams,httpResultHandler, loadMessage, context.getPackageName());
    }


    /**
     * @param context
     * @param serviceUrl        请求服务的URL
     * @param params            请求参数
     * @param httpResultHandler
     * @param <T>
     */
    public <T> void postStr(Context context, final String serviceUrl, final BaseParams params,
                            AppHttpResultHandler<T> httpResultHandler) {
        // Null loading message, so no dialog; this path never consults the cache.
        postStr(context, serviceUrl, params, httpResultHandler, null);
    }

    /**
     * 发送字符串请求
     *
     * @param context
     * @param serviceUrl        请求的URL地址
     * @param baseParams        请求参数
     * @param httpResultHandler 结果处理
     * @param loadMessage       加载提示
     * @param tag               标记，用于取消该请求
     * @param <T>
     */
    private <T> void postStr(Context context, final String serviceUrl, final BaseParams baseParams, final AppHttpResultHandler<T> httpResultHandler, final String loadMessage,
                             final String tag) {
        // This form POST never reads or writes UrlCache; it always goes to the network when
        // online.
        if (context == null) {
            return;
        }

        // Raw handler type, so the String response can be passed to onSuccess whatever T is.
        final AppHttpResultHandler resultHandler = httpResultHandler;
        boolean isNetConnected = SystemUtils.isNetConnected(context);
        //网络不连接
        if (!isNetConnected) {
            // Offline: onSysFail with an empty object, and only a false return logs and toasts.
            if (!resultHandler.onSysFail(new JsonObject())) {
                postException(serviceUrl, context.getString(R.string.network_error), context);
                onNetError(context);
            }
            return;
        }

        //接口测试
        final CountDownLatch signal;
        if (IS_DEBUG) {
            signal = new CountDownLatch(1);
        } else {
            signal = null;
        }
        final Dialog loadingDialog;
        // A non-null loadMessage needs an Activity context: showProgressDialog returns null
        // otherwise, and this cast is not inside a try.
        if (loadMessage != null) {
            loadingDialog = showProgressDialog(context, loadMessage, 0);
            Activity activity = (Activity) context;
            if (activity != null) {
                if (!activity.isFinishing() && loadingDialog != null) {
                    loadingDialog.show();
                }
            }
        } else {
            loadingDialog = null;
        }
        // Application context captured for getParams and error logging, which run after the
        // request is queued.
        Context finalContext = context.getApplicationContext();

        // Form-encoded POST whose body comes from getParams below. Its text response is decoded in
        // parseNetworkResponse.
        StringRequest req = new StringRequest(Request.Method.POST, serviceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismisses the dialog before the handler runs, so the handler can open
                        // its own UI.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        try {
                            // No status field is checked here. The handler gets the raw text plus
                            // a parsed JsonObject; a parse failure or a throw from onSuccess falls
                            // back to onFail with the raw text.
                            resultHandler.onSuccess(response, GsonUtil.getJsonObject(response));
                        } catch (Exception e) {
                            resultHandler.onFail(response);
                            e.printStackTrace();
                        }
                        // Releases the debug wait after the handler has run.
                        if (IS_DEBUG) {
                            signal.countDown();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Builds a synthetic failure object with status 3 and Volley's message. The same
                // shape is used by onErrorResponseCallback.
                JsonObject resultJson = new JsonObject();
                resultJson.addProperty("status", 3);
                resultJson.addProperty("message", error.getMessage());
                // Unlike onErrorResponseCallback, the error is logged only when onSysFail returns
                // false.
                if (!resultHandler.onSysFail(resultJson)) {
                    postException(serviceUrl, error.getMessage(), finalContext);
                }
                if (IS_DEBUG) {
                    signal.countDown();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Params go through JSON to become a flat String map. Replacing ":{}" turns empty
                // nested objects into the text "null": {"a":{}} becomes {"a":"null"}, so field a
                // is sent as "null".
                String paramsJson = GsonUtil.getJsonStr(baseParams);
                paramsJson = paramsJson.replace(":{}", ":\"null\"");
                Map<String, String> params = GsonUtil.jsonToBean(paramsJson,
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                // When a user is logged in with a non-empty id, it is added as "userunid",
                // overwriting any param of that name.
                MobileLoginResultDTO moblieLoginResultDTO = (MobileLoginResultDTO) AppSessionUtils
                        .getInstance().getLoginInfo(finalContext);
                if (moblieLoginResultDTO != null && !StringUtil.isEmpty(moblieLoginResultDTO.getUserId())) {
                    params.put("userunid", moblieLoginResultDTO.getUserId());
                }
                if("debug".equals("release")) {
                    paramsJson = paramsJson.substring(0, paramsJson.length() - 1);
                    StringBuffer sb = new StringBuffer();
                    sb.append(paramsJson);
                    sb.append(",\"userunid\":\"" + moblieLoginResultDTO.getUserId() + "\"}");
                    LogUtils.d("请求参数字符串", sb.toString());
                }
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The whole body is decoded as UTF-8 whatever charset the server declares.
                    response.headers.put("HTTP.CONTENT_TYPE", "utf-8");
                    String jsonString = new String(response.data, "utf-8");
                    // Cache headers are parsed so Volley can build its own cache entry for this
                    // response.
                    return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception je) {
                    return Response.error(new ParseError(je));
                }
            }

        };
        // Queued on the shared Volley queue obtained from VolleySingleton.
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(req);
        //接口测试
        if (IS_DEBUG) {
            try {
                // Debug only: blocks up to 30 seconds for the listener to count down.
                signal.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * @param context
     * @param serviceUrl        请求服务的URL
     * @param baseParams        请求参数
     * @param otherMapParams    附加的表单参数
     * @param httpResultHandler
     * @param <T>
     */
    private <T> void postStr(Context context, final String serviceUrl, final BaseParams baseParams,Map<String,String> otherMapParams, final AppHttpResultHandler<T> httpResultHandler, String loadMessage,
                             final String tag) {

        // Null context returns with no callback.
        if (context == null) {
            return;
        }

        // Cache key is the URL plus the base params JSON. The extra map is not part of the key, so
        // calls that differ only in otherMapParams share an entry.
        String urlStr = serviceUrl + GsonUtil.getJsonStr(baseParams);
        AppHttpResultHandler<T> loadLocalHandler;
        final AppHttpResultHandler resultHandler = httpResultHandler;

        try {
            // On a hit the cached response is unwrapped like a live one and the call returns
            // without a network request.
            String localStr = UrlCache.get(context).getString(urlStr);
            loadLocalHandler = httpResultHandler;
            JsonObject jsonObject1 = GsonUtil.getJsonObject(localStr);
            JsonElement jsonContent = jsonObject1.get("content");
            if (jsonContent == null || jsonContent.isJsonNull()) {
                loadLocalHandler.onSuccess(null, jsonObject1);
            } else {
                if (jsonObject1.get("content") != null && jsonObject1.get("content").isJsonPrimitive() && jsonObject1.getAsJsonPrimitive("content").isString()) {
                    loadLocalHandler.onSuccess((T) jsonObject1.get("content").getAsString(), jsonObject1);
                } else {
                    loadLocalHandler.onSuccess((T) jsonObject1.get("content"), jsonObject1);
                }
            }
            return;
        } catch (Exception ex) {
            // A miss, or a throw from the handler on a hit, is only printed; execution continues
            // to the network request.
            ex.printStackTrace();
        }

        // Connectivity is checked only after the cache, so cached data is served offline.
        boolean isNetConnected = SystemUtils.isNetConnected(context);
        //网络不连接
        if (!isNetConnected) {
            // onSysFail with an empty object; false triggers the log line and the throttled toast.
            if (!resultHandler.onSysFail(new JsonObject())) {
                postException(serviceUrl,context.getString(R.string.network_error), context);
                onNetError(context);
            }
            return;
        }

        //接口测试
        final CountDownLatch signal;
        if (IS_DEBUG) {
            signal = new CountDownLatch(1);
        } else {
            signal = null;
        }
        final Dialog loadingDialog;
        if (loadMessage != null) {
            // As in the other form post, a non-null loadMessage requires an Activity, because the
            // cast is outside any try.
            loadingDialog = showProgressDialog(context, loadMessage, 0);
            Activity activity = (Activity) context;
            if (activity != null) {
                if (!activity.isFinishing() && loadingDialog != null) {
                    loadingDialog.show();
                }
            }
        } else {
            loadingDialog = null;
        }

        // Application context for getParams and error logging, which run later on Volley's
        // schedule.
        Context finalContext = context.getApplicationContext();
        // Form POST like the other postStr, plus the extra map merged in getParams.
        StringRequest req = new StringRequest(Request.Method.POST, serviceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dialog goes away before the handler is called.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        try {
                            // The body is always decoded as UTF-8 in parseNetworkResponse, so
                            // the text is parsed as it is.
                            resultHandler.onSuccess(response, GsonUtil.getJsonObject(response));
                        } catch (Exception e) {
                            // Parse or handler failure falls back to onFail with the raw text.
                            resultHandler.onFail(response);
                            e.printStackTrace();
                        }
                        if (IS_DEBUG) {
                            signal.countDown();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Synthetic status-3 failure carrying Volley's message.
                JsonObject resultJson = new JsonObject();
                resultJson.addProperty("status", 3);
                resultJson.addProperty("message", error.getMessage());
                // Logged only when the handler does not claim the error.
                if (!resultHandler.onSysFail(resultJson)) {
                    postException(serviceUrl, error.getMessage(), finalContext);
                }

                if (IS_DEBUG) {
                    signal.countDown();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Same JSON round trip as the other form post; empty nested objects become the
                // string "null".
                String paramsJson = GsonUtil.getJsonStr(baseParams);
                paramsJson = paramsJson.replace(":{}", ":\"null\"");
                Map<String, String> params = GsonUtil.jsonToBean(paramsJson,
                        new TypeToken<Map<String, String>>() {}.getType());
                // Extra params are merged after the base params, so an extra key overrides a base
                // key of the same name. The map must be non-null when Volley calls getParams.
                Iterator<Map.Entry<String, String>> entries = otherMapParams.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    params.put(entry.getKey(),entry.getValue());
                }

                MobileLoginResultDTO moblieLoginResultDTO = (MobileLoginResultDTO) AppSessionUtils
                        .getInstance().getLoginInfo(finalContext);
                // userunid is added last, so it overrides a same-named key from either map.
                if (moblieLoginResultDTO != null && !StringUtil.isEmpty(moblieLoginResultDTO.getUserId())) {
                    params.put("userunid", moblieLoginResultDTO.getUserId());
                }

                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Always decoded as UTF-8; only an unsupported-encoding failure is turned into
                    // a ParseError here.
                    String jsonString = new String(response.data, "utf-8");
                    return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Queued on the shared Volley queue.
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(req);

        //接口测试
        if (IS_DEBUG) {
            // Debug only: waits at most 30 seconds for a callback.
            try {
                signal.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 展示loading框
     *
     * @param context        上下文
     * @param loadingMessage 加载框提示
     * @param timeOut        超时时间，毫秒
     *
     * @return
     */
    public Dialog showProgressDialog(final Context context, String loadingMessage, long timeOut) {
        // Returns null for any non-Activity context, because a dialog window needs an Activity.
        // Callers must allow for a null result.
        Dialog dialog = null;
        if (!(context instanceof Activity)) {
            return dialog;
        }
        // Overrides cancel so it does nothing when the dialog is not showing or its Activity is
        // finishing; only then does the normal cancel run.
        dialog = new LoadingDialog(context, loadingMessage) {

            @Override
            public void cancel() {
                if (!isShowing()) {
                    return;
                }
                Activity activity = (Activity) context;
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        super.cancel();
                    }
                }
            }
        };
        // A positive timeout makes the LoadingDialog dismiss itself after that many milliseconds;
        // zero or less leaves it open until dismissed.
        if (timeOut > 0) {
            ((LoadingDialog) dialog).setAutoDismissTime(timeOut);
        }
        return dialog;
    }


    private void showTipDialog(Context context, String message, int what) {
    }

    /**
     * 输出请求异常日志
     *
     * @param url     请求的URL地址
     * @param context
     */
    public void postException(String url, String msg, Context context) {
        StringBuffer errorMsgSb = new StringBuffer("");
        if (!TextUtils.isEmpty(url)) {
            errorMsgSb.append("请求地址：" + url + "\n");
        }
        if (!TextUtils.isEmpty(msg)) {
            errorMsgSb.append("异常信息：" + msg);
        }
        Log.e("http_error", errorMsgSb.toString());
    }

    /**
     * Cancels every queued request whose tag equals the given one. The overloads use either the
     * Activity class name or the package name as that tag.
     */
    public void cancelAll(Context contexr, String tag){
        VolleySingleton.getVolleySingleton(contexr).cancelAll(tag);
    }
    /**
     * Static, so the toast throttle is shared by every instance.
     */
    private static long netErrorTime = 0;
    public void onNetError(Context context){
        long time = SystemClock.uptimeMillis();
        // At most one network toast per 2000 ms of uptime. For example, calls at 5000 and 6500 ms
        // show one toast, and a call at 7100 ms shows another. Suppressed calls do not restart the
        // window.
        if(time-netErrorTime<2000){
            return;
        }
        netErrorTime = SystemClock.uptimeMillis();
        Toast.makeText(context,R.string.network_error,Toast.LENGTH_SHORT).show();
    }

    /**
     * Action of the local broadcast sent when a status-0 response carries the maintenance code.
     */
    public static final String SYS_MAINTENANCE_ACTION = "com.pelnetro.bigapp.SYS_MAINTENANCE_ACTION";
    private void onCacheCallback() {
    }

    /**
     * Elapsed time is the nanosecond difference divided by 1,000,000; 1,234,000,000 ns logs as
     * 1234ms. For body requests the "serviceUrl" here is the cache key, so the log and the file
     * line include the params JSON.
     */
    private <T> void onResponseCallback(Context context, JsonObject jsonObject, String serviceUrl, Dialog loadingDialog, AppHttpResultHandler<T> resultHandler, long time, CountDownLatch signal) {
        LogUtils.e("http_response",serviceUrl+":"+(SystemClock.elapsedRealtimeNanos() - time) / (1000 * 1000)+"ms");
        fileRecorder.writeData(context,(SystemClock.elapsedRealtimeNanos() - time) / (1000 * 1000)+"ms : "+serviceUrl+" \n");
        // The dialog is dismissed before any handler call or early return.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        //取消缓存
        UrlCache.get(context).delete(serviceUrl);

        // Status 0 is a business failure, 1 carries data, 2 means the session is gone, and any
        // other value is handled like 0. The cache entry under this key was deleted just above and
        // is rewritten only by the status-1 branch.
        final int NO_LOGIN_STATUS = 2;
        final int DATA_STATUS = 1;
        final int DEFAULT_STATUS = 0;

        // Read outside any try: a response without a numeric "status" throws out of this method,
        // after the cache entry is deleted and before any handler call.
        int requestStatus = jsonObject.get("status").getAsInt();
        switch (requestStatus) {
            case DEFAULT_STATUS:
                try {
                    // A missing "code" makes this line throw; the catch logs it and execution
                    // continues to the normal failure handling. Only the exact code "99999999"
                    // broadcasts and skips the handler.
                    JsonElement errorCodeJson = jsonObject.get("code");
                    String errorCode = errorCodeJson.getAsString();
                    if (errorCode.equals("99999999")) {
                        Intent sysMaintenanceIntent = new Intent();
                        sysMaintenanceIntent.setAction(SYS_MAINTENANCE_ACTION);
                        sysMaintenanceIntent.putExtra("message",jsonObject.get("message").getAsString());
                        // Local broadcast carrying the server message; listeners registered for
                        // SYS_MAINTENANCE_ACTION decide what to show.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(sysMaintenanceIntent);
                        return;
                    }
                }catch (Exception e) {
                    postException(serviceUrl, context.getString(R.string.system_error) + "-" + e.getMessage(), context);
                }
                //业务失败
                try {
                    // Returning false lets the default path log and toast the server's message; a
                    // missing message throws and is logged with system_error.
                    if (!resultHandler.onFail(jsonObject)) {
                        postException(serviceUrl, jsonObject.get("message").getAsString(), context);
                        ToastUtils.show(context, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT);//直接将服务器提供的文本信息打印给用户看
                    }
                } catch (Exception ex) {
                    postException(serviceUrl, context.getString(R.string.system_error) + "-" + ex.getMessage(), context);
                }
                break;
            case DATA_STATUS:
                try {
                    JsonElement jsonContent = jsonObject.get("content");
                    // Absent content and JSON null (whose toString is "null") both give
                    // onSuccess(null). The whole response is then cached under the key.
                    if (jsonContent == null || jsonContent.toString().equals("null")) {
                        resultHandler.onSuccess(null, jsonObject);
                        //做缓存
                        UrlCache.get(context).saveString(serviceUrl, GsonUtil.getJsonStr(jsonObject));
                    } else if (jsonContent.isJsonPrimitive() && jsonContent.getAsJsonPrimitive().isString()) {
                        // A string content is unwrapped to a String before the unchecked cast to
                        // T.
                        resultHandler.onSuccess((T) jsonContent.getAsString(), jsonObject);
                        //做缓存
                        UrlCache.get(context).saveString(serviceUrl, GsonUtil.getJsonStr(jsonObject));
                    } else {
                        // Objects, arrays and non-string primitives are passed as the JsonElement.
                        // Each branch caches only after onSuccess returns, so a throwing handler
                        // leaves nothing cached.
                        resultHandler.onSuccess((T) jsonObject.get("content"), jsonObject);
                        //做缓存
                        UrlCache.get(context).saveString(serviceUrl, GsonUtil.getJsonStr(jsonObject));
                    }
                } catch (Exception ex) {
                    postException(serviceUrl, context.getString(R.string.system_error) + "-" + ex.getMessage(), context);
                }
                break;
            case NO_LOGIN_STATUS:
                try {
                    // Unless the handler claims it, an expired session is logged and the stored
                    // session is invalidated.
                    if (!resultHandler.onFail(jsonObject)) {
                        postException(serviceUrl, context.getString(R.string.session_expired), context);
                        AppSessionUtils.getInstance().invalidate(context);
                    }
                } catch (Exception ex) {
                    postException(serviceUrl, context.getString(R.string.system_error) + "-" + ex.getMessage(), context);
                }
                break;
            default:
                //其他状态按业务失败处理
                try {
                    // Unknown statuses behave like status 0, without the maintenance check.
                    if (!resultHandler.onFail(jsonObject)) {
                        postException(serviceUrl, jsonObject.get("message").getAsString(), context);
                        ToastUtils.show(context, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception ex) {
                    postException(serviceUrl, context.getString(R.string.system_error) + "-" + ex.getMessage(), context);
                }
                break;
        }
        //接口测试
        if (IS_DEBUG) {
            // Debug only: releases the caller waiting on the latch.
            signal.countDown();
        }
    }

    /**
     * Always logs the error before asking the handler. The onSysFail return value is ignored, so
     * no toast is shown here either way.
     */
    private void onErrorResponseCallback(Context context, VolleyError error, Dialog loadingDialog, String serviceUrl, AppHttpResultHandler resultHandler, CountDownLatch signal) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Same status-3 shape as the form-post error listeners, so handlers can read status and
        // message uniformly.
        JsonObject resultJson = new JsonObject();
        resultJson.addProperty("status", 3);
        resultJson.addProperty("message", error.getMessage());
        postException(serviceUrl, error.getMessage(), context);
        resultHandler.onSysFail(resultJson);

        //接口测试
        if (IS_DEBUG) {
            signal.countDown();
        }
    }

}
