/*
 * Options for the recommend news component: a position id and an int style, with no checks. style
 * reads 0 when unset.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto;

/**
 * 推荐资讯组件配置项，style为2时为页签样式
 */
public class RecommendNewsOptionsDTO {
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
