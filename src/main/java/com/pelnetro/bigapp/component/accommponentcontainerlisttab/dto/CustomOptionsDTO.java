/*
 * Holds search options for a component: hot-keyword and history flags, a position id, and a list
 * of function strings. The fields are public and are mirrored by getters and setters.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto;

import java.util.List;

public class CustomOptionsDTO {
    public boolean hotKeyword;
    public boolean searchHistory;
    public String positionId;
    public List<String> addFunction;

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
     * This pair reads and writes the addFunction field despite the name. The list is passed by
     * reference, so changes made through the returned list show up in this object.
     */
    public List<String> getAddFunctionDTOArrayList() {
        return addFunction;
    }

    public void setAddFunctionDTOArrayList(List<String> addFunctionDTOArrayList) {
        this.addFunction = addFunctionDTOArrayList;
    }
}
