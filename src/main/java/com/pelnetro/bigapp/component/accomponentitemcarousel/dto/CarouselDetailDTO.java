/*
 * Holds one carousel entry: picture URL and id, title, source and label text, display and link
 * type codes, link URL and service id. Only title, label, linkUrl and serviceId have setters. The
 * other fields have getters only, so code outside the class cannot assign them through this API.
 */
package com.pelnetro.bigapp.component.accomponentitemcarousel.dto;

/**
 * 轮播图
 */
public class CarouselDetailDTO {
    private String picUrl;
    private String picId;
    private String title;
    private String source;
    private String label;
    /**
     * Primitive int, so it reads 0 when the value was never filled in.
     */
    private int displayType;
    /**
     * Also a primitive int that defaults to 0. Missing data and a real 0 cannot be told apart.
     */
    private int linkType;
    private String linkUrl;
    /**
     * A String identifier with a public setter, alongside linkUrl as a link target field.
     */
    private String serviceId;

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicId() {
        return picId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getLinkType() {
        return linkType;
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
}
