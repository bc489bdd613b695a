/*
 * State is per instance, e.g. clicks at t, t+500 and t+1200 ms fire at t and t+1200; an ignored
 * click doesn't restart the one-second window.
 */
package com.pelnetro.common.interfaces;

import android.view.View;

/**
 * 防连点的点击监听，距上次有效点击不足 1 秒的点击被忽略
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
