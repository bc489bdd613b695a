/*
 * A plain FrameLayout subclass with no behavior of its own; the two-argument constructor allows
 * inflation from XML.
 */
package com.melverio.engine.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 页面加载中的占位布局
 */
public class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
