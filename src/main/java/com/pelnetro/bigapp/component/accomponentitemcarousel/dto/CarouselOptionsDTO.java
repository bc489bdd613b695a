/*
 * Holds the display options for a banner carousel: the rotation interval in seconds, the position
 * id used to fetch items, the height-to-width ratio, the corner radius, a padding flag and whether
 * the indicator stays visible when there are no pictures. BannerViewFrament reads these values in
 * getData and netWork. None of the values are validated here, so zero or empty values fall back to
 * defaults there.
 */
package com.pelnetro.bigapp.component.accomponentitemcarousel.dto;

public class CarouselOptionsDTO {
    /**
     * 轮播间隔（秒）
     */
    private int interval;

    /**
     * Default position for fetching items; getData may replace it through the cached
     * area-selection component map.
     */
    private String positionId;

    /**
     * 图片高宽比例
     */
    private float hwRatio;

    /**
     * 为false且无图片时隐藏指示器
     */
    private boolean isOtherPosition;
    /**
     * 非空时显示外边距（左右12dp，下8dp）
     */
    private String padding;
    /**
     * 图片圆角
     */
    private float radius;

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean isOtherPosition() {
        return isOtherPosition;
    }

    public void setOtherPosition(boolean otherPosition) {
        isOtherPosition = otherPosition;
    }

    public String getPadding() {
        return padding;
    }

    /**
     * Only emptiness is checked; the string's content never sets the margin sizes.
     */
    public void setPadding(String padding) {
        this.padding = padding;
    }

    public float getHwRatio() {
        return hwRatio;
    }

    public void setHwRatio(float hwRatio) {
        this.hwRatio = hwRatio;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
