/*
 * One recommended resource category, with its display settings and its resources. Most settings
 * are boxed Integers, so a missing value reads as null rather than 0 and must be checked before
 * unboxing. more is a primitive boolean and reads false, and gridLine and resourceRecommendList
 * have only getters here.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto;

import java.util.List;

/**
 * 推荐资源分类
 */
public class ResourceCategoryRcmdDTO {
    private String id;
    private String name;
    /**
     * Boxed, so auto-unboxing a null, as in int s = getListStyle(), throws NullPointerException.
     */
    private Integer listStyle;
    private Integer showStatus;
    private Integer iconStyle;
    private String iconUrl;
    private Integer moreStyle;
    /**
     * linkUrl and serviceId are plain strings with no format checks here.
     */
    private String linkUrl;
    private String serviceId;
    private boolean more;
    private Integer gridLine;
    /**
     * Returned as held, with no copy, and it may be null, so code that iterates it should check
     * first.
     */
    private List<ResourceRecommendManageDTO> resourceRecommendList;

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

    public Integer getListStyle() {
        return listStyle;
    }

    public void setListStyle(Integer listStyle) {
        this.listStyle = listStyle;
    }

    public Integer getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(Integer showStatus) {
        this.showStatus = showStatus;
    }

    public Integer getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(Integer iconStyle) {
        this.iconStyle = iconStyle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getMoreStyle() {
        return moreStyle;
    }

    public void setMoreStyle(Integer moreStyle) {
        this.moreStyle = moreStyle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public Integer getGridLine() {
        return gridLine;
    }

    public List<ResourceRecommendManageDTO> getResourceRecommendList() {
        return resourceRecommendList;
    }
}
