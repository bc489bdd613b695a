/*
 * One agreement entry on the about page, with an article id, a title and an int type. articleId
 * has only a getter, and serialVersionUID is fixed at 1, so serialized copies stay readable across
 * compatible field changes.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.dto;

import java.io.Serializable;

/**
 * 关于我们中的协议条目：type 0 原生文章，2 H5页面
 */
public class ArticleDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String articleId;
    private String title;
    private int type;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
