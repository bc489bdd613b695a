/*
 * Builds request URLs for the authentication center backend and sends them as JSON GET calls,
 * passing each response to the caller's AppHttpResultHandler. It also holds the callback key
 * shared across the app, the numeric authentication type codes, and a mutable static AUTH_TYPE
 * that any code can read or overwrite.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.api;

import android.content.Context;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

/**
 * 认证公共接口
 */
public class AuthCenterApi {
    /**
     * caller调用callback的key，app共用，唯一
     */
    public final static String KEY_CALLBACK = "KEY_CALLBACK_AUTH_CENTER";
    /**
     * 个人身份证认证
     */
    public final static int TYPE_PERSONAL = 1;
    /**
     * 人脸认证
     */
    public final static int TYPE_FACE = 2;
    /**
     * 银行卡认证
     */
    public final static int TYPE_BANKCARD = 3;
    /**
     * 线下个人认证
     */
    public final static int TYPE_OFFLINE_PERSONAL = 4;
    /**
     * 法人认证
     */
    public final static int TYPE_ENTERPRISE = 5;
    /**
     * 线下企业认证
     */
    public final static int TYPE_OFFLINE_ENTERPRISE = 6;
    /**
     * 用户认证类型
     */
    public static int AUTH_TYPE = 0;

    /**
     * 获取用户认证的状态
     *
     * @param context
     * @param appHttpResultHandler
     */
    public static void getAuthList(Context context, AppHttpResultHandler appHttpResultHandler) {
        // Paths are relative, and CommonConfig.getUrl turns them into full request URLs; nothing
        // here inspects the response, so all parsing happens in the handler passed in.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-info/list");
        AppHttpUtils.getJson(context, url, appHttpResultHandler);
    }
    /**
     * 获取认证信息列表
     *
     * @param context
     * @param appHttpResultHandler
     */
    public static void getAuthInfos(Context context, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-info/pass-info");
        AppHttpUtils.getJson(context, url, appHttpResultHandler);
    }

    /**
     * 获取审核失败原因
     *
     * @param context
     * @param appHttpResultHandler
     */
    public static void getAuthFailReason(Context context, int componentId, AppHttpResultHandler appHttpResultHandler) {
        // The int id is appended as the last path segment, so componentId 5 requests
        // .../auth-fail_reasons/5; PersonalAuthApi.getAuthFailReason builds the same URL.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/auth-fail_reasons/" + componentId);
        AppHttpUtils.getJson(context, url, appHttpResultHandler);
    }
}
