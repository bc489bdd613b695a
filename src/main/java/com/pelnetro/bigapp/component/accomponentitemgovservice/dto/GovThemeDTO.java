/*
 * Serializable theme entry: name, value, icon URL and remark, plus ad and introduce image URLs and
 * an introduce title.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 主题
 */
public class GovThemeDTO implements Serializable {
    private String name;
    private String value;
    /**
     * URLs are stored as plain strings. Nothing here checks their format or loads them.
     */
    private String iconUrl;
    private String remark;
    /**
     * adIconUrl, introduceIconUrl and introduceTitle have getters only. The first four fields also
     * have setters.
     */
    private String adIconUrl;
    private String introduceIconUrl;
    private String introduceTitle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public String getIntroduceIconUrl() {
        return introduceIconUrl;
    }

    public String getIntroduceTitle() {
        return introduceTitle;
    }
}
