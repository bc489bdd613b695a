/*
 * Adds a white spacer view as a footer to a list adapter, so the list ends with blank space.
 */
package com.pelnetro.common.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnetro.common.R;
import com.pelnetro.common.StaticApplication;

public class HomePageUtils {
    public static void setHomePagePaddingBottom(Context mContext, BaseQuickAdapter adapter) {
        View footView = new View(mContext);
        // The spacer fills the parent's width, and its height is the shared homePaddingBottom
        // value in pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StaticApplication.homePaddingBottom);
        footView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        footView.setLayoutParams(params);
        adapter.addFooterView(footView);
    }
}
