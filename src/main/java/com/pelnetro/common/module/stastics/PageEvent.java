/*
 * Mutable record of one page lifecycle event, tagged with the page id, resource type, category and
 * a time value. The recommendation id can be set but not read back here.
 */
package com.pelnetro.common.module.stastics;

/**
 * 页面事件：type 1 创建、2 显示、3 隐藏、4 销毁
 */
public class PageEvent {

    /**
     * Plain int with no range check, so values other than the four listed are stored as given.
     */
    private int type;
    private String pageId;
    private int resourceType;
    private String categoryId;
    private String recommendId;
    /**
     * Holds whatever long the caller sets; nothing here reads a clock.
     */
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
