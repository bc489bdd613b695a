package com.pelnetro.common.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.module.stastics.PageEvent;
import com.pelnetro.common.module.stastics.PageStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Portrait base activity: an optional toolbar above the content, and loading / error / empty views
 * laid over the content in the status root. Subclasses supply those views through the init*View
 * hooks.
 */
public class PortraitActivity extends AppCompatActivity {

    private boolean enableToolbar = true;
    private FrameLayout statusRootView;
    private View loadingView;
    private View errorView;
    protected View emptyView;
    private List<Dialog> dialogList = new ArrayList<>();
    private PageStatistics pageStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
            // Android 8.0 refuses a fixed orientation for translucent (dialog-like) screens
        }
    }

    public void setEnableToolbar(boolean enableToolbar) {
        this.enableToolbar = enableToolbar;
    }

    @Override
    public void setContentView(int layoutResID) {
        buildContentView(layoutResID, R.layout.layout_toolbar_normal);
    }

    /**
     * The toolbar layout is used only while the toolbar is enabled.
     */
    public void setContentView(int layoutResID, int toolbarResId) {
        buildContentView(layoutResID, toolbarResId);
    }

    private void buildContentView(int layoutResID, int toolbarResId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        if (enableToolbar && toolbarResId != 0) {
            View toolbarLayout = inflater.inflate(toolbarResId, rootView, false);
            rootView.addView(toolbarLayout);
        }
        statusRootView = new FrameLayout(this);
        rootView.addView(statusRootView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inflater.inflate(layoutResID, statusRootView, true);
        super.setContentView(rootView);

        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
            ActionBar actionBar = getSupportActionBar();
            // The title is drawn by centerTitle when the toolbar layout has one.
            if (actionBar != null && findViewById(R.id.centerTitle) != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    public FrameLayout getStatusRootView() {
        return statusRootView;
    }

    public void setCenterTitle(int stringResId) {
        TextView textView = findViewById(R.id.centerTitle);
        if (textView != null) {
            textView.setText(stringResId);
        }
    }

    public void setCenterTitle(String stringTitle) {
        TextView textView = findViewById(R.id.centerTitle);
        if (textView != null) {
            textView.setText(stringTitle);
        }
    }

    /**
     * Dark text on a light status bar, or the reverse; full screen lets the layout run under the
     * bar.
     */
    public void setStatusBarTextColor(boolean isStatusDark, boolean isFullScreen) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || window == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isFullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        if (isStatusDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Paints the status bar in the toolbar colour, except for a full screen layout, which keeps its
     * transparent bar.
     */
    public void setStatusBarBg() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || window == null) {
            return;
        }
        if ((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.toolbarBGColorLeft));
    }

    /**
     * Runs on every resume before the status bar colour is applied again; the translucent flag a
     * popup or another screen may have left is cleared here.
     */
    public void initStatusbarSetCount() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public View initLoadingView() {
        return null;
    }

    public View initErrorView() {
        return null;
    }

    public View initEmptyView() {
        return null;
    }

    public void showLoadingView() {
        hideErrorView();
        hideEmptyView();
        loadingView = StatusViews.show(statusRootView, loadingView != null ? loadingView : initLoadingView());
    }

    public void hideLoadingView() {
        StatusViews.hide(loadingView);
    }

    public void showErrorView() {
        hideLoadingView();
        hideEmptyView();
        errorView = StatusViews.show(statusRootView, errorView != null ? errorView : initErrorView());
    }

    public void hideErrorView() {
        StatusViews.hide(errorView);
    }

    public void showEmptyView() {
        hideLoadingView();
        hideErrorView();
        emptyView = StatusViews.show(statusRootView, emptyView != null ? emptyView : initEmptyView());
    }

    public void hideEmptyView() {
        StatusViews.hide(emptyView);
    }

    /**
     * Dialogs added here are closed when the activity is destroyed.
     */
    public void addDialog(Dialog dialog) {
        if (dialog != null) {
            dialogList.add(dialog);
        }
    }

    /**
     * Back from the toolbar's navigation; returns whether it was handled.
     */
    public boolean onNavigationBack() {
        finish();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return onNavigationBack();
    }

    /**
     * Page events of this resource go to PageStatistics: 1 create, 2 resume, 3 pause, 4 destroy.
     * Resume, pause and destroy are sent from the lifecycle once a resource is set.
     */
    public void setResource(String recommendId, int resourceType, String categoryId) {
        pageStatistics = new PageStatistics(this);
        pageStatistics.setRecommendId(recommendId);
        pageStatistics.setResourceType(resourceType);
        pageStatistics.setCategoryId(categoryId);
    }

    public void sendPageEvent(int type) {
        if (pageStatistics == null) {
            return;
        }
        PageEvent pageEvent = new PageEvent();
        pageEvent.setType(type);
        pageStatistics.sendEvent(pageEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendPageEvent(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendPageEvent(3);
    }

    @Override
    protected void onDestroy() {
        sendPageEvent(4);
        for (Dialog dialog : dialogList) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
        dialogList.clear();
        super.onDestroy();
    }
}
