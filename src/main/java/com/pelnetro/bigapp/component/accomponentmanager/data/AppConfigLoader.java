/*
 * Static helpers around the app configuration: reading the bundled JSON asset as a string,
 * building router URIs for module methods, and handing the string to ComponentConfigLoader in two
 * passes. Loading and handling each measure and log how long they took in milliseconds.
 */
package com.pelnetro.bigapp.component.accomponentmanager.data;

import android.content.Context;

import com.gartalix.sdk.acanalyticssdk.analytics.InputStreamUtils;
import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;
import com.pelnetro.common.data.ComponentConfigLoader;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class AppConfigLoader {

    private static final String TAG = "ComponentConfigLoader";

    private static final String APP_CONFIG = "app_config.json";

    public static String getMethodACUri(String moduleId, String methodName, Map<String, String> paramsMap) {
        String acUriStr = moduleId + "://method/" + methodName;
        if (!paramsMap.isEmpty()) {
            acUriStr += "?";
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                acUriStr += key;
                acUriStr += "=";
                acUriStr += value;
                acUriStr += "&";
            }
            // Drops the trailing '&' left after the last pair.
            acUriStr = acUriStr.substring(0, acUriStr.length() - 1);
        }
        return acUriStr;
    }

    public static void handleAppConfig(String appConfigStr) {
        // Passes a null Context on to the two-argument version.
        handleAppConfig(null, appConfigStr);
    }

    public static void handleAppConfig(Context context, String appConfigStr) {
        long startTime = System.currentTimeMillis();
        ComponentConfigLoader.handleAppConfig(context,appConfigStr);
        ComponentConfigLoader.handleAppConfigOtherModel(appConfigStr);
        long spendingTime = System.currentTimeMillis()- startTime;
        LogUtils.d(TAG, "handleAppConfig finished, totally cost: " + spendingTime + "ms");
    }

    public static String loadAppConfig(Context context) {
        LogUtils.d(TAG, "loadAppConfig begin");
        String appConfigStr = null;
        long startTime = System.currentTimeMillis();
        if (context != null) {
            try {
                // appConfigStr stays null when context is null or an IOException is thrown while
                // opening or reading the asset. Callers such as Initializer treat null as no
                // config.
                appConfigStr = InputStreamUtils.InputStreamTOString(context.getAssets().open(APP_CONFIG), "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long spendingTime = System.currentTimeMillis()- startTime;
        LogUtils.d(TAG, "loadAppConfig finished, totally cost: " + spendingTime + "ms");
        return appConfigStr;
    }
}
