/*
 * Describes one reminder item inside a RedPointMenuDTO: the item and resource it belongs to, its
 * URL, and the reminder's type, picture, content and style.
 */
package com.pelnetro.common.service.tips;

/**
 * 红点提醒的服务项
 */
public class RedPointComponentDTO {
    private String id;
    private String resourceId;
    private String url;
    /**
     * Both reminder type fields are Integer, so either is null when absent and must be checked
     * before unboxing.
     */
    private Integer remindType;
    private String remindPicId;
    private String remindContent;
    private Integer remindStyleType;
    private String remindStyleContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * remindType, remindPicId and remindContent have no setters, so through this class they are
     * only read.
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

    public Integer getRemindStyleType() {
        return remindStyleType;
    }

    public void setRemindStyleType(Integer remindStyleType) {
        this.remindStyleType = remindStyleType;
    }

    public String getRemindStyleContent() {
        return remindStyleContent;
    }

    public void setRemindStyleContent(String remindStyleContent) {
        this.remindStyleContent = remindStyleContent;
    }
}
