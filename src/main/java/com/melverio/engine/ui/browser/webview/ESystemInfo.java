/*
 * Holds a single process-wide record of display density and pixel size, filled from a Context's
 * display metrics by init(); the values stay zero until init() runs and change only when it is
 * called again.
 */
package com.melverio.engine.ui.browser.webview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备屏幕信息
 */
public class ESystemInfo {

    private static ESystemInfo sInstance;

    public float mDensity;
    public int mWidthPixels;
    public int mHeightPixels;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized ESystemInfo getIntence() {
        if (sInstance == null) {
            sInstance = new ESystemInfo();
        }
        return sInstance;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mDensity = metrics.density;
        mWidthPixels = metrics.widthPixels;
        mHeightPixels = metrics.heightPixels;
    }
}
