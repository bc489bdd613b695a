/*
 * Read-only banner record: id, title, image and link URLs, and the integer fields appLinkType,
 * stayTime and showObject.
 */
package com.pelnetro.innochina.entity.dto.generalconfig.appbanner;

/**
 * 广告图
 */
public class AppBannerDTO {

    private String id;
    private String title;
    private String imgUrl;
    private String linkUrl;
    /**
     * These int fields read 0 when they have never been assigned.
     */
    private int appLinkType;
    private int stayTime;
    private int showObject;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getAppLinkType() {
        return appLinkType;
    }

    public int getStayTime() {
        return stayTime;
    }

    public int getShowObject() {
        return showObject;
    }
}
