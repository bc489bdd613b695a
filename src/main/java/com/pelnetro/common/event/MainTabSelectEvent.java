/*
 * Notice that the main page selected a tab; the index is fixed at construction.
 */
package com.pelnetro.common.event;

/**
 * 主页选中了某个 tab
 */
public class MainTabSelectEvent {

    private int index;

    public MainTabSelectEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
