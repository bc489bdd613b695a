/*
 * Switches the status bar between dark icons and text (light mode) and light ones (dark mode) by
 * editing the decor view's system UI flags. It can also lay content out under a transparent status
 * bar. Every public mode method delegates to setMode, which returns 0 and changes nothing below
 * API 23 or when the activity is null.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏文字颜色：LightMode 为深色文字（浅色背景），DarkMode 为白色文字
 */
public class StatusBarUtil {

    /**
     * @return 1 设置成功，0 系统不支持
     */
    public static int StatusBarLightMode(Activity activity) {
        return setMode(activity, true, false);
    }

    public static int StatusBarLightMode(Activity activity, boolean isFullScreen) {
        return setMode(activity, true, isFullScreen);
    }

    public static int StatusBarDarkMode(Activity activity, boolean isFullScreen) {
        return setMode(activity, false, isFullScreen);
    }

    /**
     * 状态栏不再由第三方沉浸式库管理，这里没有需要释放的对象
     */
    public static void destroyImmersionBar() {
    }

    private static int setMode(Activity activity, boolean lightBar, boolean isFullScreen) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Starts from the current flags so other system UI settings survive; only the
        // light-status-bar bit is set or cleared.
        int flags = decorView.getSystemUiVisibility();
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Passing false does not clear layout or window flags that an earlier full-screen call
        // set.
        if (isFullScreen) {
            // 内容延伸到状态栏下面，状态栏透明
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // the translucent-status flag cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        decorView.setSystemUiVisibility(flags);
        return 1;
    }
}
