/*
 * Event carrying the index of the tab to select; a new event holds -1 until setSelectTabIndex is
 * called.
 */
package com.pelnetro.common.event;

/**
 * 请求主页切换到某个 tab，selectTabIndex 为 -1 时不切换
 */
public class MainTabClickEvent {

    private int selectTabIndex = -1;

    public int getSelectTabIndex() {
        return selectTabIndex;
    }

    public void setSelectTabIndex(int selectTabIndex) {
        this.selectTabIndex = selectTabIndex;
    }
}
