/*
 * Holds two string settings, searchBar and hostMore. Neither has a setter, so within this class
 * both stay null unless they are filled some other way.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 办事首页配置
 */
public class AffairsConfigDTO implements Serializable {
    private String searchBar;
    private String hostMore;

    public String getSearchBar() {
        return searchBar;
    }

    public String getHostMore() {
        return hostMore;
    }
}
