/*
 * Reports scroll changes to one listener and takes over a gesture once the finger has moved
 * vertically past the system touch slop. A down event records the starting raw Y, and each later
 * move is compared against it.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView holding a RecyclerView: it reports its scroll offset, and takes vertical drags itself
 * so the inner list does not scroll on its own.
 */
public class RecyclerScrollview extends ScrollView {

    private ScrollViewListener scrollViewListener;
    private int downY;
    /**
     * Smallest movement in pixels that counts as a drag, scaled for the device.
     */
    private final int touchSlop;

    public RecyclerScrollview(Context context) {
        this(context, null);
    }

    public RecyclerScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, so the comparison below is in screen pixels.
                downY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a 16 px slop, a move 17 px from the down point returns true and
                // the rest of the gesture goes to this view. Horizontal movement is not checked.
                if (Math.abs((int) e.getRawY() - downY) > touchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        // Below the slop the base ScrollView decides, so taps and small moves still reach the
        // children.
        return super.onInterceptTouchEvent(e);
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
