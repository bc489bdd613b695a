package com.pelnetro.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.html.H5Activity;
import com.pelnetro.common.html.H5ActivityCommon;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, job 8: a service is opened through ServiceUtils.accessService - the server's access
 * answer decides: a visitor is sent to login for a service that needs it, a logged-in user gets
 * the service's page.
 */
public class ServiceUtilsTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent access(Activity from, String serviceId) {
        // the repeat-tap guard lets one access in per two seconds (its stamp outlives a test)
        ServiceUtils.CacheTime.getInstance().setClickTime(0L);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ServiceUtils.accessService(from, serviceId);
        waitFor("the access of " + serviceId, () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void accessService_loginGateThenLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), access(host, "s1").getComponent().getClassName());

        String token = server.sessions().issue("10001");
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"userTokenId\":\""
                + token + "\",\"phone\":\"13800000001\"}", MobileLoginResultDTO.class));
        Intent page = access(host, "s1");
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/social-security.html", page.getStringExtra(H5ActivityCommon.KEY_LINK_URL));
    }
}
