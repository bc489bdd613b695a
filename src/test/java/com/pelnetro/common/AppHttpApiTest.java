/*
 * Sends GET requests through AppHttpUtils to the test server's access-service endpoint. Which
 * handler hook ran, and with what reply, is stored in two atomic references that waitFor polls.
 * Each test sets up one server condition: a known or unknown service id, maintenance mode, a token
 * the server never issued, or a reply that never comes. It then checks the hook, the reply status,
 * and any toast, broadcast or session change that follows. setUp invalidates the saved session, so
 * every test starts logged out.
 */
package com.pelnetro.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpApi;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.server.RecordedRequest;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A server call through the app's own HTTP classes sends the token and base-params
 * headers, and each reply status reaches the handler the way AppHttpApi routes it.
 */
public class AppHttpApiTest extends ServerTestBase {

    private static final String ACCESS_SERVICE = "/tongplatform/support/service/v1/service/access-service/";

    private Application app;
    /**
     * These are written from the HTTP callback and read on the test thread, which is why they are
     * atomic. Null means no hook has run yet, and waitFor relies on that.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();
    private final AtomicReference<JsonObject> reply = new AtomicReference<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSessionUtils.getInstance().invalidate(app);
    }

    private void logIn(String token) {
        // Builds a login result from JSON, so the session holds exactly the given token. With a
        // token the server never issued, this is how status 2 is provoked.
        String json = "{\"userId\":\"10001\",\"userTokenId\":\"" + token + "\",\"nickname\":\"张三\",\"phone\":\"13800000001\"}";
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean(json, MobileLoginResultDTO.class));
    }

    /** Records which hook ran; the fail hooks answer `handled`. */
    private AppHttpResultHandler<Object> recorder(final boolean handled) {
        // handled is what both fail hooks return. Returning false leaves the reply to the default
        // handling, which in the toast test shows the server message.
        return new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                reply.set(allResult);
                outcome.set("success");
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                reply.set(allResult);
                outcome.set("fail");
                return handled;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                reply.set(allResult);
                outcome.set("sysFail");
                return handled;
            }
        };
    }

    @Test
    public void success_sendsHeadersAndDeliversContent() {
        // A token the server issued for user 10001 makes the request authenticated.
        logIn(server.sessions().issue("10001"));
        String token = AppSessionUtils.getInstance().getToken(app);

        // getJson answers asynchronously, so the outcome is polled instead of read right away.
        AppHttpUtils.getJson(app, CommonConfig.getUrl(ACCESS_SERVICE + "s1"), recorder(true));
        waitFor("reply", () -> outcome.get() != null);

        assertEquals("success", outcome.get());
        JsonObject content = reply.get().getAsJsonObject("content");
        assertEquals("社保查询", content.get("serviceName").getAsString());
        // user 10001 is authenticated to level 2, the service asks for 2
        assertTrue(content.get("hasAuth").getAsBoolean());

        // The server records each request by path, so the headers can be checked exactly as sent.
        RecordedRequest request = server.lastRequest(ACCESS_SERVICE + "s1");
        assertEquals("GET", request.method);
        assertEquals(token, request.header("token"));
        // base-params is a single header holding a JSON object. Its appId and areaCode must match
        // the values loaded from the config.
        JsonObject baseParams = JsonParser.parseString(request.header("base-params")).getAsJsonObject();
        assertEquals("TONGPLATFORM", baseParams.get("appId").getAsString());
        assertEquals("330100", baseParams.get("areaCode").getAsString());
        assertEquals("1", baseParams.get("loginTerminal").getAsString());
        assertEquals("android", baseParams.getAsJsonObject("clientParams").get("os").getAsString());
        assertEquals(app.getPackageName(), baseParams.getAsJsonObject("clientParams").get("appPackageName").getAsString());
    }

    @Test
    public void failure_reachesOnFailWithTheServerMessage() {
        AppHttpUtils.getJson(app, CommonConfig.getUrl(ACCESS_SERVICE + "nope"), recorder(true));
        waitFor("reply", () -> outcome.get() != null);

        assertEquals("fail", outcome.get());
        // A reply with status 0 and a message is routed to onFail, not onSysFail.
        assertEquals(0, reply.get().get("status").getAsInt());
        assertEquals("服务不存在或已下架", reply.get().get("message").getAsString());
    }

    @Test
    public void failure_notHandled_toastsTheServerMessage() {
        AppHttpUtils.getJson(app, CommonConfig.getUrl(ACCESS_SERVICE + "nope"), recorder(false));
        waitFor("reply", () -> outcome.get() != null);

        // The reply is the same as in the previous test, but onFail returns false, so the message
        // must appear as a toast.
        assertEquals("服务不存在或已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void maintenance_broadcastsInsteadOfOnFail() {
        final AtomicReference<String> broadcast = new AtomicReference<>();
        // The receiver is registered before the request, so the broadcast cannot be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(intent.getStringExtra("message"));
            }
        }, new IntentFilter(AppHttpApi.SYS_MAINTENANCE_ACTION));
        server.setMaintenance("系统维护中，请稍后再试");

        AppHttpUtils.getJson(app, CommonConfig.getUrl(ACCESS_SERVICE + "s2"), recorder(true));
        // The wait is on the broadcast, not on outcome, because no hook is expected to run during
        // maintenance.
        waitFor("maintenance broadcast", () -> broadcast.get() != null);

        assertEquals("系统维护中，请稍后再试", broadcast.get());
        // Null shows that none of the three hooks had been called by the time the broadcast
        // arrived.
        assertNull(outcome.get());
    }

    @Test
    public void notLoggedIn_unknownTokenEndsTheSession() {
        logIn("token-the-server-never-issued");
        assertTrue(AppSessionUtils.getInstance().isLogin(app));

        AppHttpUtils.getJson(app, CommonConfig.getUrl(ACCESS_SERVICE + "s1"), recorder(false));
        waitFor("reply", () -> outcome.get() != null);

        assertEquals("fail", outcome.get());
        // Status 2 reaches onFail, and the local session must end as well.
        assertEquals(2, reply.get().get("status").getAsInt());
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
    }

    @Test
    public void noReply_reachesOnSysFailAsStatus3() {
        // The server fails to answer the next request. The reply that reaches onSysFail then
        // carries status 3.
        server.hangUpNext(5);

        AppHttpUtils.getJson(app, CommonConfig.getUrl(ACCESS_SERVICE + "s2"), recorder(true));
        waitFor("reply", () -> outcome.get() != null);

        assertEquals("sysFail", outcome.get());
        assertEquals(3, reply.get().get("status").getAsInt());
    }
}
