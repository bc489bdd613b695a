// Stand-in for GSYVideoPlayer's OrientationUtils (not served): no sensor rotation here.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Calls rotate nothing; backToProtVideo() always returns 0.
 */
public class OrientationUtils {

    private boolean enable;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void resolveByClick() {
    }

    public int backToProtVideo() {
        return 0;
    }

    public void releaseListener() {
    }
}
