/*
 * Drives the analytics component end to end against the recording test server. It first waits out
 * the startup report and resets the recorded requests. It then logs a routed event and a page
 * visit and checks that nothing is sent yet. A simulated widget startup must then upload one
 * report holding those logs, and a second startup must upload a report without them. uploads and
 * find read the server's recorded requests and the report's JSON arrays for these checks.
 */
package com.gartalix.component.accomponentanalytics;

import android.app.Activity;
import android.app.Application;

import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsAgent;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.server.RecordedRequest;
import com.pelnetro.testsupport.ServerTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Analytics started by the component's Initializer records events sent through
 * ACComponentItemStatistics://method/setEvent and page enter/leave, stores them, and uploads them
 * to the server on the next startup (report strategy 0).
 */
public class AnalyticsTest extends ServerTestBase {

    /**
     * Path prefix of the upload endpoint; uploads ignores requests to any other path.
     */
    private static final String EVENT = "/tongplatform/base/user-info/v1/event";

    private final List<RouterCallback.Result> results = new ArrayList<>();

    /**
     * Parses the body of each recorded request to the endpoint, in the order server.requests()
     * returns them, so later indexes hold later uploads.
     */
    private List<JSONObject> uploads() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (RecordedRequest r : server.requests()) {
            if (r.path.startsWith(EVENT)) {
                out.add(new JSONObject(r.body));
            }
        }
        return out;
    }

    /**
     * Returns the first element whose key, read as a string, equals the given value, or null when
     * none matches or the array is absent.
     */
    private JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (value.equals(list.getJSONObject(i).optString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void eventsAndPagesAreStoredThenUploadedOnStartup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start sends its startup report (the SDK's worker takes events 500 ms, in
        // SystemClock time, after it is created)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Parse errors are treated as not done yet, so an unreadable body counts as no upload
        // rather than failing the wait.
        waitFor("startup report", () -> {
            try {
                return !uploads().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        // Clears the startup report so that the emptiness check below sees only requests made
        // after this point.
        server.reset();

        ACRouter.getACRouter().getmClient().invoke(app,
                new ACUri("ACComponentItemStatistics://method/setEvent?eventId=START_SERVICE&extraParamsJsonStr={\"resourceName\":\"社保查询\",\"microAppid\":\"m1\"}"),
                new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                        results.add(result);
                    }
                });
        // Setting up a plain Activity and then pausing and stopping it gives one page visit with a
        // start and an end, which the report lists under pageId Activity.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        page.pause().stop();
        // Runs well past the worker's 500 ms start delay, so an absent upload means the events
        // were held back, not still queued.
        idleFor(1500);
        // strategy 0: stored only, nothing sent until the next startup
        assertTrue(uploads().isEmpty());

        ACAnalyticsAgent.widgetStartUp(null, app);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor("analytics upload", () -> {
            try {
                return !uploads().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject report = uploads().get(0);
        assertEquals("TONGPLATFORM", report.getString("appId"));
        JSONObject custom = find(report.optJSONArray("appEventLogs"), "eventId", "START_SERVICE");
        assertNotNull(custom);
        assertEquals("社保查询", custom.getString("resouceName"));
        // a micro-app id in the parameters marks the event as coming from a micro app
        assertEquals(1, custom.getInt("eventSource"));
        JSONObject pageLog = find(report.optJSONArray("appPageLogs"), "pageId", "Activity");
        assertNotNull(pageLog);
        assertTrue(pageLog.getLong("pageEndAtMillis") >= pageLog.getLong("pageStartAtMillis"));
        assertFalse(report.getJSONArray("appStartupLogs").length() == 0);

        // after a successful upload the stored data is cleared: the next report holds only new events
        int before = uploads().size();
        ACAnalyticsAgent.widgetStartUp(null, app);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor("second upload", () -> {
            try {
                return uploads().size() > before;
            } catch (Exception e) {
                return false;
            }
        });
        // Because before was counted ahead of this startup, index before is the report that this
        // second startup sent.
        JSONObject second = uploads().get(before);
        assertNotNull(second);
        assertEquals(null, find(second.optJSONArray("appEventLogs"), "eventId", "START_SERVICE"));
    }
}
