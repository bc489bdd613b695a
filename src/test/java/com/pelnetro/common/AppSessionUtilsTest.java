/*
 * Calls initBaseConfig three times around one saved login, showing that the session is kept only
 * while the configured base URL stays the same. The login uses a token the test server issued,
 * after a first initialization with the server's base URL.
 */
package com.pelnetro.common;

import android.app.Application;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.testsupport.ServerTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The saved login survives a restart with the same base URL and is invalidated
 * when the configured base URL changes.
 */
public class AppSessionUtilsTest extends ServerTestBase {

    @Test
    public void restartWithTheSameBaseUrl_keepsTheSession_anotherBaseUrl_dropsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject config = new JSONObject("{\"appconfig\":{\"baseUrl\":\"" + server.baseUrl() + "\",\"thirdConfig\":{}}}");
        StaticApplication.initBaseConfig(app, config);
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"userTokenId\":\""
                + server.sessions().issue("10001") + "\"}", MobileLoginResultDTO.class));

        // A second initialization with the identical config acts as a restart with the same base
        // URL, and the login must survive it.
        StaticApplication.initBaseConfig(app, config);
        assertTrue(AppSessionUtils.getInstance().isLogin(app));

        JSONObject other = new JSONObject("{\"appconfig\":{\"baseUrl\":\"" + server.baseUrl() + "/other\",\"thirdConfig\":{}}}");
        // Appending /other changes the base URL. That alone must invalidate the session, and the
        // new URL becomes the service URL.
        StaticApplication.initBaseConfig(app, other);
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        assertEquals(server.baseUrl() + "/other", CommonConfig.getServiceUrl());
    }
}
