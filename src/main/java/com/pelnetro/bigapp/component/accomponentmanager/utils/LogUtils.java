package com.pelnetro.bigapp.component.accomponentmanager.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
