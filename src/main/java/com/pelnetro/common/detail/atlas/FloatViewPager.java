/*
 * ViewPager that lets the user drag the current page vertically. onInterceptTouchEvent records the
 * down point and classifies the gesture once it passes the touch slop. It claims vertical drags
 * when a position listener is set and the handler does not veto them. onTouchEvent then moves the
 * whole pager by the finger's vertical offset and reports the offset and an alpha scale to the
 * listener; on release it either calls onFlingOutFinish or snaps back to zero. downX/downY,
 * touchState and isDragPic carry the gesture between the two methods, and each ACTION_DOWN resets
 * them.
 */
package com.pelnetro.common.detail.atlas;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 图集 ViewPager：竖向拖动图片时整体跟随移动并回调透明度，拖出足够距离后结束（onFlingOutFinish）
 */
public class FloatViewPager extends ViewPager {

    /**
     * Gesture direction, decided once per touch sequence; it stays NONE until movement exceeds the
     * touch slop.
     */
    public enum TouchState {
        NONE, HORIZONTAL_MOVE, VERTICAL_MOVE
    }

    public interface DisallowInterruptHandler {
        /**
         * @return true 时不拦截竖向拖动（如图片已放大）
         */
        boolean disallowInterrupt();
    }

    public interface OnPositionChangeListener {
        void onPositionChange(int offset, int top, float alphaScale);

        void onFlingOutFinish();
    }

    private TouchState touchState = TouchState.NONE;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True from the moment a vertical drag is intercepted until the finger lifts or the gesture is
     * cancelled; it sends onTouchEvent into the drag branch.
     */
    private boolean isDragPic = false;
    private DisallowInterruptHandler disallowInterruptHandler;
    private OnPositionChangeListener positionListener;
    private final int touchSlop;
    private float downX;
    private float downY;

    public FloatViewPager(Context context) {
        this(context, null);
    }

    public FloatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum movement in pixels, scaled for the screen, before a gesture counts as a
        // horizontal or vertical move.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDisallowInterruptHandler(DisallowInterruptHandler handler) {
        this.disallowInterruptHandler = handler;
    }

    public void setPositionListener(OnPositionChangeListener listener) {
        this.positionListener = listener;
    }

    public TouchState getTouchState() {
        return touchState;
    }

    public void setTouchState(TouchState touchState) {
        this.touchState = touchState;
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public boolean getIsDragPic() {
        return isDragPic;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the measured offset stays correct while the
                // view itself is shifted by setTranslationY.
                downX = ev.getRawX();
                downY = ev.getRawY();
                touchState = TouchState.NONE;
                isDragPic = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                if (touchState == TouchState.NONE && (dx > touchSlop || dy > touchSlop)) {
                    // The direction is fixed only once per gesture. With a slop of 16, dx 20 and
                    // dy 35 give VERTICAL_MOVE, and it stays so even if later moves turn
                    // horizontal; equal dx and dy give HORIZONTAL_MOVE.
                    touchState = dy > dx ? TouchState.VERTICAL_MOVE : TouchState.HORIZONTAL_MOVE;
                }
                // Returning true takes the gesture away from the children, so the remaining events
                // arrive in onTouchEvent. Without a listener, or when the handler returns true,
                // vertical moves fall through to normal ViewPager handling.
                if (touchState == TouchState.VERTICAL_MOVE && positionListener != null
                        && (disallowInterruptHandler == null || !disallowInterruptHandler.disallowInterrupt())) {
                    isDragPic = true;
                    return true;
                }
                break;
            default:
                break;
        }
        // An IllegalArgumentException from the superclass is caught and the event counts as not
        // intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDragPic && positionListener != null) {
            // The offset is measured from the ACTION_DOWN point and is positive when dragging
            // down.
            int offset = (int) (ev.getRawY() - downY);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    setTranslationY(offset);
                    // alphaScale grows linearly with distance and is capped at 1: with height
                    // 2000, an offset of -500 gives 0.25. Math.max(1, height) avoids dividing by
                    // zero before layout.
                    positionListener.onPositionChange((int) getX(), offset, Math.min(1f, Math.abs(offset) / (float) Math.max(1, getHeight())));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDragPic = false;
                    touchState = TouchState.NONE;
                    // Releasing beyond a quarter of the height counts as a fling-out. With height
                    // 2000, an offset of 600 exceeds 500, so onFlingOutFinish is called and the
                    // translation is left in place.
                    if (Math.abs(offset) > getHeight() / 4) {
                        positionListener.onFlingOutFinish();
                    } else {
                        // Below the threshold the pager snaps back, and the listener gets offset 0
                        // and alpha scale 0 so it can restore its own state.
                        setTranslationY(0);
                        positionListener.onPositionChange((int) getX(), 0, 0f);
                    }
                    return true;
                default:
                    // Other actions during a drag are consumed, so the ViewPager sees no part of
                    // the dragged gesture.
                    return true;
            }
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
