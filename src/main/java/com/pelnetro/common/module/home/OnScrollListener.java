/*
 * Receives scroll offsets dx and dy from the home module.
 */
package com.pelnetro.common.module.home;

/**
 * 首页滑动监听
 */
public interface OnScrollListener {

    void onScroll(int dx, int dy);
}
