/*
 * Pull-to-refresh header that inflates a loading image and drives it from the PtrFrameLayout
 * callbacks. While the user pulls (prepare status), it shows one frame of a level-list drawable,
 * chosen in proportion to how far the pull has gone toward the refresh offset. When refresh
 * begins, it swaps the image to a frame animation and starts it. Every callback does the header's
 * own work first and then forwards to an optional OnUIEventListener. onUIRefreshPrepare must
 * restore the level-list image before position changes run, because onUIPositionChange reads that
 * drawable through mloadingImageViewDrawable.
 */
package com.pelnetro.common.pulllistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnetro.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 切换为自定义的下拉刷新
 */
public class CurPtrHouseHeader extends FrameLayout implements PtrUIHandler {

    private View mView;
    private Context mContext;
    /**
     * Level-list drawable currently in the ImageView; it has to be read again after every
     * setImageResource that restores the level list, because the old reference no longer belongs
     * to the view.
     */
    private LevelListDrawable mloadingImageViewDrawable;
    private ImageView loadingImageView;
    private Drawable frameDrawable;
    private int index = 0;
    private OnUIEventListener mOnUIEventListener;

    public CurPtrHouseHeader(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CurPtrHouseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CurPtrHouseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Only this constructor sets a listener; the others leave it null, so their callbacks stay
     * local to the header.
     */
    public CurPtrHouseHeader(Context context, OnUIEventListener onUIEventListener) {
        super(context);
        mContext = context;
        init();
        mOnUIEventListener = onUIEventListener;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.ptr_loading, this, true);
        loadingImageView = (ImageView) mView.findViewById(R.id.image_loading);
        // Assumes the image_loading view in ptr_loading starts with a LevelListDrawable; any other
        // drawable type makes this cast throw.
        mloadingImageViewDrawable = (LevelListDrawable) loadingImageView.getDrawable();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (mOnUIEventListener != null) {
            mOnUIEventListener.onUIReset();
        }
    }

    @Override
    public void onUIRefreshPrepare(final PtrFrameLayout frame) {
        endAnimation();
        initShapes();
        startAnimation();
        // Restores the level-list image, replacing the animation left by the previous refresh, and
        // re-reads it so position changes step through the new drawable.
        loadingImageView.setImageResource(R.drawable.shape_pull_down_refresh);
        mloadingImageViewDrawable = (LevelListDrawable) loadingImageView.getDrawable();
        if (mOnUIEventListener != null) {
            mOnUIEventListener.onUIRefreshPrepare();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // This resource must inflate to an AnimationDrawable for the cast below; start() then
        // plays its frames until the image is replaced.
        loadingImageView.setImageResource(R.drawable.shape_pull_down_refresh_new);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView
                .getDrawable();
        animationDrawable.start();
        if (mOnUIEventListener != null) {
            mOnUIEventListener.onUIRefreshBegin();
        }
    }

    @Override
    public void onUIRefreshComplete(final PtrFrameLayout frame) {
        endAnimation();
        if (mOnUIEventListener != null) {
            mOnUIEventListener.onUIRefreshComplete();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, final byte status,
                                   PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Float division gives the pull ratio, capped at 1: with an offset of 100, a position of
        // 50 gives 0.5 and 150 gives 1. An offset of 0 gives Infinity, which the cap turns into 1.
        float currentRadio = (float) currentPos / (float) mOffsetToRefresh;
        currentRadio = (currentRadio > 1) ? 1 : currentRadio;

        // Frames are switched only while pulling in prepare status; in the other statuses only the
        // listener is notified.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            //   切换刷新图片
            DrawableContainer.DrawableContainerState constantState = (DrawableContainer.DrawableContainerState)
                    mloadingImageViewDrawable.getConstantState();
            int levelCount = constantState.getChildCount();
            // Maps the ratio onto levels 0 to count-1 by truncation: with 10 children, a ratio of
            // 0.5 gives 4 and a ratio of 1 gives 9.
            index = (int) (((levelCount - 1) * currentRadio));
            mloadingImageViewDrawable.setLevel(index);
        }
        if (mOnUIEventListener != null) {
            mOnUIEventListener.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
        }
    }

    private void endAnimation() {
        if (mView != null) {
        }
    }

    private void initShapes() {
    }

    private void startAnimation() {
        index = 0;
    }

    /**
     * Every method has an empty default, so a subclass overrides only the events it needs.
     */
    public static abstract class OnUIEventListener {


        public void onUIRefreshPrepare() {
        }


        public void onUIRefreshBegin() {
        }

        public void onUIReset() {
        }

        public void onUIRefreshComplete() {
        }

        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, final byte status,
                                       PtrIndicator ptrIndicator) {

        }
    }
}
