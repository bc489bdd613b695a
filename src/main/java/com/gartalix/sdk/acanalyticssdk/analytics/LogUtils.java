package com.gartalix.sdk.acanalyticssdk.analytics;

import android.util.Log;

/**
 * 统计 SDK 日志，o/oe 为 SDK 自身的输出
 */
public class LogUtils extends com.pelnetro.bigapp.component.accomponentmanager.utils.LogUtils {
    private static final String TAG = "ACAnalytics";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void o(String msg) {
        Log.i(TAG, msg);
    }

    public static void oe(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
