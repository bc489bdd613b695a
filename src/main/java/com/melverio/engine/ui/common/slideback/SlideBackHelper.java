/*
 * attach() moves the window's current content view into a new SlideBackLayout and puts that layout
 * at index 0 of the DecorView, so the slide gesture covers everything the activity shows. If the
 * DecorView has no child yet, the layout is added empty.
 */
package com.melverio.engine.ui.common.slideback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.engine.ui.common.slideback.callbak.OnSlideListenerAdapter;
import com.melverio.engine.ui.common.slideback.widget.SlideBackLayout;

/**
 * 给页面加上滑动返回：用 SlideBackLayout 包住 DecorView 的内容
 */
public class SlideBackHelper {

    public static SlideBackLayout attach(Activity activity, ActivityHelper helper, SlideConfig config,
                                         OnSlideListenerAdapter listener) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View content = decorView.getChildAt(0);
        SlideBackLayout layout = new SlideBackLayout(activity, config, listener);
        if (content != null) {
            // A view may have only one parent, so the content must leave the DecorView first;
            // otherwise addView throws IllegalStateException.
            decorView.removeView(content);
            layout.addView(content);
        }
        decorView.addView(layout, 0);
        return layout;
    }
}
