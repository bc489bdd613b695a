/*
 * Holds the gesture limits and the three ARGB colors passed to GestureLockView; defaultConfig is
 * the fallback the fragments and DrawArrowListener use when no config is given.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo;

import java.io.Serializable;

/**
 * 手势密码配置：最少连接点数、验证可错次数、绘制颜色
 */
public class ConfigGestureVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Minimum number of points for a new gesture, compared with the code length.
     */
    private int minPointCount;
    /**
     * Total misses allowed during verification before it fails.
     */
    private int maxFailTimes;
    private int normalColor;
    private int selectedColor;
    private int errorColor;

    /**
     * A plain new ConfigGestureVO has every field at 0, colors included; this method fills all
     * five.
     */
    public static ConfigGestureVO defaultConfig() {
        ConfigGestureVO config = new ConfigGestureVO();
        config.setMinPointCount(4);
        config.setMaxFailTimes(5);
        config.setNormalColor(0xFFCCCCCC);
        config.setSelectedColor(0xFF1E6FD9);
        config.setErrorColor(0xFFE84E40);
        return config;
    }

    public int getMinPointCount() {
        return minPointCount;
    }

    public void setMinPointCount(int minPointCount) {
        this.minPointCount = minPointCount;
    }

    public int getMaxFailTimes() {
        return maxFailTimes;
    }

    public void setMaxFailTimes(int maxFailTimes) {
        this.maxFailTimes = maxFailTimes;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }
}
