package com.pelnetro.bigapp.component.accommponentitemmessage.badge;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accommponentitemmessage.constant.ContactsUrl;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.LocalBroadcastManagerUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;

/**
 * 未读消息数：从服务端刷新，并显示到底部导航的消息角标
 */
public class MessageCountUtils {

    private static int allCount = 0;

    /**
     * 刷新未读总数，成功后回调 handler；未登录时不请求，按 0 回调
     */
    public static void refresh(Context context, final AppHttpResultHandler<Object> handler) {
        if (!AppSessionUtils.getInstance().isLogin(context)) {
            allCount = 0;
            if (handler != null) {
                handler.onSuccess(new JsonPrimitive(0), null);
            }
            return;
        }
        AppHttpUtils.getJson(context, ContactsUrl.COUNT_UNREAD_MESSAGE, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                allCount = result instanceof JsonElement ? ((JsonElement) result).getAsInt() : 0;
                if (handler != null) {
                    handler.onSuccess(result, allResult);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return handler != null && handler.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // 刷新失败不打扰用户
                return true;
            }
        });
    }

    public static int getAllCount() {
        return allCount;
    }

    /**
     * 保存消息数并通知底部导航（MainActivity 读取 MESSAGE_MSG_COUNT）
     */
    public static void setBottomMsgCount(Context context, int count) {
        SharedPreferencesUtil.save(context, "MESSAGE_MSG_COUNT", count);
        Intent intent = new Intent("com.pelnetro.bigapp.component.accomponent.base.TAB_MSG_COUNT");
        intent.putExtra("moduleId", "ACComponentItemMessage");
        intent.putExtra("count", count);
        LocalBroadcastManagerUtils.sendBroadcast(context, intent);
    }
}
