package com.pelnetro.common.activity;

/**
 * A search result page: the keyword is set first, then autoRefresh loads it.
 */
public interface ISearchFragment {

    void setKeyword(String keyword, String baseUrl, String positionId);

    void autoRefresh();
}
