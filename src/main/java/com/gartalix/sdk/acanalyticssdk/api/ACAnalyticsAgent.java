package com.gartalix.sdk.acanalyticssdk.api;

import android.content.Context;

import com.gartalix.sdk.acanalyticssdk.analytics.AnalyticsAgent;

import java.util.Map;

/**
 * Static facade over a single AnalyticsAgent. init must run first: every other method dereferences
 * mAnalyticsAgent, which starts null, so an earlier call throws NullPointerException.
 */
public class ACAnalyticsAgent {
    private static AnalyticsAgent mAnalyticsAgent = null;

    /**
     * Init Analytics SDK
     *
     * @param config
     * @param context
     */
    public static void init(ACAnalyticsConfigVO config, Context context) {

        // Calling init again replaces the agent that all static calls use. The agent is looked up
        // by config.m_appId.
        mAnalyticsAgent = AnalyticsAgent.getInstance(config.m_appId);
        // parse the config
        mAnalyticsAgent.init(config, context);
        // The host is applied only after the agent has parsed the config.
        String host =  config.getReportHost();
        mAnalyticsAgent.setHost(host);
    }

    /**
     * widget start up
     * @param context
     * @param config
     */
    public static void widgetStartUp(ACAnalyticsConfigVO config, Context context) {
        // config and context are not used here.
        mAnalyticsAgent.widgetStartup();
    }

    /**
     * register Activity action listener
     *
     * @param context
     */
    public static void registerActivityActionListener(Context context) {
        mAnalyticsAgent.registerActivityActionListener(context);
    }

    /**
     * override default controller config for analytics-sdk
     *
     * @param options params that needed to be modified.
     */
    public static void setAnalyticsOptions(ACAnalyticsOptions options) {
        mAnalyticsAgent.setAnalyticsOptions(options);
    }

    /**
     * call before the process is killed
     */
    public static void onKillProcess() {
        mAnalyticsAgent.onKillProcess();
    }

    public static void setEvent(String inEventID, Map<String, String> inAttriDict) {
        mAnalyticsAgent.setEvent(inEventID, inAttriDict);
    }

    public static void beginEvent(String inEventID, String inKey, Map<String, String> inAttriDict) {
        mAnalyticsAgent.beginEvent(inEventID, inKey, inAttriDict);
    }

    public static void endEvent(String inEventID, String inKey) {
        mAnalyticsAgent.endEvent(inEventID, inKey);
    }
}
