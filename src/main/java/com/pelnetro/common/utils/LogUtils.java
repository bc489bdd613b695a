package com.pelnetro.common.utils;

import android.util.Log;

import com.pelnetro.common.constants.Constants;

/**
 * 日志输出，级别由 Constants.LOG_LEVEL 控制
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (Constants.LOG_LEVEL <= Log.DEBUG) {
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
}
