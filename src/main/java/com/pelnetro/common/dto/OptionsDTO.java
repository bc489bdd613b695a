/*
 * Options payload for a component entry: an icon name and a display name, both plain strings with
 * getter/setter pairs.
 */
package com.pelnetro.common.dto;

/**
 * 组件配置中的 options：图标名和显示名称
 */
public class OptionsDTO {

    private String icon;

    private String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
