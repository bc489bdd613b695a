/*
 * Options holder with public fields: switches for hot keywords and search history, a position id,
 * the list of displayed items and the search-scope list. The addFunction list is reached through
 * accessors named getAddFunctionDTOArrayList and setAddFunctionDTOArrayList, whose names differ
 * from the field, while every field stays directly writable.
 */
package com.pelnetro.bigapp.component.accomponentcategory.dto;

import java.util.List;

public class CustomOptionsDTO {
    public boolean hotKeyword;
    public boolean searchHistory;
    public String positionId;
    /**
     * 展示的条目
     */
    public List<String> addFunction;
    /**
     * 搜索范围
     */
    public List<String> searchScope;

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

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's
     * addFunction too.
     */
    public List<String> getAddFunctionDTOArrayList() {
        return addFunction;
    }

    public void setAddFunctionDTOArrayList(List<String> addFunctionDTOArrayList) {
        this.addFunction = addFunctionDTOArrayList;
    }

    public List<String> getSearchScope() {
        return searchScope;
    }

    public void setSearchScope(List<String> searchScope) {
        this.searchScope = searchScope;
    }
}
