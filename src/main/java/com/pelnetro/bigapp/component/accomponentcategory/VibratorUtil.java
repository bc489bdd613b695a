package com.pelnetro.bigapp.component.accomponentcategory;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动提示
 */
public class VibratorUtil {

    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
