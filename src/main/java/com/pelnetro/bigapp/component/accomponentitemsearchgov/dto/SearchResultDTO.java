/*
 * Groups a combined search reply into five typed lists: affairs, themes, departments, services and
 * news, with element types taken from the gov service and common packages. Each list is held and
 * returned by reference without copying, and any of them may be null, so callers should check
 * before reading sizes.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.dto;

import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.common.detail.ArticleListDTO;
import java.io.Serializable;
import java.util.List;

/**
 * 综合搜索结果
 */
public class SearchResultDTO implements Serializable {
    /**
     * All five lists share the same plain get/set shape, and setting one leaves the others
     * untouched.
     */
    private List<GovAffairListDTO> affairList;
    private List<GovThemeDTO> themeList;
    private List<GovDeptDTO> deptList;
    private List<ServiceListDTO> serviceList;
    private List<ArticleListDTO> newsList;

    public List<GovAffairListDTO> getAffairList() {
        return affairList;
    }

    public void setAffairList(List<GovAffairListDTO> affairList) {
        this.affairList = affairList;
    }

    public List<GovThemeDTO> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<GovThemeDTO> themeList) {
        this.themeList = themeList;
    }

    public List<GovDeptDTO> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<GovDeptDTO> deptList) {
        this.deptList = deptList;
    }

    public List<ServiceListDTO> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceListDTO> serviceList) {
        this.serviceList = serviceList;
    }

    public List<ArticleListDTO> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<ArticleListDTO> newsList) {
        this.newsList = newsList;
    }
}
