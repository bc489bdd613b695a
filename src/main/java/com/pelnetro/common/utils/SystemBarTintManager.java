/*
 * Colours the status bar of the activity it was given and reports the status bar height. The
 * enabled state and the colour are stored separately, and each setter reapplies both. The colour
 * therefore takes effect once tinting is enabled, whichever setter is called first. Nothing is
 * applied for a non-activity context or below API 21.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：沉浸式状态栏下设置状态栏颜色，并提供状态栏高度
 */
public class SystemBarTintManager {

    private Context mContext;
    private boolean mStatusBarTintEnabled;
    /**
     * Starts at 0, which is a fully transparent colour, until setStatusBarTintColor is called.
     */
    private int mStatusBarTintColor;
    private SystemBarConfig mConfig;

    public SystemBarTintManager(Context context) {
        mContext = context;
        mConfig = new SystemBarConfig(context);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        apply();
    }

    public void setStatusBarTintColor(int color) {
        mStatusBarTintColor = color;
        apply();
    }

    private void apply() {
        if (!mStatusBarTintEnabled || !(mContext instanceof Activity)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = ((Activity) mContext).getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Disabling tinting only stops later updates; it does not restore the previous status bar
        // colour.
        window.setStatusBarColor(mStatusBarTintColor);
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    public static class SystemBarConfig {

        private final int mStatusBarHeight;

        private SystemBarConfig(Context context) {
            Resources res = context.getResources();
            // Looks up the platform's status_bar_height dimension by name, once, at construction.
            // If the resource is absent the height is 0.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            mStatusBarHeight = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }
    }
}
