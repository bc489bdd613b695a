/*
 * Holds one entry of a service list as plain fields with getters and setters, and implements
 * Serializable so an entry can go through Java serialization. Besides naming and linking the
 * service, it carries reminder fields (type, picture id, content and style) that also appear in
 * RedPointComponentDTO.
 */
package com.pelnetro.common.service;

import java.io.Serializable;

/**
 * 服务列表项
 */
public class ServiceListDTO implements Serializable {
    private String id;
    private String name;
    private String iconUrl;
    private String appPicUrl;
    private String url;
    private String linkUrl;
    private String categoryId;
    private String remark;
    private String siteAreaCode;
    private String areaServiceCode;
    /**
     * A primitive int, so an entry whose style type was never set reads as 0.
     */
    private int remindStyleType;
    private String remindStyleContent;
    private String remindStylePicUrl;
    /**
     * Boxed, unlike remindStyleType, so "not set" stays null instead of 0; a caller that unboxes
     * it into an int must check for null first.
     */
    private Integer remindType;
    private String remindPicId;
    private String remindContent;
    /**
     * Defaults to false when never set.
     */
    private boolean indexRecommend;
    /**
     * Defaults to 0 when never set.
     */
    private int more;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * No setter is declared for appPicUrl, so code outside this class can read it but not change
     * it through an accessor.
     */
    public String getAppPicUrl() {
        return appPicUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSiteAreaCode() {
        return siteAreaCode;
    }

    public void setSiteAreaCode(String siteAreaCode) {
        this.siteAreaCode = siteAreaCode;
    }

    public String getAreaServiceCode() {
        return areaServiceCode;
    }

    public void setAreaServiceCode(String areaServiceCode) {
        this.areaServiceCode = areaServiceCode;
    }

    public int getRemindStyleType() {
        return remindStyleType;
    }

    public void setRemindStyleType(int remindStyleType) {
        this.remindStyleType = remindStyleType;
    }

    public String getRemindStyleContent() {
        return remindStyleContent;
    }

    public void setRemindStyleContent(String remindStyleContent) {
        this.remindStyleContent = remindStyleContent;
    }

    public String getRemindStylePicUrl() {
        return remindStylePicUrl;
    }

    public void setRemindStylePicUrl(String remindStylePicUrl) {
        this.remindStylePicUrl = remindStylePicUrl;
    }

    /**
     * remindType, remindPicId and remindContent have getters only, so through this class's methods
     * they can be read but not written.
     */
    public Integer getRemindType() {
        return remindType;
    }

    public String getRemindPicId() {
        return remindPicId;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public boolean isIndexRecommend() {
        return indexRecommend;
    }

    public void setIndexRecommend(boolean indexRecommend) {
        this.indexRecommend = indexRecommend;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }
}
