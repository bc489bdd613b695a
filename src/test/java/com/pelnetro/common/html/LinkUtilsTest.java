/*
 * handleAdLinks is checked on a padded URL and a blank one, and the intent it started is built
 * into H5Activity. Once the WebView reports the URL as loaded, the test fetches the registered
 * bridges and calls their methods by reflection, since no page script runs here. Each bridge call
 * is checked by its effect: clipboard text, JSON holding appId, the next started activity, and the
 * page finishing.
 */
package com.pelnetro.common.html;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A plain link opens the web page H5Activity, whose script bridges do their work:
 * copy to the clipboard, hand out the base params, open a route and close the page.
 */
public class LinkUtilsTest extends ServerTestBase {

    /**
     * Finds a public method by name and argument count; setAccessible lets it call methods of a
     * bridge class that is not public, and the result is returned for the assertions.
     */
    private static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void plainLink_opensWebPageWithBridges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "/stand-in/static/news_link.html";
        // Spaces around the link are trimmed, since the started intent carries the URL without
        // them; a blank link returns false.
        assertTrue(LinkUtils.handleAdLinks(host, "  " + url + " ", "活动"));
        assertFalse(LinkUtils.handleAdLinks(host, " "));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(H5ActivityCommon.KEY_LINK_URL));

        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) page.webView.getView());
        // The bridges are fetched only after the load, which the shadow's last loaded URL shows.
        waitFor("the page load", () -> url.equals(web.getLastLoadedUrl()));
        // webViewFuaction is registered next to android and JSCallJava; only its presence is
        // checked.
        assertNotNull(web.getJavascriptInterface("webViewFuaction"));
        Object android = web.getJavascriptInterface("android");

        // copyToClipboard answers true, and the text then sits in the system clipboard.
        assertEquals(true, call(android, "copyToClipboard", "330100200001"));
        assertEquals("330100200001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // getBaseParams returns a JSON string; appId is the one key asserted.
        JsonObject base = GsonUtil.getJsonObject((String) call(android, "getBaseParams"));
        assertTrue(base.toString(), base.has("appId"));

        // A route string opens the matching screen, here LoginActivity.
        call(android, "openActivityByRoute", "ACComponentLogin://method/login");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // close sits on the JSCallJava bridge, not on android, and finishes the page.
        call(web.getJavascriptInterface("JSCallJava"), "close");
        assertTrue(page.isFinishing());
    }
}
