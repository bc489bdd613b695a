/*
 * A no-op base class; subclasses override onSlide to follow progress from 0 (at rest) to 1
 * (finishing).
 */
package com.melverio.engine.ui.common.slideback.callbak;

import android.support.annotation.FloatRange;

/**
 * 滑动返回的进度回调
 */
public class OnSlideListenerAdapter {

    public void onSlide(@FloatRange(from = 0.0, to = 1.0) float percent) {
    }
}
