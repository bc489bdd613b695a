/*
 * Boots the launcher screen under Robolectric and steers it through its consent dialogs, the start
 * advert and the router method that opens it. Each check reads what was started from the
 * application's shadow. The helpers resolve the launcher activity from the manifest, find the
 * newest shown dialog and press its buttons by label. Steps that wait on the server idle the main
 * looper in 100 ms slices inside waitFor until the expected activity or fragment appears. Consent
 * and the welcome-shown flag are stored state, so tests that skip the dialog or welcome pages set
 * them before launching.
 */
package com.pelnetro.bigapp.component.accomponentstart;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.melverio.activity.MainActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentstart.activity.StartActivity;
import com.pelnetro.bigapp.component.accomponentstart.base.AdUtils;
import com.pelnetro.bigapp.component.accomponentstart.base.StartAdFragment;
import com.pelnetro.bigapp.component.accomponentwelcome.activity.WelcomeActivity;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's privacy consent (agree goes on, declining twice closes)
 * and the start advert from the server (countdown, tap on its link, skip to the main screen); the
 * start component's router caller hears when the start screen closes.
 */
public class StartActivityTest extends ServerTestBase {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private StartActivity launch() {
        // The query is limited to this package, so only the app's own launcher entry can match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // Takes the first match and fails unless it is StartActivity, so the manifest wiring is
        // tested along with the screen.
        assertEquals(StartActivity.class.getName(), info.activityInfo.name);
        // The intent is made explicit so that Robolectric builds that class with the same
        // MAIN/LAUNCHER intent the system would send.
        main.setClassName(app, info.activityInfo.name);
        return Robolectric.buildActivity(StartActivity.class, main).setup().get();
    }

    private static void click(Dialog dialog, String text) {
        // The button is chosen by label: text starting with 同意 picks the positive button. 不同意 and
        // 不同意并退出 both pick the negative one. The label is then asserted, so a wrong mapping fails
        // at once.
        TextView button = dialog.findViewById(text.startsWith("同意")
                ? com.pelnetro.common.R.id.pop_dialog_positive : com.pelnetro.common.R.id.pop_dialog_negative);
        assertEquals(text, button.getText().toString());
        button.performClick();
    }

    private static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // ShadowDialog lists dialogs in the order they were shown, so the last entry is the one on
        // top. An empty list throws here instead of returning null.
        return shown.get(shown.size() - 1);
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.pelnetro.common.R.id.pop_dialog_title)).getText().toString();
    }

    @Test
    public void firstStart_asksConsent_agreeGoesOn() {
        StartActivity start = launch();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", title(dialog));
        // nothing goes on before the user agrees
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // getNextStartedActivity takes the intent off the queue. A null after idling 3 s shows
        // that nothing was started while the dialog was waiting.
        assertNull(shadowOf(app).getNextStartedActivity());

        click(dialog, "同意");
        // Agreeing is stored at once, before the next screen appears.
        assertTrue(PrivacyPolicyAssist.with(app).isAggress());
        waitFor("the next screen", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // This peeks instead of getting, so the intent stays queued for the assertion below.
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // first start: the welcome pages come next
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void declineTwice_closesWithoutGoingOn() {
        StartActivity start = launch();
        click(latestDialog(), "不同意");
        Dialog again = latestDialog();
        assertEquals("隐私政策提示", title(again));
        click(again, "不同意并退出");
        // The second dialog's negative button finishes the screen and leaves consent unset.
        assertTrue(start.isFinishing());
        assertFalse(PrivacyPolicyAssist.with(app).isAggress());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startAdvert_countsDown_tapFollowsLink_skipOpensMain() {
        // The server's stored banner b1 gets a link to a local page, so tapping the advert has a
        // URL to carry.
        server.store().find("app_banners", "id", "b1").addProperty("linkUrl", server.baseUrl() + "/stand-in/static/news_link.html");
        // Consent and the welcome-shown flag are set before launch, so the start screen goes
        // straight to the advert without the dialog or the welcome pages.
        PrivacyPolicyAssist.with(app).aggress();
        SharedPreferencesUtil.save(app, "app_start_config", "welcome", "hasShowed");
        final StartActivity start = launch();
        // the banner image is preloaded (and cached) before the poll decides; the advert then shows
        waitFor("the banner image", () -> AdUtils.getCachedAd(app) != null);
        waitFor("the advert", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return start.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof StartAdFragment;
        });
        StartAdFragment ad = (StartAdFragment) start.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        TextView left = ad.getView().findViewById(R.id.tv_left_time);
        // Right after the advert shows, the countdown label must contain a 3.
        assertTrue(left.getText().toString().contains("3"));

        ad.getView().findViewById(R.id.adv_pic).performClick();
        // Tapping the picture starts an activity whose extras carry the link. If the check fails,
        // its message prints those extras.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertNotNull(link);
        assertTrue(String.valueOf(link.getExtras()), link.getExtras().toString().contains("news_link.html"));

        // The countdown label also acts as the skip control. Clicking it opens the main screen and
        // finishes the start screen.
        left.performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void startPageByRouter_callerHearsTrueWhenTheStartScreenCloses() {
        final List<Object> heard = new ArrayList<>();
        ACRouter.getACRouter().getmClient().invoke(app,
                new ACUri("ACComponentStart://method/startPage"), result -> heard.add(result.getData()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        // Runs the started screen through pause, stop and destroy. After that the caller must have
        // heard exactly one answer, true.
        Robolectric.buildActivity(StartActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(Collections.singletonList(true), heard);
    }
}
