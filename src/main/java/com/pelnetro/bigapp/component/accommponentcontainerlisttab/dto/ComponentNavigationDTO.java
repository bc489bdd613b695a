/*
 * Data holder for the home title bar, with plain getters and setters and no checks. suspend and
 * style stay strings rather than parsed values, and addFunction holds the title bar items in
 * order, stored and returned by reference.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto;

import java.util.List;

/**
 * 首页标题栏配置
 */
public class ComponentNavigationDTO {
    /**
     * 标题(title项显示)
     */
    private String title;
    /**
     * 图标drawable名称(icon项显示)
     */
    private String iconId;
    /**
     * 是否悬停，"true"悬停
     */
    private String suspend;
    /**
     * 样式，"1"悬停
     */
    private String style;
    /**
     * 标题栏上依次排列的部件
     */
    private List<NavigationItemDTO> addFunction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getSuspend() {
        return suspend;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<NavigationItemDTO> getAddFunction() {
        return addFunction;
    }

    /**
     * Replaces the whole list; the argument is kept as given, including null.
     */
    public void setAddFunction(List<NavigationItemDTO> addFunction) {
        this.addFunction = addFunction;
    }
}
