/*
 * Passes each scroll offset change of a ScrollView to one optional listener, after the base class
 * has handled the change.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll offset.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Only one listener is kept. Setting another replaces it, and null stops the callbacks.
     */
    private OnScrollChangeListener onScrollChangeListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Base handling runs first, so the view has already moved when the listener is called.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Receives the new (l, t) and previous (oldl, oldt) horizontal and vertical offsets.
     */
    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
