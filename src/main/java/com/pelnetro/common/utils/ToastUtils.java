/*
 * Shows short or custom-length toasts, doing nothing for a null context or a message that
 * StringUtil.isEmpty rejects. Every overload ends in the three-argument show, which builds the
 * toast on the application context.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
