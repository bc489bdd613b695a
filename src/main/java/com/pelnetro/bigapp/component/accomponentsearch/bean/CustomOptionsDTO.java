package com.pelnetro.bigapp.component.accomponentsearch.bean;

import java.util.List;

/**
 * 搜索组件配置项：热门关键字、搜索历史、推广位置及搜索范围
 */
public class CustomOptionsDTO {
    private boolean hotKeyword;
    private boolean searchHistory;
    private String positionId;
    private List<String> searchScope;

    public boolean isHotKeyword() {
        return hotKeyword;
    }

    public void setHotKeyword(boolean hotKeyword) {
        this.hotKeyword = hotKeyword;
    }

    public boolean isSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(boolean searchHistory) {
        this.searchHistory = searchHistory;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public List<String> getSearchScope() {
        return searchScope;
    }

    public void setSearchScope(List<String> searchScope) {
        this.searchScope = searchScope;
    }
}
