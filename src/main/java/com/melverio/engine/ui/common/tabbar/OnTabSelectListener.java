package com.melverio.engine.ui.common.tabbar;

/**
 * 底部导航点击
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
