/*
 * Callback that receives each pass-through push message as a decoded string.
 */
package com.pelnetro.bigapp.component.push.getui;

/**
 * 推送消息处理回调
 */
public interface IPushHandler {

    void handleMsgType(String message);
}
