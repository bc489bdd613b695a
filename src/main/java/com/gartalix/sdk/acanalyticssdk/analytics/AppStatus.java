/*
 * Holds process-wide mutable status flags and a certificate password as public static fields;
 * checkAppStatus takes a context and app id, and its body is empty.
 */
package com.gartalix.sdk.acanalyticssdk.analytics;

import android.content.Context;

/**
 * The AppStatus.
 *
 */
public class AppStatus {
    private static final String TAG = "AnalysisAppStatus";
    public static boolean widgetUpdate = true;
    public static boolean widgetAnalytics = true;
    public static boolean isCertificate = false;
    public static boolean isUpdateWidget = false;
    public static boolean isCheckServerHttpsCert = false;
    public static String certificatePsw = null;

    /**
     * checkAppStatus
     *
     * @param ctx   context
     * @param appId app id
     */
    public static void checkAppStatus(final Context ctx, final String appId) {

    }


}
