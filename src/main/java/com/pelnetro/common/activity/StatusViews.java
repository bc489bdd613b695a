/*
 * Shows and hides overlay views inside a FrameLayout root. show attaches a view once at full size
 * and raises it above the other children; hide only sets it GONE, so it stays attached for the
 * next show.
 */
package com.pelnetro.common.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 加载中、出错、空数据视图盖在状态根布局上的显示与隐藏，CommonFragment 与 PortraitActivity 共用
 */
final class StatusViews {

    private StatusViews() {
    }

    /**
     * 首次显示时铺满加入 root，之后只重新显示并置于最上；返回 view 以便调用方留存
     */
    static View show(FrameLayout root, View view) {
        if (view == null || root == null) {
            return view;
        }
        // A view that already has a parent is not added again, because addView would throw for it;
        // a view attached to some other parent is only made visible there.
        if (view.getParent() == null) {
            root.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        return view;
    }

    static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
