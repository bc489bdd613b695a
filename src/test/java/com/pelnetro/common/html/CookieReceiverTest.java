package com.pelnetro.common.html;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.pelnetro.common.constants.Constants;
import com.pelnetro.testsupport.ServerTestBase;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 5, job 9: the clear-cookie broadcast, sent as logout and account cancellation send it
 * (explicit component), reaches the manifest's CookieReceiver, which clears the web pages' cookies.
 */
public class CookieReceiverTest extends ServerTestBase {

    @Test
    public void clearCookieBroadcast_clearsWebCookies() {
        Application app = RuntimeEnvironment.getApplication();
        String url = server.baseUrl() + "/h5/social-security.html";
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setCookie(url, "JSESSIONID=abc123");
        assertEquals("JSESSIONID=abc123", CookieManager.getInstance().getCookie(url));

        Intent clear = new Intent(Constants.CLEAR_COOKIE)
                .setComponent(new ComponentName(app.getPackageName(), "com.pelnetro.common.html.CookieReceiver"));
        app.sendBroadcast(clear);
        ShadowLooper.idleMainLooper();
        String left = CookieManager.getInstance().getCookie(url);
        assertTrue(left, left == null || left.isEmpty());
    }
}
