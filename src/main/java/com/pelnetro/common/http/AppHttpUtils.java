/*
 * Static facade in which every method forwards to the shared AppHttpApi instance and fills in
 * arguments the caller left out. Overloads vary by body type (BaseParams or JsonObject), HTTP
 * verb, optional loading message, timeout and request tag. Where this class picks the tag, it uses
 * the context's package name. The exceptions are the Activity overloads of updateFiles and
 * BaseParams postJson, which use the activity's class name. The shortest overloads pass no tag at
 * all and leave that choice to AppHttpApi. cancelAll takes a tag, so a caller must know which
 * default applied before it can cancel a request.
 */
package com.pelnetro.common.http;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.common.params.UploadFilesParams;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.Map;

public class AppHttpUtils {

    /**
     * Passes a null loading message and no tag, so AppHttpApi's own five-argument overload decides
     * the tag.
     */
    public static <T> void postJson(Context context, String url, BaseParams params,
            AppHttpResultHandler<T> httpResultHandler) {
        AppHttpApi.getInstance().postJson(context, url, params, httpResultHandler, null);
    }

    /**
     * Both the loading message and the tag go out as null; only the timeout is passed through to
     * AppHttpApi.
     */
    public static <T> void postJson(Context context, String url, BaseParams params,
            AppHttpResultHandler<T> httpResultHandler, int timeOut) {
        AppHttpApi.getInstance().postJson(context, url, params, httpResultHandler, null,
                null, timeOut);
    }

    /**
     * Tags the upload with the activity's class name, which is the tag a caller must later pass to
     * cancelAll to target it.
     */
    public static <T> void updateFiles(Activity context, String url, UploadFilesParams params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().updateFiles(context, url, params, httpResultHandler, loadingMsg,
                context.getClass().getName());
    }

    /**
     * Tags by package name, so uploads started through it share one tag with the other
     * package-name-tagged requests of this app.
     */
    private static <T> void updateFiles(Context context, String url, UploadFilesParams params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().updateFiles(context, url, params, httpResultHandler, loadingMsg,
                context.getPackageName());
    }

    private static <T> void updateFiles(Context context, String url, UploadFilesParams params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg, String tag) {
        AppHttpApi.getInstance().updateFiles(context, url, params, httpResultHandler, loadingMsg,
                tag);
    }

    /**
     * Unlike the BaseParams Activity overload, this JsonObject one tags by package name rather
     * than by class name.
     */
    public static <T> void postJson(Activity context, String url, JsonObject params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().postJson(context, url, params, httpResultHandler, loadingMsg,
                context.getPackageName());
    }


    /**
     * The tag is the package name, so cancelAll with that name also reaches every other request
     * tagged the same way.
     */
    public static <T> void getJson(Context context, String url,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().getJson(context, url, httpResultHandler, loadingMsg, context
                .getPackageName());
    }

    /**
     * Same as the four-argument form, with a null loading message.
     */
    public static <T> void getJson(Context context, String url,
            AppHttpResultHandler<T> httpResultHandler) {
        AppHttpApi.getInstance()
                .getJson(context, url, httpResultHandler, null, context.getPackageName());
    }

    public static <T> void deleteJson(Context context, String url,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().deleteJson(context, url, httpResultHandler, loadingMsg,
                context.getPackageName());
    }

    public static <T> void deleteJson(Context context, String url,
            AppHttpResultHandler<T> httpResultHandler) {
        AppHttpApi.getInstance()
                .deleteJson(context, url, httpResultHandler, null, context.getPackageName());
    }

    /**
     * Unlike the five-argument JsonObject overload, this one passes no tag and leaves the choice
     * to AppHttpApi.
     */
    public static <T> void postJson(Context context, String url, JsonObject params,
            AppHttpResultHandler<T> httpResultHandler) {
        AppHttpApi.getInstance().postJson(context, url, params, httpResultHandler, null);
    }

    public static <T> void postJson(Context context, String url, JsonObject params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().postJson(context, url, params, httpResultHandler, loadingMsg,
                context.getPackageName());
    }

    public static <T> void postJson(Context context, String url, JsonObject params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg, String tag) {
        AppHttpApi.getInstance().postJson(context, url, params, httpResultHandler, loadingMsg, tag);
    }

    /**
     * Overload choice follows the static type. An Activity reference lands here and tags by class
     * name, while the same object held as a Context reaches the next overload and tags by package
     * name.
     */
    public static <T> void postJson(Activity context, String url, BaseParams params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().postJson(context, url, params, httpResultHandler, loadingMsg,
                context.getClass().getName());
    }

    public static <T> void postJson(Context context, String url, BaseParams params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().postJson(context, url, params, httpResultHandler, loadingMsg,
                context.getPackageName());
    }

    /**
     * Keeps the package-name tag while also passing the timeout, unlike the earlier timeout
     * overload, which sends null for both loading message and tag.
     */
    public static <T> void postJson(Context context, String url, BaseParams params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg, int timeOut) {
        AppHttpApi.getInstance().postJson(context, url, params, httpResultHandler, loadingMsg,
                context.getPackageName(), timeOut);
    }

    public static <T> void putJson(Context context, String url, BaseParams params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().putJson(context, url, params, httpResultHandler, loadingMsg,
                context.getPackageName());
    }

    public static <T> void putJson(Context context, String url, JsonObject params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().putJson(context, url, params, httpResultHandler, loadingMsg,
                context.getPackageName());
    }

    public static <T> void postJson(Context context, String url, BaseParams params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg, String tag) {
        AppHttpApi.getInstance().postJson(context, url, params, httpResultHandler, loadingMsg, tag);
    }


    /**
     * No postStr overload here supplies a tag, so for these requests the tag choice stays with
     * AppHttpApi.
     */
    public static <T> void postStr(Context context, String url, BaseParams params,
            AppHttpResultHandler<T> httpResultHandler) {
        AppHttpApi.getInstance().postStr(context, url, params, httpResultHandler, null);
    }


    public static <T> void postStr(Context context, String url, BaseParams params,
            AppHttpResultHandler<T> httpResultHandler, String loadingMsg) {
        AppHttpApi.getInstance().postStr(context, url, params, httpResultHandler, loadingMsg);
    }

    /**
     * 除基础参数外可附带自定义参数
     */
    public static <T> void postStr(Context context, String url, BaseParams params,
            Map<String, String> contentParams, AppHttpResultHandler<T> httpResultHandler,
            String loadingMsg) {
        AppHttpApi.getInstance()
                .postStr(context, url, params, contentParams, httpResultHandler, loadingMsg);
    }

    /**
     * 取消tag对应的所有网络请求
     */
    public static void cancelAll(Context context, String tag) {
        // The tag must equal the one used when sending: the package name for most overloads here,
        // or the activity class name for the Activity ones.
        AppHttpApi.getInstance().cancelAll(context, tag);
    }

}
