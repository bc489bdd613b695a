/*
 * Builds an equal-width bottom tab bar from CustomTabEntity items and keeps the selected index in
 * mCurrentTab. setTabData rebuilds every view and fills the icon, title and badge lists in the
 * order of the entities, so index i in each list refers to the same tab. updateTabStyles repaints
 * titles and icons from the current index and colors after each change. A tap on another tab
 * selects it and calls onTabSelect; a tap on the current tab calls only onTabReselect.
 */
package com.melverio.engine.ui.common.tabbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航：每项为图标、标题与右上角的消息提示
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * A copy of the caller's entities; it is index-aligned with the three view lists below.
     */
    private final List<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final List<ImageView> mIconViews = new ArrayList<>();
    private final List<TextView> mTitleViews = new ArrayList<>();
    private final List<TextView> mMsgViews = new ArrayList<>();
    private int mCurrentTab;
    private int mTextSelectColor = Color.parseColor("#1E6FD9");
    private int mTextUnselectColor = Color.parseColor("#666666");
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The whole bar is rebuilt on every call, and old views and badge text are dropped. A null
     * argument throws NullPointerException from addAll.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        removeAllViews();
        mIconViews.clear();
        mTitleViews.clear();
        mMsgViews.clear();
        int iconSize = dp(24);
        for (int i = 0; i < mTabEntitys.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            content.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(mTabEntitys.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            content.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tab.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView msg = new TextView(getContext());
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            msg.setGravity(Gravity.CENTER);
            msg.setVisibility(View.GONE);
            FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The badge is centered at the top, then pushed right by one icon width so it sits
            // near the icon's upper right.
            msgParams.leftMargin = iconSize;
            tab.addView(msg, msgParams);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab == position) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    } else {
                        // Styles are updated before the listener runs, so the listener sees the
                        // new selection already drawn.
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mIconViews.add(icon);
            mTitleViews.add(title);
            mMsgViews.add(msg);
        }
        // For example, if tab 3 was selected and the new data has 2 tabs, the selection returns to
        // 0; an empty list also leaves it at 0.
        if (mCurrentTab >= mTabEntitys.size()) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    /**
     * No range check: an index that matches no tab leaves every tab styled as unselected, and no
     * listener is called.
     */
    public void setCurrentTab(int currentTab) {
        this.mCurrentTab = currentTab;
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    public void setTextSelectColor(int textSelectColor) {
        this.mTextSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.mTextUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    /**
     * Returns null instead of throwing for an index outside the current tabs.
     */
    public TextView getMsgView(int position) {
        return position >= 0 && position < mMsgViews.size() ? mMsgViews.get(position) : null;
    }

    public TextView getTitleView(int position) {
        return position >= 0 && position < mTitleViews.size() ? mTitleViews.get(position) : null;
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTitleViews.size(); i++) {
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            mTitleViews.get(i).setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            // A bitmap takes priority over a resource id, and an id of 0 means no icon, so the
            // view is cleared.
            Bitmap bitmap = selected ? entity.getTabSelectedIconBitmap() : entity.getTabUnselectedIconBitmap();
            int res = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            ImageView icon = mIconViews.get(i);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            } else if (res != 0) {
                icon.setImageResource(res);
            } else {
                icon.setImageDrawable(null);
            }
        }
    }

    /**
     * For example, at density 3 the 24dp icon becomes 72 px; the fraction is truncated, not
     * rounded.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
