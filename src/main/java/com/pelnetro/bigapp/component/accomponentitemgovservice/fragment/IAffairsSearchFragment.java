/*
 * Contract for an affairs search results page: it takes search inputs, then refreshes.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

/**
 * 办事搜索结果页
 */
public interface IAffairsSearchFragment {
    void setKeyword(String mode, String areaCode, String keyword, String baseUrl);

    void autoRefresh();
}
