// Stand-in for ImmersionBar (com.gyf.barlibrary.ImmersionBar): only the builder calls this app
// makes. init() applies them to the window: a transparent status bar drawn over by the layout,
// dark or light status bar text, and a spacer / title bar pushed down by the status bar height.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private Activity mActivity;
    private Window mWindow;
    private BarParams mBarParams;

    private ImmersionBar(Activity activity) {
        this.mActivity = activity;
        this.mWindow = activity.getWindow();
        this.mBarParams = new BarParams();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar transparentStatusBar() {
        mBarParams.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * statusBarAlpha darkens the bar on systems that cannot draw dark text (below Android 6).
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mBarParams.darkFont = isDarkFont;
        mBarParams.statusBarAlpha = isDarkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? statusAlpha : 0f;
        return this;
    }

    public ImmersionBar statusBarView(View view) {
        mBarParams.statusBarView = view;
        return this;
    }

    public ImmersionBar titleBar(int viewId, View rootView, boolean statusBarFlag) {
        View view = rootView == null ? null : rootView.findViewById(viewId);
        mBarParams.titleBarView = view;
        return this;
    }

    public BarParams getBarParams() {
        return mBarParams;
    }

    public void init() {
        if (mWindow == null) {
            return;
        }
        // Below Android 5.0 this stub leaves the window as it is, whereas the library also makes
        // the status bar translucent on Android 4.4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int alpha = (int) (mBarParams.statusBarAlpha * 255);
            mWindow.setStatusBarColor(alpha > 0 ? Color.argb(alpha, 0, 0, 0) : mBarParams.statusBarColor);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Dark status bar text is set here only through the Android 6 light-status-bar flag;
            // the library also uses vendor-specific calls for dark text on some older MIUI and
            // Flyme systems, which this stub does not.
            if (mBarParams.darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            mWindow.getDecorView().setSystemUiVisibility(flags);
        }
        int statusBarHeight = getStatusBarHeight(mActivity);
        if (mBarParams.statusBarView != null) {
            ViewGroup.LayoutParams params = mBarParams.statusBarView.getLayoutParams();
            if (params != null) {
                params.height = statusBarHeight;
                mBarParams.statusBarView.setLayoutParams(params);
            }
            mBarParams.statusBarView.setVisibility(View.VISIBLE);
        }
        View titleBar = mBarParams.titleBarView;
        if (titleBar != null && titleBar.getTag() == null) {
            // tagged so a second init() does not push it down twice
            titleBar.setTag(Boolean.TRUE);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                titleBar.setLayoutParams(params);
            }
        }
    }

    public void destroy() {
        mBarParams = null;
        mActivity = null;
        mWindow = null;
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
