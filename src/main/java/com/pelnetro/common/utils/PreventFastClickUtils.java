/*
 * Rejects clicks app-wide that come less than one second after the last accepted one, using a
 * single static timestamp.
 */
package com.pelnetro.common.utils;

/**
 * <p>
 * 防止连点
 */
public class PreventFastClickUtils {

    private static long lastClickTime;
    private final static int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 是否是快速点击
     *
     * @return 距上次有效点击不足间隔时间时返回 true
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime, e.g. accepted at 5000, fast at 5400, accepted
        // at 6000.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = curClickTime;
        } else {
            flag = true;
        }
        return flag;
    }
}
