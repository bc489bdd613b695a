/*
 * A builder-style progress dialog. The setters record style, label, cancelability, colour and an
 * optional custom view, and show assembles a rounded panel from them inside a fresh Dialog. The
 * panel holds the custom view if one is set, otherwise a horizontal bar for ANNULAR_DETERMINATE or
 * a spinner, with an optional label below. Progress calls reach a bar only after show has created
 * it.
 */
package com.ac.plugin.acpluginpayment.customtoast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * KProgressHUD 接口的简单实现：居中的进度提示框，转圈、进度条或自定义图标，下方一行文字
 */
public class KProgressHUD {

    /**
     * Only ANNULAR_DETERMINATE changes the view, swapping the spinner for a horizontal bar with a
     * maximum.
     */
    public enum Style {
        SPIN_INDETERMINATE, ANNULAR_DETERMINATE
    }

    private final Context mContext;
    private Style mStyle = Style.SPIN_INDETERMINATE;
    private String mLabel;
    private boolean mCancellable;
    /**
     * Kept so that a maximum set before show applies once the bar exists.
     */
    private int mMaxProgress = 100;
    private View mCustomView;
    /**
     * Panel colour parsed as ARGB with partial alpha, so the default is translucent black.
     */
    private int mWindowColor = Color.parseColor("#B0000000");
    private Dialog mDialog;
    private ProgressBar mProgressBar;

    private KProgressHUD(Context context) {
        this.mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.mStyle = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.mLabel = label;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.mCancellable = cancellable;
        return this;
    }

    /**
     * Before show the value is only stored; after show with a bar, it also updates the bar
     * directly.
     */
    public KProgressHUD setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
        if (mProgressBar != null) {
            mProgressBar.setMax(maxProgress);
        }
        return this;
    }

    /**
     * Has no effect unless show built the determinate bar; values are on the scale of
     * mMaxProgress, e.g. 50 of 100 fills half.
     */
    public void setProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    public KProgressHUD setCustomView(View view) {
        this.mCustomView = view;
        return this;
    }

    public KProgressHUD setWindowColor(int color) {
        this.mWindowColor = color;
        return this;
    }

    public KProgressHUD show() {
        int padding = dp(16);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(mWindowColor);
        background.setCornerRadius(dp(10));
        content.setBackground(background);
        if (mCustomView != null) {
            // A view can have only one parent, so it is detached from any previous one, such as an
            // earlier show's panel, before being added.
            if (mCustomView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
            }
            // The custom view is sized 36 dp square, the same as the spinner.
            content.addView(mCustomView, new LinearLayout.LayoutParams(dp(36), dp(36)));
        } else if (mStyle == Style.ANNULAR_DETERMINATE) {
            mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(mMaxProgress);
            content.addView(mProgressBar, new LinearLayout.LayoutParams(dp(100), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            content.addView(new ProgressBar(mContext), new LinearLayout.LayoutParams(dp(36), dp(36)));
        }
        // The label row is added only for non-empty text.
        if (mLabel != null && mLabel.length() > 0) {
            TextView label = new TextView(mContext);
            label.setText(mLabel);
            label.setTextColor(Color.WHITE);
            label.setPadding(0, dp(8), 0, 0);
            content.addView(label);
        }
        // A new Dialog is created on each call; isShowing and dismiss act on the latest one.
        mDialog = new Dialog(mContext);
        // Must come before setContentView, because window features can't be requested after
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        mDialog.setCancelable(mCancellable);
        if (mDialog.getWindow() != null) {
            // The window is made transparent so only the rounded panel shows.
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mDialog.show();
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private int dp(float value) {
        // Converts dp to pixels using the screen density and truncates; e.g. 16 dp at density 1.5
        // is 24 px, and 10 dp at 1.75 is 17.5, which becomes 17.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
