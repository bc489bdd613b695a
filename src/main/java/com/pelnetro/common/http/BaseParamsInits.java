/*
 * Copies the process-wide appId and siteAreaCode into outgoing request parameters, either a
 * BaseParams entity or a Gson JsonObject. The two values live in static fields written by the
 * static setters, so every instance made by getInstance fills in whatever was last set.
 */
package com.pelnetro.common.http;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 公共请求参数：appId、站点区域，来自 app_config.json
 */
public class BaseParamsInits {

    /**
     * Both start as empty strings, so calling initParms before the setters copies empty values
     * rather than skipping the fields.
     */
    private static String appId = "";
    private static String siteAreaCode = "";

    private Context context;

    private BaseParamsInits(Context context) {
        // Keeps the application context, which outlives any Activity passed in.
        this.context = context.getApplicationContext();
    }

    public static BaseParamsInits getInstance(Context context) {
        return new BaseParamsInits(context);
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        BaseParamsInits.appId = appId;
    }

    public static String getSiteAreaCode() {
        return siteAreaCode;
    }

    public static void setSiteAreaCode(String siteAreaCode) {
        BaseParamsInits.siteAreaCode = siteAreaCode;
    }

    /**
     * 填入公共参数
     */
    public void initParms(BaseParams params) {
        if (params == null) {
            return;
        }
        params.setAppId(appId);
        params.setSiteAreaCode(siteAreaCode);
    }

    /**
     * 填入公共参数，已有的同名字段会被覆盖
     */
    public void initParms(JsonObject params) {
        if (params == null) {
            return;
        }
        params.addProperty("appId", appId);
        params.addProperty("siteAreaCode", siteAreaCode);
    }
}
