package com.pelnetro.bigapp.component.accomponentitemcommonservice.dto;

import java.util.List;

/**
 * 打开搜索页时的搜索配置项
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
