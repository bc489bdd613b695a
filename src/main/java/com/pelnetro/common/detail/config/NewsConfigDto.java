/*
 * Article feature flags; turnGray has only a getter and reads false unless set from outside.
 */
package com.pelnetro.common.detail.config;

/**
 * 文章功能配置
 */
public class NewsConfigDto {
    private boolean turnGray;

    public boolean isTurnGray() {
        return turnGray;
    }
}
