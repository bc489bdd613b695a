/*
 * Runs as a router component during application start-up. onCreate initialises the module manager,
 * reads the bundled app configuration into a static field and applies it as base config. It then
 * sets up module aliases, the shared application object and activity lifecycle callbacks.
 * onAllInitialized later passes that same stored string to AppConfigLoader.handleAppConfig, so it
 * relies on onCreate having run first in the same process.
 */
package com.pelnetro.bigapp.component.accomponentmanager;

import android.app.Application;
import android.content.Context;

import com.melverio.router.ACComponentBase;
import com.pelnetro.bigapp.component.accomponentmanager.data.AppConfigLoader;
import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.moudlemanage.ModuleAliasManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;

public class Initializer extends ACComponentBase {


    private static final String TAG = "ACComponentManager";

    /**
     * Shared between the two callbacks. It stays null when the asset could not be read, and
     * onAllInitialized still passes that null on.
     */
    private static String appConfigStr;

    @Override
    public void onCreate(Application application) {
        ModuleMgr.initModule(application);
        Context context = application.getApplicationContext();
        appConfigStr = AppConfigLoader.loadAppConfig(context);
        JSONObject appConfigJson = null;
        // A missing or malformed config only skips initBaseConfig; alias init, StaticApplication.onCreate and
        // the lifecycle callbacks still run.
        try {
            if (appConfigStr != null) {
                appConfigJson = new JSONObject(appConfigStr);
                StaticApplication.initBaseConfig(context, appConfigJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleAliasManager.init();
        StaticApplication.onCreate(application.getApplicationContext());
        StaticApplication.registerActivityLifecycleCallbacks(application);
    }

    @Override
    public void onAllInitialized(Context context) {
        LogUtils.d(TAG, "onAllInitialized");
        AppConfigLoader.handleAppConfig(context,appConfigStr);
        LogUtils.d(TAG, "onAllInitialized Completed");
    }
}
