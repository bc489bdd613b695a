/*
 * One cancellation notice item as a title and its content text, both plain strings with accessors;
 * serialVersionUID is pinned to 1.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.dto;

import java.io.Serializable;

/**
 * 注销须知条目
 */
public class CancelTipDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
