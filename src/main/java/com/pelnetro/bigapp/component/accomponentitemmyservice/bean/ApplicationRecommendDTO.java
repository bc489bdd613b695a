/*
 * Plain data for one recommended application: its id, name, picture path and resource id. It is
 * carried as t in the item rows of ApplicationCategoryRcmdDTO, and picPath has only a getter here.
 */
package com.pelnetro.bigapp.component.accomponentitemmyservice.bean;

/**
 * 推荐应用
 */
public class ApplicationRecommendDTO {
    private String id;
    private String name;
    private String picPath;
    private String resourceId;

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

    public String getPicPath() {
        return picPath;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
