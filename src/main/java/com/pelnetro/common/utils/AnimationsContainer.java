/*
 * A process-wide singleton keeps the application context and a frame rate.
 * createProgressDialogAnim wraps an ImageView and its frame resource ids in a
 * FramesSequenceAnimation, which computes the delay per frame and shows the first frame right
 * away. Each getInstance call overwrites the shared rate, so later animations use the most recent
 * fps.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 逐帧动画（帧为 drawable 资源 id 数组），按 fps 换帧
 */
public class AnimationsContainer {

    private static AnimationsContainer mInstance;

    private Context mContext;
    private int FPS;

    private AnimationsContainer(Context context, int fps) {
        mContext = context;
        FPS = fps;
    }

    public static synchronized AnimationsContainer getInstance(Context context, int fps) {
        if (mInstance == null) {
            // Only the application context is kept, so the singleton does not hold on to the
            // caller's own context.
            mInstance = new AnimationsContainer(context.getApplicationContext(), fps);
        }
        // The rate is replaced on every call, even when the instance already exists.
        mInstance.FPS = fps;
        return mInstance;
    }

    /**
     * 创建动画，ImageView 先显示第一帧
     */
    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView, int[] frames) {
        return new FramesSequenceAnimation(imageView, frames, FPS);
    }

    public class FramesSequenceAnimation {

        private int[] mFrames;
        private int mDelayMillis;
        private ImageView mImageView;
        /**
         * 0 播放一次，1 循环播放
         */
        private int mRecycleType;

        FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            mImageView = imageView;
            mFrames = frames;
            // The delay is 1000 / fps in whole milliseconds: 24 fps gives 41 ms, fps of 0 or less
            // falls back to 25 ms, and fps above 1000 gives 0.
            mDelayMillis = fps > 0 ? 1000 / fps : 25;
            // A null or empty frame array, or a first id of 0, leaves the image untouched; 0 is
            // never a valid resource id.
            if (imageView != null && frames != null && frames.length > 0 && frames[0] != 0) {
                imageView.setImageResource(frames[0]);
            }
        }

        public void setRecycleType(int recycleType) {
            mRecycleType = recycleType;
        }
    }
}
