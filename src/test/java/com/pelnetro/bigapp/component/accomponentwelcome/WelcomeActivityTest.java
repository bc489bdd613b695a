/*
 * Launches the start screen twice with consent already given and compares the screen each launch
 * ends on. The first launch ends on the welcome pager. After the pager's last page has been
 * tapped, the next launch ends on the main screen. startAndNext drains every started intent and
 * returns the last class name, so any starts in between do not change the result.
 */
package com.pelnetro.bigapp.component.accomponentwelcome;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentstart.activity.StartActivity;
import com.pelnetro.bigapp.component.accomponentwelcome.activity.WelcomeActivity;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welcome pages (pager from appConfig.welcomeImage) show on the first start,
 * the last one opens the main screen, and a later start skips them.
 */
public class WelcomeActivityTest extends ServerTestBase {

    private String startAndNext(Application app) {
        // Built with an explicit intent instead of the launcher query, since consent is already
        // stored and no dialog stands in the way.
        Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup();
        // the start screen goes on once its banner request has answered
        waitFor("the next screen", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Intent next;
        String last = null;
        // Drains the whole queue. last stays null only if nothing was started, and the wait above
        // rules that out.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            last = next.getComponent().getClassName();
        }
        return last;
    }

    @Test
    public void shownOnce_lastPageOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPolicyAssist.with(app).aggress();
        assertEquals(WelcomeActivity.class.getName(), startAndNext(app));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(app, WelcomeActivity.class)).setup().get();
        ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        // The pager must hold three pages, which makes index 2 the last one.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        // Idling lets the pager lay out the chosen page before its child is taken.
        ShadowLooper.idleMainLooper();
        // Its last child is taken as the shown final page. The click must open the main screen and
        // finish the welcome screen.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // the next start goes past the welcome pages to the main screen
        assertEquals(MainActivity.class.getName(), startAndNext(app));
    }
}
