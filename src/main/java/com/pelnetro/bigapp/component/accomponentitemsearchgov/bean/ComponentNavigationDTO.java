/*
 * Configuration of the government search component, with an Options inner class; both classes
 * declare Serializable.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.bean;

import com.pelnetro.common.dto.CommonModuleDTO;

import java.io.Serializable;
import java.util.List;

/**
 * 政务搜索组件配置
 */
public class ComponentNavigationDTO extends CommonModuleDTO<ComponentNavigationDTO.Options> implements Serializable {

    public static class Options implements Serializable {
        private String positionId;
        /**
         * searchScope is kept by reference, with no copy or null check.
         */
        private List<String> searchScope;
        /**
         * Both flags are primitive booleans, so a missing value reads false.
         */
        private boolean isHotKeyword;
        private boolean isSearchHistory;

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

        public boolean isHotKeyword() {
            return isHotKeyword;
        }

        public void setHotKeyword(boolean hotKeyword) {
            isHotKeyword = hotKeyword;
        }

        public boolean isSearchHistory() {
            return isSearchHistory;
        }

        public void setSearchHistory(boolean searchHistory) {
            isSearchHistory = searchHistory;
        }
    }
}
