/*
 * Builds an ACAnalyticsConfigVO for testing from app settings and device helpers. App id and name
 * come from StaticApplication.appConfig, falling back to empty strings, while version, channel and
 * report host come from utility calls.
 */
package com.gartalix.component.accomponentanalytics.config;

import android.content.Context;

import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.ApkUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsConfigVO;

public class DefaultConfig {
    /**
     * 获取默认配置 for test
     */
    public static ACAnalyticsConfigVO getTestConfig(Context context) {
        String appId = StaticApplication.getString(StaticApplication.appConfig, "appId", "");
        String appname = StaticApplication.getString(StaticApplication.appConfig, "appName", "");
        ACAnalyticsConfigVO ret = new ACAnalyticsConfigVO();
        // Each setter returns the VO, which lets the whole configuration be chained in one
        // expression.
        ret.setAppId(appId).setAppkey("keykeykeykeykey").setAppName(appname).
                setAppVersion(ApkUtils.getVerName(context)).setChannelCode(SystemUtils.getAppChannel(context)).setReportHost(CommonConfig.getServiceUrl());

        return ret;
    }
}
