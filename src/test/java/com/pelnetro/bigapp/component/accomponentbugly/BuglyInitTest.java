package com.pelnetro.bigapp.component.accomponentbugly;

import android.app.Application;

import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.testsupport.ServerTestBase;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Issue 12, job 7: the crash-reporting component's start reads the "bugly" third-party config entry
 * and starts the Bugly SDK with its app id and the app channel (nothing is sent from here).
 */
public class BuglyInitTest extends ServerTestBase {

    @Test
    public void buglyEntryInitsCrashReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONArray third = new JSONArray().put(new JSONObject().put("type", "bugly").put("buglyAppId", "a1b2c3d4"));
        StaticApplication.appConfig.put("thirdConfig", third);

        new Initializer().onCreate(app);

        assertEquals("a1b2c3d4", CrashReport.getAppID());
        assertEquals("citizencloud", CrashReport.getAppChannel());
        // exceptions posted through the app's BugReporter now go to Bugly
        BugReporter.getInstance().postException(new Exception("test"));
    }
}
