/*
 * Stacks a 40dp status bar, hidden at first, above a pull-to-refresh container that holds one
 * EBrowserView, and gives that view a reference back to this window. mRefreshEnable is shared with
 * the inner layout: when it is false, pull gestures are not intercepted and autoRefresh() is
 * refused. startPullDownRefresh and onPullDownRefresh show the bar with the starting or
 * in-progress text. finishRefresh, reached through setRefreshSuccess or stopPullDownRefresh, hides
 * the bar before the library ends the refresh.
 */
package com.melverio.engine.ui.browser.webview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.engine.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 微应用页面窗口：上方下拉刷新提示条，下方可下拉刷新的 EBrowserView
 */
public class WebWindow extends LinearLayout {

    private LinearLayout mHead;
    private ImageView mHeadAnim;
    private TextView mHeadText;
    private WebRefreshLayout mRefreshLayout;
    private EBrowserView mEBrowserView;
    private boolean mRefreshEnable = true;

    public WebWindow(Context context) {
        this(context, null);
    }

    public WebWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // For example, 40dp at density 2 is 80 px, which makes the icon 40 px square.
        int headHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        mHead = new LinearLayout(context);
        mHead.setOrientation(HORIZONTAL);
        mHead.setGravity(Gravity.CENTER);
        mHead.setVisibility(View.GONE);
        mHeadAnim = new ImageView(context);
        mHead.addView(mHeadAnim, new LayoutParams(headHeight / 2, headHeight / 2));
        mHeadText = new TextView(context);
        mHeadText.setText(R.string.web_refreshing);
        mHead.addView(mHeadText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mHead, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight));

        mRefreshLayout = new WebRefreshLayout(context);
        mEBrowserView = new EBrowserView(context);
        mEBrowserView.mWebWindow = this;
        mRefreshLayout.addView(mEBrowserView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 lets the refresh layout take all the space below the bar.
        addView(mRefreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public EBrowserView getEBrowserView() {
        return mEBrowserView;
    }

    public SmartRefreshLayout getRefreshView() {
        return mRefreshLayout;
    }

    /**
     * 关闭时下拉不再触发刷新
     */
    public void setRefreshEnable(boolean enable) {
        this.mRefreshEnable = enable;
    }

    public void setRefreshSuccess() {
        mRefreshLayout.finishRefresh();
    }

    public void startPullDownRefresh() {
        mHeadText.setText(R.string.web_refresh_start);
        mHead.setVisibility(View.VISIBLE);
    }

    public void onPullDownRefresh() {
        mHeadText.setText(R.string.web_refreshing);
        mHead.setVisibility(View.VISIBLE);
    }

    public void stopPullDownRefresh() {
        mRefreshLayout.finishRefresh();
    }

    /**
     * @param colorRes 颜色资源
     */
    public void setHeadBackgroundColor(int colorRes) {
        // Expects a color resource id, not an ARGB value; an id that does not exist makes getColor
        // throw Resources.NotFoundException.
        mHead.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setHeadAnimation(Context context) {
        mHeadAnim.setImageResource(R.drawable.anim_first);
        Drawable drawable = mHeadAnim.getDrawable();
        // Starts the frames only when the resource loads as an AnimationDrawable; any other
        // drawable is shown still.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * @param style 提示文字颜色，如 #000000
     */
    public void setHeadBackgroundStyle(Context context, String style) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // name without a leading "#" that it does not know.
        mHeadText.setTextColor(Color.parseColor(style));
    }

    private class WebRefreshLayout extends SmartRefreshLayout {

        WebRefreshLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When refresh is off, super is never consulted, so every touch goes through to the
            // web view.
            return mRefreshEnable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean autoRefresh() {
            if (!mRefreshEnable) {
                return false;
            }
            // The bar is shown before the library starts refreshing, so the in-progress text is
            // visible from the start.
            onPullDownRefresh();
            return super.autoRefresh();
        }

        @Override
        public RefreshLayout finishRefresh() {
            // Every finished refresh hides the bar, whichever method ended it.
            mHead.setVisibility(View.GONE);
            return super.finishRefresh();
        }
    }
}
