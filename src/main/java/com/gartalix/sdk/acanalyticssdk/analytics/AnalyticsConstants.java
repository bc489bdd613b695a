package com.gartalix.sdk.acanalyticssdk.analytics;

/**
 * 统计 SDK 公共常量
 */
public interface AnalyticsConstants {
}
