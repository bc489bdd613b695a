/*
 * Keeps process-wide static state for the network module: initModule stores the application
 * context, and getHttpMgr lazily builds one shared HttpMgr, synchronized so that concurrent first
 * calls still create only one.
 */
package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application;

import android.app.Application;
import android.content.Context;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpMgr;

/**
 * 网络模块入口，在应用启动时初始化
 */
public class ModuleMgr {

    private static Context appContext;
    private static HttpMgr httpMgr;

    public static void initModule(Application application) {
        appContext = application.getApplicationContext();
    }

    public static synchronized HttpMgr getHttpMgr() {
        if (httpMgr == null) {
            httpMgr = new HttpMgr();
        }
        return httpMgr;
    }
}
