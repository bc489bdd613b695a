/*
 * Checks the main screen's bottom bars through the router and Robolectric. call invokes a route
 * and drains the main looper so bar changes are visible at once. openMain catches the intent that
 * startMain records, builds MainActivity from it, and keeps the controller for later newIntent
 * calls. tabs, shown and selected read the tab titles, whether a tab's fragment is added and not
 * hidden, and whether a title has the brand color. The assertions show that a tab's position and
 * its fragment tag differ: the fifth tab, 我的, is ACComponentContainerListTab1.
 */
package com.melverio.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.component.accomponenttabbar.R;
import com.melverio.router.ACRouter;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's bottom tabs from config (switching, a need-login tab,
 * startMainPage, back twice to exit) and their rebuild on changeMainMode / setMainPage.
 */
public class MainActivityTest extends ServerTestBase {

    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void call(String uri) {
        // The result is ignored; draining the looper afterwards lets posted UI work finish before
        // the assertions run.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri(uri), result -> { });
        ShadowLooper.idleMainLooper();
    }

    private MainActivity openMain() {
        call("ACComponentTabbarContainer://method/startMain");
        // Under Robolectric the route only records the start request, so the test must build the
        // activity itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static List<String> tabs(MainActivity main, int barId) {
        LinearLayout bar = main.findViewById(barId);
        List<String> titles = new ArrayList<>();
        // One title per child, in child order, so the lists below compare position by position.
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(tabText(bar, i).getText().toString());
        }
        return titles;
    }

    private static TextView tabText(LinearLayout bar, int i) {
        return bar.getChildAt(i).findViewById(R.id.text_foot_bar_item);
    }

    private static boolean shown(MainActivity main, String instanceId) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(instanceId);
        // A fragment that is added but hidden counts as not shown, which is how tab switching
        // leaves the other tabs.
        return f != null && f.isAdded() && !f.isHidden();
    }

    private static boolean selected(MainActivity main, int i) {
        LinearLayout bar = main.findViewById(R.id.container_bottom);
        // The test treats a title drawn in brandColor as the selected tab.
        return tabText(bar, i).getCurrentTextColor() == main.getResources().getColor(R.color.brandColor);
    }

    @Test
    public void tabsFromConfig_switch_needLogin_startMainPage_backTwiceExits() {
        MainActivity main = openMain();
        LinearLayout bar = main.findViewById(R.id.container_bottom);
        assertEquals(Arrays.asList("首页", "服务", "办事", "政务", "我的", "消息"), tabs(main, R.id.container_bottom));
        // the tab marked isIndex opens first
        assertTrue(shown(main, "ACComponentContainerListTab0"));
        assertTrue(selected(main, 0));

        bar.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "ACComponentContainerListTab1"));
        // Switching hides the previous tab's fragment instead of leaving both visible.
        assertFalse(shown(main, "ACComponentContainerListTab0"));
        assertTrue(selected(main, 4));

        // the message tab needs a login: the login component opens its page, the tab stays unselected
        bar.getChildAt(5).performClick();
        ShadowLooper.idleMainLooper();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(selected(main, 5));
        assertTrue(selected(main, 4));
        // closing the login page without logging in leaves it so
        Robolectric.buildActivity(LoginActivity.class, login).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(selected(main, 5));
        // No fragment has been added for tab 5 after the aborted login.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ACComponentContainerListTab5"));

        // startMainPage selects the tab holding the module
        call("ACComponentTabbarContainer://method/startMainPage?moduleId=ACComponentContainerListTab&extraParams=");
        // The route starts MainActivity again, and its intent is delivered to the running
        // instance, as a relaunch of a live activity would be.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertTrue(selected(main, 0));
        call("ACComponentTabbarContainer://method/startMainPage?moduleId=ACComponentItemUserInfo&extraParams=");
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        // ACComponentItemUserInfo lives under the 我的 tab, so position 4 is selected and its
        // fragment ListTab1 is shown.
        assertTrue(selected(main, 4));
        assertTrue(shown(main, "ACComponentContainerListTab1"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only shows the exit hint; the second, with no clock advance in
        // between, finishes the activity.
        assertEquals(main.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void changeMainModeAndSetMainPage_rebuildTheBar() {
        MainActivity main = openMain();

        // Mode 1 swaps to the second bar, which holds two tabs and shows ListTab3 as the visible
        // fragment.
        call("ACComponentTabbarContainer://method/changeMainMode?mode=1");
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_foot_bared_older).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_foot_bared).getVisibility());
        assertEquals(Arrays.asList("首页", "我的"), tabs(main, R.id.container_bottom_older));
        assertTrue(shown(main, "ACComponentContainerListTab3"));

        call("ACComponentTabbarContainer://method/changeMainMode?mode=0");
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_foot_bared).getVisibility());
        // Mode 0 brings back the full bar with all six configured tabs.
        assertEquals(6, tabs(main, R.id.container_bottom).size());

        // setMainPage keeps only the listed instance ids, here ListTab0 and ListTab1, titled 首页
        // and 我的.
        call("ACComponentTabbarContainer://method/setMainPage?instanceIds=ACComponentContainerListTab0,ACComponentContainerListTab1");
        assertEquals(Arrays.asList("首页", "我的"), tabs(main, R.id.container_bottom));
        // An id list of -1 restores the full configured bar.
        call("ACComponentTabbarContainer://method/setMainPage?instanceIds=-1");
        assertEquals(Arrays.asList("首页", "服务", "办事", "政务", "我的", "消息"), tabs(main, R.id.container_bottom));
    }
}
