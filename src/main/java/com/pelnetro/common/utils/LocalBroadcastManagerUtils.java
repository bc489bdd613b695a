/*
 * Provides thin null-tolerant wrappers over the support library's LocalBroadcastManager, which
 * delivers intents only inside this process. A receiver registered here must be unregistered with
 * the same instance. sendBroadcast reaches it only when the intent's action matches the action
 * given at registration.
 */
package com.pelnetro.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播
 */
public class LocalBroadcastManagerUtils {

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        if (context == null || receiver == null) {
            return;
        }
        // Each call builds a filter with just this one action. Registering the same receiver again
        // adds a second filter rather than replacing the first.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
