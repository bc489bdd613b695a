/*
 * Drags its first child horizontally with the finger to close the host activity.
 * onInterceptTouchEvent records the down position and takes over the gesture once a move goes more
 * than 24 px to the right, and only from the edge zone when edgeOnly is set. onTouchEvent does the
 * same for gestures that no child consumed, moves the child by the offset and reports the fraction
 * of the width to the listener. A release past slideOutPercent sets mComingToFinish and calls
 * finish(); any other release, or a cancel, snaps the child back to 0.
 */
package com.melverio.engine.ui.common.slideback.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melverio.engine.ui.common.slideback.SlideConfig;
import com.melverio.engine.ui.common.slideback.callbak.OnSlideListenerAdapter;

/**
 * 横向拖动内容，松手时超过设置的比例则关闭页面；锁定时不处理触摸
 */
public class SlideBackLayout extends FrameLayout {

    private final Activity mActivity;
    private final SlideConfig mConfig;
    private final OnSlideListenerAdapter mListener;
    private float mDownX;
    private boolean mDragging;
    private boolean mComingToFinish;

    public SlideBackLayout(Activity activity, SlideConfig config, OnSlideListenerAdapter listener) {
        super(activity);
        this.mActivity = activity;
        this.mConfig = config;
        this.mListener = listener;
    }

    /**
     * 是否已滑过关闭的比例（页面正在关闭）
     */
    public boolean isComingToFinish() {
        return mComingToFinish;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Locked, or with nothing to move, the layout behaves as a plain FrameLayout.
        if (mConfig.isLock() || getChildCount() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With edgeOnly off, any start point counts; with it on, the down x must lie
                // within edgePercent of the width from the left.
                boolean fromEdge = !mConfig.isEdgeOnly() || mDownX <= getWidth() * mConfig.getEdgePercent();
                // The threshold is 24 raw pixels, not dp, and only rightward motion counts.
                if (fromEdge && ev.getX() - mDownX > 24) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging && !mConfig.isLock() && getChildCount() > 0) {
            int action = event.getActionMasked();
            // Claiming a DOWN that no child took keeps the MOVE events coming here, so the drag
            // can still start.
            if (action == MotionEvent.ACTION_DOWN) {
                return true;
            }
            boolean fromEdge = !mConfig.isEdgeOnly() || mDownX <= getWidth() * mConfig.getEdgePercent();
            if (action == MotionEvent.ACTION_MOVE && fromEdge && event.getX() - mDownX > 24) {
                mDragging = true;
            }
        }
        if (!mDragging || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        View content = getChildAt(0);
        // Leftward motion is clamped to 0. For example, with a width of 1000 and the finger 350 px
        // right of the down point, the child moves 350 and percent is 0.35.
        float offset = Math.max(0, event.getX() - mDownX);
        float percent = Math.min(1f, offset / getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(offset);
                mListener.onSlide(percent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A cancel never finishes the page, even past the threshold.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && percent >= mConfig.getSlideOutPercent()) {
                    mComingToFinish = true;
                    mListener.onSlide(1f);
                    mActivity.finish();
                } else {
                    content.setTranslationX(0);
                    mListener.onSlide(0f);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
