/*
 * Paged request with one write-only keyword string.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class SearchParams extends AppPageParams {

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
