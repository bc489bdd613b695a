/*
 * Options for the recommend image-text component: a position id and an int style, both plain
 * fields with no checks. style reads 0 when unset.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto;

/**
 * 推荐图文组件配置项，style为2时为横向分页加页签
 */
public class RecommendImageTextOptionsDTO {
    private String positionId;
    private int style;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
