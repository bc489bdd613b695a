/*
 * Follows one micro-app from a services-tab tap through download, install, display and uninstall,
 * using HomeTestBase helpers to open the main screen, tap a service and catch started activities.
 * The splash activity must finish on its own within half a second, and the browser page is then
 * built from the next started intent. The install is detected when its index file appears on disk.
 */
package com.melverio.engine;

import android.view.View;

import com.melverio.activity.MainActivity;
import com.melverio.data.ACDataService;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.ACBrowserAnimationActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A micro-app service tapped on the services tab is downloaded from the access
 * answer's microAppDownUrl, installed and shown with its title, its tabs from app.json and its
 * page; clearing the cache uninstalls it.
 */
public class AcWeEngineTest extends HomeTestBase {

    @Test
    public void serviceTap_downloadsInstallsAndShowsMicroApp_thenUninstall() {
        MainActivity main = openMain();
        tapOnServicesTab(main, "城市导览");
        ACBrowserAnimationActivity splash = Robolectric.buildActivity(ACBrowserAnimationActivity.class,
                waitForStarted(ACBrowserAnimationActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        ACBrowserActivity page = Robolectric.buildActivity(ACBrowserActivity.class, nextStartedOf(ACBrowserActivity.class)).setup().get();

        File installed = new File(ACDataService.getMicroAppFullPath("m1", "1.0.0"), "dist/index.html");
        waitFor("the install", installed::exists);
        // Exactly one package download is expected for the whole flow.
        assertEquals(1, requestsTo("/stand-in/microapp/m1/1.0.0.zip"));
        waitFor("the page", () -> shadowOf(page.mWebWindow.getEBrowserView()).getLastLoadedUrl() != null);
        // The page must be opened from the installed index file with a "#/" suffix, not from a
        // remote address.
        assertTrue(shadowOf(page.mWebWindow.getEBrowserView()).getLastLoadedUrl().startsWith("file://" + installed.getPath() + "#/"));
        assertEquals("城市导览", page.toolbar_title.getText().toString());
        // The title comes from the tapped service's name, and the two tab titles come from the
        // app's app.json.
        assertEquals(View.VISIBLE, page.tabbar.getVisibility());
        assertEquals("首页", page.tabbar.getTitleView(0).getText().toString());
        assertEquals("我的", page.tabbar.getTitleView(1).getText().toString());

        AtomicReference<RouterCallback.Result<?>> cleared = new AtomicReference<>();
        ACRouter.getACRouter().getmClient().invoke(page, new ACUri("ACComponentEngine://method/unInstallMicroApp"),
                new RouterCallback<Object>() {
                    @Override
                    public void callback(Result<Object> r) {
                        cleared.set(r);
                    }
                });
        // The result is read right after invoke, without draining the looper, so the uninstall
        // route must call back synchronously with code 0.
        assertEquals(0, cleared.get().getCode());
        assertFalse(installed.exists());
    }
}
