/*
 * Data holder for one headline entry: a title, a URL and a hasSetTop flag, all with plain getters
 * and setters.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline.dto;

/**
 * 头条
 */
public class HeadLineBriefDTO {
    private String title;
    private String url;
    private boolean hasSetTop;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHasSetTop() {
        return hasSetTop;
    }

    public void setHasSetTop(boolean hasSetTop) {
        this.hasSetTop = hasSetTop;
    }
}
