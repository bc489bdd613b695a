/*
 * Acts as a single shared relay. with() stores one receiver, replacing any earlier one, and
 * handleMsgType posts each message to that receiver on the main thread.
 */
package com.pelnetro.bigapp.component.push.getui;

import android.os.Handler;
import android.os.Looper;

/**
 * 推送通道收到的透传消息交给注册的回调（主线程）
 */
public class PushHandler {

    private static final PushHandler instance = new PushHandler();

    private IPushHandler iPushHandler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushHandler() {
    }

    public static PushHandler getInstance() {
        return instance;
    }

    public void with(IPushHandler iPushHandler) {
        this.iPushHandler = iPushHandler;
    }

    /**
     * 没有注册回调时丢弃该消息
     */
    public void handleMsgType(final String message) {
        // The receiver is read once into a local, so the posted task uses the receiver present
        // when the message arrived, even if with() replaces it before the task runs.
        final IPushHandler handler = iPushHandler;
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.handleMsgType(message);
            }
        });
    }
}
