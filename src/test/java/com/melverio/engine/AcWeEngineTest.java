package com.melverio.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.melverio.data.ACDataService;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.ACBrowserAnimationActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 13, job 1: a micro app opened through the engine's router URI is downloaded from the
 * server, installed and shown with its title, its tabs from app.json and its page; clearing the
 * cache uninstalls it.
 */
public class AcWeEngineTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private RouterCallback.Result<?> invoke(Activity from, String uri) {
        AtomicReference<RouterCallback.Result<?>> result = new AtomicReference<>();
        ACRouter.getACRouter().getmClient().invoke(from, new ACUri(uri), new RouterCallback<Object>() {
            @Override
            public void callback(Result<Object> r) {
                result.set(r);
            }
        });
        return result.get();
    }

    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void openMicroApp_installsAndShowsIt_thenUninstall() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String downUrl = server.baseUrl() + "/stand-in/microapp/m1/1.0.0.zip";
        assertEquals(0, invoke(host, "ACComponentEngine://method/getView?id=m1&appIcon=&downUrl=" + downUrl
                + "&version=1.0.0&appName=城市导览&appInfo=景点导览&versionId=mv1").getCode());

        ACBrowserAnimationActivity splash = next(ACBrowserAnimationActivity.class);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        ACBrowserActivity page = next(ACBrowserActivity.class);

        File installed = new File(ACDataService.getMicroAppFullPath("m1", "1.0.0"), "dist/index.html");
        waitFor("the install", installed::exists);
        waitFor("the page", () -> shadowOf(page.mWebWindow.getEBrowserView()).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page.mWebWindow.getEBrowserView()).getLastLoadedUrl().startsWith("file://" + installed.getPath() + "#/"));
        assertEquals("城市导览", page.toolbar_title.getText().toString());
        assertEquals(View.VISIBLE, page.tabbar.getVisibility());
        assertEquals("首页", page.tabbar.getTitleView(0).getText().toString());
        assertEquals("我的", page.tabbar.getTitleView(1).getText().toString());

        assertEquals(0, invoke(page, "ACComponentEngine://method/unInstallMicroApp").getCode());
        assertFalse(installed.exists());
    }
}
