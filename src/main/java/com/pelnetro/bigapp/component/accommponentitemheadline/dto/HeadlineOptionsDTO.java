/*
 * Options type of HeadlineDTO: a position id and a title, with plain getters and setters and no
 * defaults beyond null.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline.dto;

/**
 * 头条组件配置项
 */
public class HeadlineOptionsDTO {
    private String positionId;
    private String title;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
