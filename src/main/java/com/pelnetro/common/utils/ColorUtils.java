/*
 * Decides whether a color resource is dark from its weighted brightness.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

public class ColorUtils {

    /**
     * 颜色亮度低于一半时为深色
     */
    public static boolean isDark(Context context, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        // Each channel is weighted 0.299, 0.587 or 0.114 and alpha is ignored. Pure red gives 1 −
        // 0.299 = 0.701, so it counts as dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }
}
