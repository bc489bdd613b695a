/*
 * Describes one entry of a share panel: its ids, a display name, an int icon value and the click
 * listener to run for it.
 */
package com.pelnetro.common.share;

import android.view.View;

/**
 * 分享面板的一项
 */
public class ShareItemBean {
    private String id;
    private String configId;
    private String name;
    /**
     * A primitive int, so an item whose icon was never set holds 0.
     */
    private int icon;
    /**
     * Held by reference, so an item keeps the listener, and anything the listener captures,
     * reachable for as long as the item itself is kept.
     */
    private View.OnClickListener onClickListener;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
