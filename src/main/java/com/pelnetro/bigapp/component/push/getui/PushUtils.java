/*
 * Starts the push SDK's PushManager with this module's service classes, registers a callback
 * handler with the shared PushHandler, and reads the push client id.
 */
package com.pelnetro.bigapp.component.push.getui;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.pelnetro.common.utils.SharedPreferencesUtil;

public class PushUtils {

    /**
     * 初始化推送信息服务通道
     */
    public static void init(Context context) {
        // Both SDK calls use the application context, so passing an activity does not bind the SDK
        // to it.
        PushManager.getInstance().initialize(context.getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GetuiIntentService.class);
    }

    /**
     * 注册回调函数
     */
    public static void init(IPushHandler iPushHandler) {
        PushHandler.getInstance().with(iPushHandler);
    }

    /**
     * 初始化推送服务
     */
    public static void init(Context context, IPushHandler iPushHandler) {
        // The SDK is initialised before the handler is registered.
        init(context);
        init(iPushHandler);
    }

    public static String getClientId(Context context) {
        String cid = (String) SharedPreferencesUtil.get(context, "KEY_CLIENT_ID", "");
        // An id stored under "KEY_CLIENT_ID" wins. Otherwise the SDK is asked, and its id is
        // returned without being saved here.
        if (TextUtils.isEmpty(cid)) {
            cid = PushManager.getInstance().getClientid(context);
        }
        return cid;
    }

}
