/*
 * Remembers a child's latest disallow-intercept request. While that request stands, touch events
 * go to the layout's plain pass-through dispatch and skip pull-to-refresh detection. The flag
 * clears on the gesture's up or cancel, so the next gesture starts with pull detection on again.
 */
package com.pelnetro.common.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * PtrFrameLayout that honours requestDisallowInterceptTouchEvent from its children (a horizontal
 * banner, for example), so their drags are not taken for a pull-down.
 */
public class FixRequestDisallowTouchEventPtrFrameLayout extends PtrFrameLayout {

    private boolean disallowInterceptTouchEvent = false;

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context) {
        super(context);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded first, then passed on, so ancestors are still told as usual.
        disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // Cleared before the check below, so the up or cancel event itself goes through the full
        // pull-to-refresh dispatch and can end or reset its state.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            disallowInterceptTouchEvent = false;
        }
        if (disallowInterceptTouchEvent) {
            // Bypasses pull detection for the rest of this gesture.
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
