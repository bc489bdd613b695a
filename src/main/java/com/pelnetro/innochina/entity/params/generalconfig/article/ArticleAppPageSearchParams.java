/*
 * Paged request with a write-only string field named keywords, unlike the keyword field in
 * SearchParams.
 */
package com.pelnetro.innochina.entity.params.generalconfig.article;

import com.pelnetro.innochina.core.entity.params.base.AppPageParams;

public class ArticleAppPageSearchParams extends AppPageParams {

    private String keywords;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
