package com.pelnetro.bigapp.component.accomponentbugly;

import com.pelnetro.testsupport.ServerTestBase;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * At the app's start the crash-reporting component reads the "bugly" entry of the
 * shipped thirdConfig and starts the Bugly SDK with its app id and the app channel (nothing is
 * sent from here).
 */
public class BuglyInitTest extends ServerTestBase {

    @Test
    public void appStart_initsCrashReportFromThirdConfig() {
        // the Application of this test has started every component with src/main's app_config.json
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("citizencloud", CrashReport.getAppChannel());
    }
}
