/*
 * Carries session and report settings. With no setters, every instance, including the one from
 * getDefaultAnalyticsOptions, holds interval 30 and strategy 0.
 */
package com.gartalix.sdk.acanalyticssdk.api;

/**
 * 统计 SDK 的上报控制参数
 */
public class ACAnalyticsOptions {
    /**
     * 后台超过该秒数再回到前台即开始新会话
     */
    private int sessionInterval = 30;
    /**
     * -1/0 启动时上报，1 每个事件上报，其他值只记录
     */
    private int reportStrategy = 0;

    public static ACAnalyticsOptions getDefaultAnalyticsOptions() {
        return new ACAnalyticsOptions();
    }

    public int getSessionInterval() {
        return sessionInterval;
    }

    public int getReportStrategy() {
        return reportStrategy;
    }
}
