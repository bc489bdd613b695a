/*
 * Creates one GestureLockView with colors from the given config, makes it fill the container and
 * forwards listener, error and clear calls to it.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo.ConfigGestureVO;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.widget.GestureLockView;

/**
 * 在给定的容器里放入手势绘制视图，并把绘制完成的手势交给监听者
 */
public class DrawArrowListener {
    private GestureLockView mLockView;

    public DrawArrowListener(Activity activity, FrameLayout parent, ConfigGestureVO config) {
        // A null config falls back to the defaults rather than failing.
        if (config == null) {
            config = ConfigGestureVO.defaultConfig();
        }
        mLockView = new GestureLockView(activity, config.getNormalColor(), config.getSelectedColor(), config.getErrorColor());
        // Old children are removed, so building this twice on the same container leaves only the
        // newest view.
        parent.removeAllViews();
        parent.addView(mLockView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setOnGestureFinishListener(GestureLockView.OnGestureFinishListener listener) {
        mLockView.setOnGestureFinishListener(listener);
    }

    public void showError() {
        mLockView.showError();
    }

    public void clear() {
        mLockView.clear();
    }
}
