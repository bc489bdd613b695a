/*
 * Drives the push path end to end in a Robolectric test. Each payload goes as UTF-8 bytes into the
 * channel service's message callback, the main looper is drained, and the test then checks the
 * shadow notification manager, started activities, shared preferences and the server's store.
 * setUp signs user 10001 in with a token the server issued before the service is created, so the
 * handler's server calls carry that session. Notifications add up within a test, so each size
 * assertion counts every notification shown so far in that test.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.CustomDialogActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.NotifyMessageListActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.constant.ContactsUrl;
import com.pelnetro.bigapp.component.push.getui.GetuiIntentService;
import com.pelnetro.bigapp.component.push.getui.PushUtils;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.module.message.MessageListenerManager;
import com.pelnetro.common.module.message.OnPushListener;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message as the push channel hands it to its intent service reaches
 * PushHandler (registered at start), which shows a notification or handles it in-app per the
 * user's setting and type; tapping the notification opens its target through NotifyReceiver.
 */
public class PushHandlerTest extends ServerTestBase {

    private Application app;
    /**
     * Created anew in each setUp; the tests call its message and client id callbacks directly.
     */
    private GetuiIntentService channel;
    /**
     * Shadow of the system notification manager; its size is the number of notifications posted in
     * the current test.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server issues a token for user 10001, and the session is built from a login result
        // in JSON that carries that id and token.
        String token = server.sessions().issue("10001");
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"userTokenId\":\""
                + token + "\"}", MobileLoginResultDTO.class));
        // Created only after the session is set up.
        channel = Robolectric.setupService(GetuiIntentService.class);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Wraps the payload in a transmit message and then runs the pending main-looper tasks, so
     * posted notifications and started activities are visible to the next assertion.
     */
    private void push(String payload) {
        channel.onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the title from the notification's extras; a notification posted without a title would
     * make toString throw NullPointerException.
     */
    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void push_notifiesPerSetting_tapOpensItsTarget() throws Exception {
        // With _sbt_ 0, a title and openParams id=n3 under the default setting, this push gives
        // exactly one notification.
        push("{\"_title_\":\"办件通知\",\"_content_\":\"您的公积金提取已到账\",\"_sbt_\":\"0\",\"openParams\":\"id=n3\"}");
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("办件通知", title(shown));
        // The test waits for the unread count under MESSAGE_MSG_COUNT to read 13.
        waitFor("the tab count", () -> Integer.valueOf(13).equals(SharedPreferencesUtil.get(app, "MESSAGE_MSG_COUNT", 0)));

        // tapping it: NotifyReceiver opens the message's detail
        shown.contentIntent.send();
        // Runs the work queued by sending the content intent, so the activity that NotifyReceiver
        // starts is recorded.
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        // The id extra is the value from openParams id=n3.
        assertEquals("n3", open.getStringExtra("id"));
        assertEquals(ContactsUrl.MESSAGE_NOTIFY_DETAIL, open.getStringExtra("KEY_URL"));
        // Creating the detail activity from that intent should lead the server to mark n3 read,
        // and the next wait checks this in the store.
        Robolectric.buildActivity(ArticleDetailActivity.class, open).setup();
        waitFor("read", () -> server.store().find("notify_messages", "id", "n3").get("read").getAsBoolean());

        // the user turned notifications off: no notification, the counts are refreshed in-app
        SharedPreferencesUtil.save(app, "10001_NOTICE_SETTING", false);
        push("{\"_title_\":\"办件通知\",\"_content_\":\"又一条\",\"_sbt_\":\"0\",\"openParams\":\"id=n4\"}");
        // The count goes from 13 to 12 while the total stays at 1, the notification from the first
        // push.
        waitFor("the tab count", () -> Integer.valueOf(12).equals(SharedPreferencesUtil.get(app, "MESSAGE_MSG_COUNT", 0)));
        assertEquals(1, notifications.size());
    }

    @Test
    public void inAppTypes_listeners_openTypeRoute_otherSource_clientId() {
        // points: a dialog in-app, never a notification
        push("{\"_sbt_\":\"10036\",\"addIntegral\":\"5\",\"allIntegral\":\"105\",\"content\":\"签到成功\"}");
        // Type 10036 starts CustomDialogActivity with the points fields passed as extras.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("5", dialog.getStringExtra("addIntegral"));
        assertEquals(0, notifications.size());

        // a listener of the type decides: handled means no notification
        final boolean[] handled = {true};
        MessageListenerManager.getInstance().setOnPushListener("10090", new OnPushListener() {
            @Override
            public boolean onPush(Context context, String type, String orderId, JsonObject data) {
                // True reports the push as handled, so no notification is posted.
                return handled[0];
            }

            @Override
            public boolean onPushClick(Context context, String type, String orderId, JsonObject data) {
                return false;
            }
        });
        try {
            push("{\"_title_\":\"会议\",\"_sbt_\":\"10090\",\"orderId\":\"m1\"}");
            assertEquals(0, notifications.size());
            // After the flag is set to false, the same payload gives the first notification of
            // this test.
            handled[0] = false;
            push("{\"_title_\":\"会议\",\"_sbt_\":\"10090\",\"orderId\":\"m1\"}");
            assertEquals(1, notifications.size());
        } finally {
            // Removing the listener in finally keeps the 10090 listener out of later tests through
            // the singleton manager, even when an assertion fails.
            MessageListenerManager.getInstance().removeOnPushListener("10090");
        }

        // openType 3 opens the page named by openParams' pageId at once, without a notification
        push("{\"_title_\":\"消息\",\"_sbt_\":\"0\",\"openType\":\"3\",\"openParams\":\"?pageId="
                + "ACComponentItemMessage%3A%2F%2Fmethod%2FstartNotifyMessageListPage%3FsystemId%3D%26title%3D消息\"}");
        // The URL-encoded pageId resolves to NotifyMessageListActivity, and the notification total
        // stays at 1.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyMessageListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, notifications.size());

        // a grid-system push carries its own title
        push("{\"source\":\"zhss_wg\",\"title\":\"网格任务\",\"content\":\"新任务待处理\",\"type\":\"1\",\"id\":\"t1\"}");
        // A payload with source zhss_wg and no _sbt_ still raises a notification, making two, with
        // the title taken from its own title field.
        assertEquals(2, notifications.size());
        assertTrue(notifications.getAllNotifications().stream().anyMatch(n -> "网格任务".equals(title(n))));

        // the channel's client id is kept for login
        assertEquals("", SharedPreferencesUtil.get(app, "KEY_CLIENT_ID", ""));
        channel.onReceiveClientId(app, "cid-1");
        // PushUtils returns the id that was just passed to onReceiveClientId.
        assertEquals("cid-1", PushUtils.getClientId(app));
    }
}
