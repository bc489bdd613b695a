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
    private Integer specialType;
    private String keyword;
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

    public String getAffairsAreaCode() {
        return affairsAreaCode;
    }

    public void setAffairsAreaCode(String affairsAreaCode) {
        this.affairsAreaCode = affairsAreaCode;
    }

    public String getThemeValue() {
        return themeValue;
    }

    public void setThemeValue(String themeValue) {
        this.themeValue = themeValue;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public Integer getSpecialType() {
        return specialType;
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

    public boolean isSelectBoxExpress() {
        return selectBoxExpress;
    }

    public void setSelectBoxExpress(boolean selectBoxExpress) {
        this.selectBoxExpress = selectBoxExpress;
    }

    public boolean isSelectBoxOL() {
        return selectBoxOL;
    }

    public void setSelectBoxOL(boolean selectBoxOL) {
        this.selectBoxOL = selectBoxOL;
    }

    public boolean isSelectBoxGGFW() {
        return selectBoxGGFW;
    }

    public void setSelectBoxGGFW(boolean selectBoxGGFW) {
        this.selectBoxGGFW = selectBoxGGFW;
    }

    public boolean isSelectBoxXZSY() {
        return selectBoxXZSY;
    }

    public void setSelectBoxXZSY(boolean selectBoxXZSY) {
        this.selectBoxXZSY = selectBoxXZSY;
    }
}
