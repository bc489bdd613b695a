/*
 * Drives the message component against the test server, with setUp signing user 10001 in before
 * each test. find walks fragment managers recursively, and rows forces a RecyclerView to bind its
 * rows so rowText can read them. open builds the activity behind the next started intent, and
 * route calls a router URI and waits for its answer. lastRequest reads the server's request log to
 * show what the app asked for.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melverio.activity.MainActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.BirthdayDialogActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.NotifyMessageListActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.fragment.CommentMessageListFragment;
import com.pelnetro.bigapp.component.accommponentitemmessage.fragment.MessageFragment;
import com.pelnetro.bigapp.component.accommponentitemmessage.fragment.NotifyMessageListFragment;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.detail.DiscoveryDetailActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.module.message.MessageListenerManager;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.server.RecordedRequest;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre - the unread badge on the "消息" tab, the systems list, a
 * system's notify list (paged, read once listed, the badge follows), a tap opening the article or
 * the message's target, and the comment message list.
 */
public class MessageCentreTest extends ServerTestBase {

    /**
     * The list and count-unread endpoints are this path plus a suffix.
     */
    private static final String NOTIFY = "/tongplatform/base/user-info/v1/user-notify-message";

    private Application app;

    @Before
    public void setUp() {
        // The token is issued by the server's session store, so the app's requests authenticate as
        // 10001; it is spliced into JSON text, so it must hold no quote.
        app = RuntimeEnvironment.getApplication();
        String token = server.sessions().issue("10001");
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"userTokenId\":\""
                + token + "\"}", MobileLoginResultDTO.class));
    }

    /**
     * Searches the activity's top-level fragments and, through the overload, their children.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * The search is depth-first, checking each fragment before its children. Children of a
     * fragment that is not added are skipped, and the first match in list order wins; with none,
     * the result is null.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager().getFragments(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Lays the list out tall enough to bind every row (the last one asks for the next page). */
    private static RecyclerView rows(RecyclerViewFragment list) {
        // Measuring 480 x 20000 exactly makes every row fit, so all positions get view holders.
        // Calling this again rebinds rows after the data grows.
        RecyclerView rv = findList(list.getView());
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv;
    }

    /**
     * The view itself is checked first, then children depth-first; the result is null when no
     * RecyclerView is found.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * findViewHolderForAdapterPosition gives null for an unbound position, so rows must have laid
     * the list out first.
     */
    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Path must match exactly; the latest matching request is returned, or null if none was made.
     */
    private RecordedRequest lastRequest(String path) {
        RecordedRequest last = null;
        for (RecordedRequest r : server.requests()) {
            if (r.path.equals(path)) {
                last = r;
            }
        }
        return last;
    }

    /**
     * Consumes the next intent started from that activity, so successive calls see successive
     * starts.
     */
    private <A extends Activity> A open(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private <T> RouterCallback.Result<T> route(Activity from, String uri) {
        // The callback may arrive off the test thread, hence the atomic holder polled by waitFor.
        AtomicReference<RouterCallback.Result<T>> answer = new AtomicReference<>();
        ACRouter.getACRouter().getmClient().invoke(from, new ACUri(uri), new RouterCallback<T>() {
            @Override
            public void callback(Result<T> result) {
                answer.set(result);
            }
        });
        waitFor("the answer to " + uri, () -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void tabBadge_systems_notifyListPagedAndRead_tapOpensArticle() {
        // The router's startMain is used instead of building MainActivity directly; the intent it
        // starts is then built into the activity.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentTabbarContainer://method/startMain"), r -> { });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout bar = main.findViewById(com.melverio.component.accomponenttabbar.R.id.container_bottom);
        // The sixth child of the tab bar is taken as the message tab.
        View messageTab = bar.getChildAt(5);
        TextView badge = messageTab.findViewById(com.melverio.component.accomponenttabbar.R.id.tv_msg_count);
        // 13 unread notify messages of the user
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE && "13".equals(badge.getText().toString()));

        messageTab.performClick();
        ShadowLooper.idleMainLooper();
        // The fragment is created only after the tab is shown, so both its presence and its three
        // systems are polled.
        waitFor("the systems", () -> find(main, MessageFragment.class) != null && find(main, MessageFragment.class).getData().size() == 3);
        MessageFragment systems = find(main, MessageFragment.class);
        RecyclerView systemRows = rows(systems);
        assertEquals("消息小秘书", rowText(systemRows, 0, R.id.message_name));
        // Twelve of the 13 unread belong to the first system; after its first page of 10 is read,
        // the badge shows 13 - 10 = 3 and the row shows 12 - 10 = 2.
        assertEquals("12", rowText(systemRows, 0, R.id.message_count_tv));
        assertEquals("政务服务", rowText(systemRows, 1, R.id.message_name));

        systemRows.findViewHolderForAdapterPosition(0).itemView.performClick();
        NotifyMessageListActivity page = open(main, NotifyMessageListActivity.class);
        NotifyMessageListFragment list = find(page, NotifyMessageListFragment.class);
        // The first page holds 10 rows.
        waitFor("the first page", () -> list.getData().size() == 10);
        // the rows listed are read: the badge and the systems list follow
        waitFor("the badge drops", () -> "3".equals(badge.getText().toString()));
        waitFor("the systems list follows", () -> "2".equals(rowText(rows(systems), 0, R.id.message_count_tv)));
        RecyclerView notifyRows = rows(list);
        assertEquals("社保卡换发通知", rowText(notifyRows, 0, R.id.notify_message_title));
        // Re-laying the list out each poll binds the last row, which requests the next page,
        // bringing the total to 12.
        waitFor("the second page", () -> {
            rows(list);
            return list.getData().size() == 12;
        });
        // the second page asks after the first page's last row
        assertTrue(lastRequest(NOTIFY + "/list").body.contains("\"lastdate\":" + list.getData().get(9).get("lastdate").getAsLong()));

        // a plain message opens its detail, loaded from the notify detail
        rows(list).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 is the third row, whose id is n3.
        ArticleDetailActivity detail = open(page, ArticleDetailActivity.class);
        assertEquals("n3", detail.getIntent().getStringExtra("id"));
        waitFor("its title", () -> "公积金提取已到账".equals(((TextView) detail.findViewById(com.pelnetro.common.R.id.system_message_title)).getText().toString()));
        // Opening the detail marks the message read in the server's store.
        assertTrue(server.store().find("notify_messages", "id", "n3").get("read").getAsBoolean());
        // one pointing at an article opens the article
        rows(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The previous detail intent was already consumed by open, so this is the article's.
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(DiscoveryDetailActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void commentMessages_aReplyToMyComment_listedReadAndOpensTheArticle() {
        // 李四 answers 张三's comment cm2 on article a1
        JsonObject reply = GsonUtil.getJsonObject("{\"id\":\"cm9\",\"resourceId\":\"a1\",\"resourceType\":2,"
                + "\"parentCommentId\":\"cm2\",\"rootId\":\"cm1\",\"parentNickname\":\"张三\",\"userId\":\"10002\","
                + "\"nickname\":\"李四\",\"photoUrl\":\"\",\"content\":\"谢谢提醒。\",\"createTime\":1767610000000,"
                + "\"lastdate\":1767610000000,\"createTimeStr\":\"2026-01-05 18:46\"}");
        // The reply is stored before any count or list request, so both include it.
        server.store().insert("comments", reply);
        // A bare activity suffices as the router's host; MainActivity is not needed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The unread count is one above the 13 that the first test's badge shows, the new reply
        // being unread.
        assertEquals(Integer.valueOf(14), this.<Integer>route(host, "ACComponentItemMessage://method/getTheNumberOfunreadMessage").getData());

        // systemId 1 makes the page show the comment list fragment.
        route(host, "ACComponentItemMessage://method/startNotifyMessageListPage?systemId=1&title=评论");
        NotifyMessageListActivity page = open(host, NotifyMessageListActivity.class);
        CommentMessageListFragment list = find(page, CommentMessageListFragment.class);
        waitFor("the reply", () -> list.getData().size() == 1);
        RecyclerView rv = rows(list);
        assertEquals("李四", rowText(rv, 0, R.id.nickname_tv));
        assertTrue(rowText(rv, 0, R.id.reply_content_tv).contains("谢谢提醒。"));
        // my comment it answers, and the article
        assertTrue(rowText(rv, 0, R.id.reply_tv).contains("公积金也能办了。"));
        assertEquals(server.store().find("articles", "id", "a1").get("title").getAsString(), rowText(rv, 0, R.id.resource_content_tv));
        // Once listed, the reply counts as read, taking the count from 14 back to 13.
        assertEquals(Integer.valueOf(13), this.<Integer>route(host, "ACComponentItemMessage://method/getTheNumberOfunreadMessage").getData());

        // The tap goes to the row's comment_fit view rather than to the row itself.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_fit).performClick();
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(DiscoveryDetailActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void unreadCount_loggedOut_isZeroWithoutAsking() {
        // With the session invalidated, the count comes back 0 and count-unread is never
        // requested.
        AppSessionUtils.getInstance().invalidate(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(Integer.valueOf(0), this.<Integer>route(host, "ACComponentItemMessage://method/getTheNumberOfunreadMessage").getData());
        assertNull(lastRequest(NOTIFY + "/count-unread"));
    }

    @Test
    public void notifyTap_aListenerOfTheTypeComesFirst_birthdayShowsItsGreeting() {
        // n1 is rewritten in the store before the list loads, so the first row carries these
        // values.
        JsonObject birthday = server.store().find("notify_messages", "id", "n1");
        birthday.addProperty("sourceType", 10069);
        birthday.addProperty("openParams", "content=祝您生日快乐");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        route(host, "ACComponentItemMessage://method/startNotifyMessageListPage?systemId=&title=消息");
        NotifyMessageListActivity page = open(host, NotifyMessageListActivity.class);
        NotifyMessageListFragment list = find(page, NotifyMessageListFragment.class);
        waitFor("the list", () -> list.getData().size() == 10);

        rows(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent greeting = shadowOf(page).getNextStartedActivity();
        assertEquals(BirthdayDialogActivity.class.getName(), greeting.getComponent().getClassName());
        // The greeting text comes from the content key of the message's openParams.
        assertEquals("祝您生日快乐", greeting.getStringExtra("content"));

        // MessageListenerManager is a singleton, so the listener is removed in finally to keep it
        // from reaching later tests.
        MessageListenerManager.getInstance().setOnMessageClickListener("10038", (activity, type, id, dto) -> true);
        try {
            rows(list).findViewHolderForAdapterPosition(1).itemView.performClick();
            // A listener that returns true for the message's type leaves the tap with nothing
            // started.
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            MessageListenerManager.getInstance().removeOnMessageClickListener("10038");
        }
    }
}
