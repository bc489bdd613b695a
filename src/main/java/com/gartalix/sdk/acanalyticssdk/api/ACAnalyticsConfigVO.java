/*
 * Holds the app identity and report host for the analytics SDK; the setters return this so calls
 * can be chained.
 */
package com.gartalix.sdk.acanalyticssdk.api;

/**
 * 统计 SDK 的应用配置
 */
public class ACAnalyticsConfigVO {
    public String m_appId;
    public String m_appkey;
    public String m_appName;
    /**
     * m_tenantId has no setter and is filled by assigning the public field.
     */
    public String m_tenantId;
    public String m_ver;
    public String m_channelCode;
    /**
     * reportHost is the only private field and is read through getReportHost, while the m_ fields
     * are read directly.
     */
    private String reportHost;

    public ACAnalyticsConfigVO setAppId(String appId) {
        this.m_appId = appId;
        return this;
    }

    public ACAnalyticsConfigVO setAppkey(String appkey) {
        this.m_appkey = appkey;
        return this;
    }

    public ACAnalyticsConfigVO setAppName(String appName) {
        this.m_appName = appName;
        return this;
    }

    /**
     * The version goes into m_ver.
     */
    public ACAnalyticsConfigVO setAppVersion(String version) {
        this.m_ver = version;
        return this;
    }

    public ACAnalyticsConfigVO setChannelCode(String channelCode) {
        this.m_channelCode = channelCode;
        return this;
    }

    public ACAnalyticsConfigVO setReportHost(String reportHost) {
        this.reportHost = reportHost;
        return this;
    }

    public String getReportHost() {
        return reportHost;
    }
}
