/*
 * Receives push SDK callbacks. The client id is stored in shared preferences under KEY_CLIENT_ID,
 * and each pass-through payload is decoded as UTF-8 text and handed to the PushHandler singleton.
 */
package com.pelnetro.bigapp.component.push.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import java.nio.charset.StandardCharsets;

/**
 * 个推消息接收：clientId 存入 KEY_CLIENT_ID（登录时上传），透传消息交给 PushHandler
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        SharedPreferencesUtil.save(context, "KEY_CLIENT_ID", clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // Messages without a payload are dropped before decoding.
        if (payload == null) {
            return;
        }
        PushHandler.getInstance().handleMsgType(new String(payload, StandardCharsets.UTF_8));
    }
}
