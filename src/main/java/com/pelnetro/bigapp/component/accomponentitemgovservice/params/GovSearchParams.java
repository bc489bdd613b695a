/*
 * Parameters for a matter search by user type, area code, keyword and page size.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 事项搜索
 */
public class GovSearchParams extends BaseParams {
    private String forUser;
    private String areaCode;
    private String keyword;
    /**
     * pageSize is a primitive int with a setter only. It is sent as 0 when never set.
     */
    private int pageSize;

    public String getForUser() {
        return forUser;
    }

    public void setForUser(String forUser) {
        this.forUser = forUser;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
