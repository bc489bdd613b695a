/*
 * Registers the analytics component with the router at startup, and defers SDK setup until the
 * application reports that its base configuration is ready.
 */
package com.gartalix.component.accomponentanalytics;

import android.app.Application;
import android.content.Context;

import com.gartalix.component.accomponentanalytics.config.DefaultConfig;
import com.gartalix.sdk.acanalyticssdk.analytics.AnalyticsUtility;
import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsAgent;
import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsConfigVO;
import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;
import com.pelnetro.common.StaticApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计组件入口：注册路由，应用配置就绪后初始化统计 SDK 并记录启动、页面访问
 */
public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(final Application application) {
        // The stub reports this component's id through getId.
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
        // initAnalytics runs from onBaseInit rather than from onCreate, so the SDK starts only
        // after base init; third-party configs are ignored.
        StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {
            @Override
            public void onBaseInit(JSONObject configs) {
                initAnalytics(application);
            }

            @Override
            public void onThirdInit(JSONArray thirdConfig) {

            }
        });
    }

    private void initAnalytics(Application application) {
        Context context = application.getApplicationContext();
        ACAnalyticsConfigVO config = DefaultConfig.getTestConfig(context);
        // The tenant id is derived from the context and the config's app id and written into
        // config before init reads it.
        config.m_tenantId = AnalyticsUtility.getTenantIdentifier(context, config.m_appId);
        ACAnalyticsAgent.init(config, context);
        // Order: init first, then activity tracking, then the startup event.
        ACAnalyticsAgent.registerActivityActionListener(context);
        ACAnalyticsAgent.widgetStartUp(config, context);
    }
}
