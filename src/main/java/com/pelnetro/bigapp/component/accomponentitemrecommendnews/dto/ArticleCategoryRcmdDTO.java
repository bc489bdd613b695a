/*
 * One news category together with its articles. showMore and articleList have no setters here, and
 * the list is returned without copying and may be null.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto;

import com.pelnetro.common.detail.ArticleListDTO;
import java.util.List;

/**
 * 推荐资讯分类及其文章
 */
public class ArticleCategoryRcmdDTO {
    private String id;
    private String name;
    private boolean showMore;
    private List<ArticleListDTO> articleList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public List<ArticleListDTO> getArticleList() {
        return articleList;
    }
}
