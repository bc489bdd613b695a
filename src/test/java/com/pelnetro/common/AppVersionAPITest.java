/*
 * Tests call the singleton version API, built from the configured service URL, and record its
 * callback in two atomic references. check() passes an explicit version and returns only after a
 * callback has set outcome, so each test reads outcome and offered after the answer. The dialog
 * test instead drives checkVersionUpdate on a live activity and inspects the alert through
 * Robolectric's shadow. Two of the tests also read the query string the server last saw on the
 * update-version path, which ties the assertions to the request actually sent.
 */
package com.pelnetro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.versionupdater.AppVersionAPI;
import com.pelnetro.common.versionupdater.AppVersionResultHandler;
import com.pelnetro.innochina.entity.dto.generalconfig.appversion.AppUpgradeDTO;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version check asks the server with the installed version and offers the
 * update the server answers; none when current, and a failed check counts as current.
 */
public class AppVersionAPITest extends ServerTestBase {

    /**
     * Path given to server.lastRequest; the query part is compared on its own as appVersion=...,
     * so this holds the path alone.
     */
    private static final String UPDATE_VERSION = "/tongplatform/common/generalconfig/v1/app-versions/update-version";

    private Application app;
    /**
     * Set to "update" or "newest" by whichever callback fires, and null until then, which is the
     * condition check() waits on; atomic because the handler need not run on the test thread.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();
    /**
     * Filled only by onUpdate, so it stays null in the tests that expect newest, and only the
     * update test reads it.
     */
    private final AtomicReference<AppUpgradeDTO> offered = new AtomicReference<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Starts one check and returns once outcome is non-null; outcome is never cleared, so a second
     * call in the same test would return at once with the first answer.
     */
    private void check(String version) {
        AppVersionAPI.getInstance(CommonConfig.getServiceUrl()).getAppLastVersion(app, version,
                new AppVersionResultHandler<AppUpgradeDTO>() {
                    @Override
                    public void onUpdate(AppUpgradeDTO appUpgradeDTO) {
                        offered.set(appUpgradeDTO);
                        outcome.set("update");
                    }

                    @Override
                    public void onNewest() {
                        outcome.set("newest");
                    }
                });
        waitFor("version check", () -> outcome.get() != null);
    }

    @Test
    public void olderVersion_isOfferedTheServersNewestVersion() {
        // 1.0.0 is older than the server's 2.1.0, so onUpdate fires, and the recorded query shows
        // the version argument is sent unchanged as appVersion.
        check("1.0.0");

        assertEquals("update", outcome.get());
        assertEquals("2.1.0", offered.get().getVersion());
        assertEquals(1, offered.get().getUpgradeType());
        assertEquals("appVersion=1.0.0", server.lastRequest(UPDATE_VERSION).query);
    }

    @Test
    public void checkVersionUpdate_offersTheUpdateAndIgnoringItStopsTheOffer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppVersionAPI.getInstance(CommonConfig.getServiceUrl()).checkVersionUpdate(activity);
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // the manifest's versionName is what is asked about
        assertEquals("appVersion=1.0.0", server.lastRequest(UPDATE_VERSION).query);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1. 新增办事指南\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());

        // The negative button is the ignore path; idling the main looper runs the click's handling
        // before the dialog registry is reset, so a later dialog can't be mistaken for this one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.reset();
        AppVersionAPI.getInstance(CommonConfig.getServiceUrl()).checkVersionUpdate(activity);
        // After ignoring, the second check asks about 2.1.0, the offered version, not the
        // installed 1.0.0; as the current-version test shows, the server answers newest for 2.1.0,
        // so no dialog follows.
        waitFor("second check", () -> "appVersion=2.1.0".equals(server.lastRequest(UPDATE_VERSION).query));
        // Gives the answer a second to arrive; a dialog shown in that time would break the null
        // check below.
        idleFor(1000);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void currentVersion_isOfferedNothing() {
        check("2.1.0");

        assertEquals("newest", outcome.get());
    }

    @Test
    public void failedCheck_countsAsNewest() {
        // The server hangs up on the next five requests, so the check fails at the transport
        // level, and the handler must report newest rather than an error.
        server.hangUpNext(5);

        check("1.0.0");

        assertEquals("newest", outcome.get());
    }
}
