package com.pelnetro.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelnetro.common.R;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.html.H5Activity;
import com.pelnetro.common.html.H5ActivityCommon;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, job 9: a base-service item the user is not yet authenticated for opens the identity
 * select screen; personal and enterprise each open the service's page with their handling type.
 */
public class IdentifySelectActivityTest extends ServerTestBase {

    @Test
    public void identitySelect_opensServiceAsPersonalOrEnterprise() {
        Application app = RuntimeEnvironment.getApplication();
        String url = server.baseUrl() + "/h5/estate.html?itemCode=E01";
        server.store().insert("services", new JsonParser().parse("{\"id\":\"s9\",\"name\":\"不动产登记\",\"url\":\"" + url
                + "\",\"serviceAccessType\":\"1\",\"componentId\":\"ACComponentItemBaseService\",\"needLogin\":1,\"serviceAuthLevel\":1}").getAsJsonObject());
        String token = server.sessions().issue("10002");
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10002\",\"userTokenId\":\""
                + token + "\",\"phone\":\"13800000002\"}", MobileLoginResultDTO.class));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceUtils.CacheTime.getInstance().setClickTime(0L);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ServiceUtils.accessService(host, "s9");
        waitFor("the identity select", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(IdentifySelectActivity.class.getName(), intent.getComponent().getClassName());
        IdentifySelectActivity select = Robolectric.buildActivity(IdentifySelectActivity.class, intent).setup().get();
        assertEquals("办理身份", ((TextView) select.findViewById(R.id.centerTitle)).getText().toString());

        select.findViewById(R.id.layout_personal).performClick();
        Intent personal = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), personal.getComponent().getClassName());
        assertEquals(url + "&handleType=01", personal.getStringExtra(H5ActivityCommon.KEY_LINK_URL));
        select.findViewById(R.id.layout_enterprise).performClick();
        assertEquals(url + "&handleType=02", shadowOf(app).getNextStartedActivity().getStringExtra(H5ActivityCommon.KEY_LINK_URL));
    }
}
