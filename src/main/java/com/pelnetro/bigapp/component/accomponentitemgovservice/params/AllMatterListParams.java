/*
 * Gathers query conditions for the matter list: user type, area code, theme value, department id,
 * special type, keyword and four checkbox flags. Most fields have setters only, so callers fill
 * them and the request reads them; only forUser and keyword can be read back here.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 事项查询条件
 */
public class AllMatterListParams extends BaseParams {
    private String forUser;
    private String affairsAreaCode;
    private String themeValue;
    private String deptId;
    /**
     * Because this is a boxed Integer, it stays null when unset, which is different from an
     * explicit 0.
     */
    private Integer specialType;
    private String keyword;
    /**
     * The four checkbox flags are primitive booleans and default to false, so a box counts as
     * unchecked unless its setter passes true. Their names are used as they stand.
     */
    private boolean selectBoxExpress;
    private boolean selectBoxOL;
    private boolean selectBoxGGFW;
    private boolean selectBoxXZSY;

    public String getForUser() {
        return forUser;
    }

    public void setForUser(String forUser) {
        this.forUser = forUser;
    }

    public void setAffairsAreaCode(String affairsAreaCode) {
        this.affairsAreaCode = affairsAreaCode;
    }

    public void setThemeValue(String themeValue) {
        this.themeValue = themeValue;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setSpecialType(Integer specialType) {
        this.specialType = specialType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSelectBoxExpress(boolean selectBoxExpress) {
        this.selectBoxExpress = selectBoxExpress;
    }

    public void setSelectBoxOL(boolean selectBoxOL) {
        this.selectBoxOL = selectBoxOL;
    }

    public void setSelectBoxGGFW(boolean selectBoxGGFW) {
        this.selectBoxGGFW = selectBoxGGFW;
    }

    public void setSelectBoxXZSY(boolean selectBoxXZSY) {
        this.selectBoxXZSY = selectBoxXZSY;
    }
}
