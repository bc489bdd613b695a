// Stand-in for lib_zxing (com.uuzuche.lib_zxing, not served): only the members the app calls.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the screen metrics the scanner frame is sized from.
 */
public class ZXingLibrary {
    public static int screenWidth;
    public static int screenHeight;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
