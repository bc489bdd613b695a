/*
 * Callbacks for pull-to-refresh: refresh, reaching bottom, and pull-down start, progress and stop.
 */
package com.melverio.engine.ui.pullrefresh;

/**
 * 页面下拉刷新与滑到底部
 */
public interface OnRefreshWebViewListener {

    void onRefresh();

    void reachBottom();

    void startPullDown();

    void onPullDown();

    void stopPullDown();
}
