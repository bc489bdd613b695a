package com.pelnetro.common.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.R;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.html.H5Activity;
import com.pelnetro.common.html.H5ActivityCommon;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A service is opened through ServiceUtils.accessService - the server's access
 * answer decides: a visitor is sent to login for a service that needs it, a user below the
 * service's auth level gets the auth guide of its component, an authenticated user the service's
 * page.
 */
public class ServiceUtilsTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private void access(Activity from, String serviceId) {
        // the repeat-tap guard lets one access in per two seconds (its stamp outlives a test)
        ServiceUtils.CacheTime.getInstance().setClickTime(0L);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ServiceUtils.accessService(from, serviceId);
    }

    private Intent started() {
        waitFor("the next page", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private void signIn(String userId) {
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"" + userId + "\",\"userTokenId\":\""
                + server.sessions().issue(userId) + "\"}", MobileLoginResultDTO.class));
    }

    @Test
    public void accessService_loginGateAuthGateThenLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        access(host, "s1");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        // 李四 has no real-name auth: the service's face-auth guide shows, its OK opens the auth centre
        signIn("10002");
        access(host, "s1");
        // the loading dialog of the access request shows first
        waitFor("the auth guide", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_ok) != null);
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.button_ok).performClick();
        Intent auth = started();
        assertEquals(AuthCenterActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("ACComponentItemAuthFace", auth.getStringExtra("id"));

        signIn("10001");
        access(host, "s1");
        Intent page = started();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/social-security.html", page.getStringExtra(H5ActivityCommon.KEY_LINK_URL));
    }
}
