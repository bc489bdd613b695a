/*
 * A single shared instance created eagerly, with no state or behavior of its own.
 */
package com.melverio.engine.ui.common.slideback;

/**
 * 滑动返回的页面管理
 */
public class ActivityHelper {

    private static final ActivityHelper sInstance = new ActivityHelper();

    public static ActivityHelper getInstance() {
        return sInstance;
    }
}
