package com.pelnetro.common;

import android.app.Application;

import com.google.gson.JsonObject;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;
import com.pelnetro.testsupport.ServerTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 3, job 3: the login info is saved, read back (also as the token header of later calls)
 * and invalidated through AppSessionUtils.
 */
public class AppSessionUtilsTest extends ServerTestBase {

    private static final String ACCESS_SERVICE = "/tongplatform/support/service/v1/service/access-service/";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSessionUtils.getInstance().invalidate(app);
    }

    private LoginResultDTO loginResult(String token) {
        String json = "{\"userId\":\"10001\",\"userTokenId\":\"" + token + "\",\"nickname\":\"张三\",\"phone\":\"13800000001\"}";
        return GsonUtil.jsonToBean(json, MobileLoginResultDTO.class);
    }

    private void call(String serviceId) {
        final AtomicBoolean done = new AtomicBoolean();
        AppHttpUtils.getJson(app, CommonConfig.getUrl(ACCESS_SERVICE + serviceId), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                done.set(true);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                done.set(true);
                return true;
            }
        });
        waitFor("reply", done::get);
    }

    @Test
    public void saveReadInvalidate() {
        String token = server.sessions().issue("10001");
        AppSessionUtils.getInstance().initSession(app, loginResult(token));

        assertTrue(AppSessionUtils.getInstance().isLogin(app));
        assertEquals("10001", AppSessionUtils.getInstance().getLoginInfo(app).getUserId());
        assertEquals(token, AppSessionUtils.getInstance().getToken(app));
        call("s2");
        assertEquals(token, server.lastRequest(ACCESS_SERVICE + "s2").header("token"));

        AppSessionUtils.getInstance().invalidate(app);

        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        assertNull(AppSessionUtils.getInstance().getLoginInfo(app));
        assertEquals("", AppSessionUtils.getInstance().getToken(app));
        call("s3");
        assertNull(server.lastRequest(ACCESS_SERVICE + "s3").header("token"));
    }

    @Test
    public void restartWithTheSameBaseUrl_keepsTheSession_anotherBaseUrl_dropsIt() throws Exception {
        JSONObject config = new JSONObject("{\"appconfig\":{\"baseUrl\":\"" + server.baseUrl() + "\",\"thirdConfig\":{}}}");
        StaticApplication.initBaseConfig(app, config);
        AppSessionUtils.getInstance().initSession(app, loginResult(server.sessions().issue("10001")));

        StaticApplication.initBaseConfig(app, config);
        assertTrue(AppSessionUtils.getInstance().isLogin(app));

        JSONObject other = new JSONObject("{\"appconfig\":{\"baseUrl\":\"" + server.baseUrl() + "/other\",\"thirdConfig\":{}}}");
        StaticApplication.initBaseConfig(app, other);
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        assertEquals(server.baseUrl() + "/other", CommonConfig.getServiceUrl());
    }
}
