/*
 * Wraps android.util.Log. d, i and e print only when Constants.LOG_LEVEL is at most their level,
 * so with LOG_LEVEL 4 (INFO), d is dropped while i and e print. o and oe always print, under the
 * fixed tag.
 */
package com.gartalix.sdk.acanalyticssdk.analytics;

import android.util.Log;

import com.pelnetro.common.constants.Constants;

/**
 * 日志输出，d/i/e 的级别由 Constants.LOG_LEVEL 控制，o/oe 为统计 SDK 自身的输出
 */
public class LogUtils {
    private static final String TAG = "ACAnalytics";

    public static void d(String tag, String msg) {
        if (Constants.LOG_LEVEL <= Log.DEBUG) {
            // String.valueOf turns a null message into the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (Constants.LOG_LEVEL <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (Constants.LOG_LEVEL <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void o(String msg) {
        Log.i(TAG, msg);
    }

    public static void oe(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
