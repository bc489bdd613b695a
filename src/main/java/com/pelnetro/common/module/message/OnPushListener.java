package com.pelnetro.common.module.message;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * 推送监听，返回 true 表示已处理
 */
public interface OnPushListener {

    /**
     * 收到推送，返回 true 时不再弹通知
     */
    boolean onPush(Context context, String type, String orderId, JsonObject data);

    /**
     * 点击推送通知，返回 true 时不再走默认跳转
     */
    boolean onPushClick(Context context, String type, String orderId, JsonObject data);
}
