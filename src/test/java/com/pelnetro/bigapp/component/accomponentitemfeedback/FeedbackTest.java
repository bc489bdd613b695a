/*
 * Tests the feedback component by routing from a bare activity whose session is set for a chosen
 * user, or left empty for a visitor. Each routed page is taken from the application's started
 * intents and built with Robolectric. Results are checked against the test server's user_feedbacks
 * rows and its recorded requests. The logged-in test submits an empty text and then a real one and
 * opens both the new feedback and a handled one; the other test covers a visitor and a second
 * user.
 */
package com.pelnetro.bigapp.component.accomponentitemfeedback;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemfeedback.activity.FeedbackActivity;
import com.pelnetro.bigapp.component.accomponentitemfeedback.activity.FeedbackDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemfeedback.activity.FeedbackSuccessActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.server.Store;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback from the settings entry - empty text refused, submitted text on the
 * server and the success screen, a feedback's detail by id; visitors are asked to log in.
 */
public class FeedbackTest extends ServerTestBase {

    /**
     * Set by host, and read by next to see which activities were started, so host must run before
     * next.
     */
    private Application app;

    private Activity host(String userId) {
        app = RuntimeEnvironment.getApplication();
        // Drops any session from an earlier call, so a null userId really leaves a visitor.
        AppSessionUtils.getInstance().invalidate(app);
        if (userId != null) {
            // The token comes from the test server, so requests made with this session are
            // accepted as that user's.
            String token = server.sessions().issue(userId);
            AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"" + userId
                    + "\",\"userTokenId\":\"" + token + "\"}", MobileLoginResultDTO.class));
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The callback result is ignored; each test checks started activities or server state instead.
     */
    private void route(Activity from, String uri) {
        ACRouter.getACRouter().getmClient().invoke(from, new ACUri(uri), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
    }

    /**
     * Waits for a started intent, takes it off the queue so the next call sees a later one, checks
     * its class and builds that activity with the intent.
     */
    private <T extends Activity> T next(Class<T> type) {
        waitFor(type.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void submitFeedback_thenItsDetail() {
        Activity host = host("10001");
        route(host, "ACComponentItemFeedback://activity/startPage");
        FeedbackActivity feedback = next(FeedbackActivity.class);
        EditText text = feedback.findViewById(R.id.edit_content);
        Button submit = feedback.findViewById(R.id.right_menu);
        assertEquals("提交", submit.getText().toString());
        // empty text: the button stays off, and the server refuses it all the same
        assertFalse(submit.isEnabled());
        // performClick calls the click listener even on a disabled view, so the empty text still
        // reaches the server.
        submit.performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast("提交失败，请重试"));
        // Two toasts appear: the generic failure waited for above, and then the server's own
        // message, which is the latest.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // The store holds only the one feedback it started with, so the refused submit added no
        // row.
        assertTrue(server.store().list("user_feedbacks").size() == 1);

        text.setText("希望增加夜间模式");
        assertTrue(submit.isEnabled());
        submit.performClick();
        FeedbackSuccessActivity success = next(FeedbackSuccessActivity.class);
        assertTrue(feedback.isFinishing());
        assertTrue(((TextView) success.findViewById(R.id.text_tips)).getText().toString().contains("城市通"));
        List<JsonObject> stored = server.store().where("user_feedbacks", f -> "10001".equals(Store.text(f, "userId")));
        assertEquals(2, stored.size());
        // 10001 already owned the single stored feedback, so the new one is taken at index 1; its
        // id opens the detail below.
        String id = Store.text(stored.get(1), "id");
        assertEquals("希望增加夜间模式", Store.text(stored.get(1), "content"));

        route(host, "ACComponentItemFeedback://method/startDetail?id=" + id);
        FeedbackDetailActivity detail = next(FeedbackDetailActivity.class);
        TextView content = detail.findViewById(R.id.text_content);
        // The detail page puts a 反馈内容： prefix in front of the submitted text.
        waitFor("the detail", () -> content.getText().toString().equals("反馈内容：希望增加夜间模式"));

        // a handled one shows who answered and how
        route(host, "ACComponentItemFeedback://method/startDetail?id=fb1");
        FeedbackDetailActivity handled = next(FeedbackDetailActivity.class);
        TextView person = handled.findViewById(R.id.text_handle_person);
        waitFor("the handled detail", () -> "市民服务中心".equals(person.getText().toString()));
        assertEquals("已在设置中提供字体大小调整，感谢您的建议", ((TextView) handled.findViewById(R.id.text_advice)).getText().toString());
    }

    @Test
    public void visitorIsAskedToLogIn_othersFeedbackHidden() {
        Activity visitor = host(null);
        route(visitor, "ACComponentItemFeedback://activity/startPage");
        // Only the class is checked, so the login page is not built.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Activity other = host("10002");
        route(other, "ACComponentItemFeedback://method/startDetail?id=fb1");
        FeedbackDetailActivity detail = next(FeedbackDetailActivity.class);
        // The detail request must arrive, and the 300 ms idle lets its reply be handled, before
        // the empty handler name means anything for 10002.
        waitFor("the answer", () -> server.lastRequest("/tongplatform/common/generalconfig/v1/user-feedbacks/fb1") != null);
        idleFor(300);
        assertEquals("", ((TextView) detail.findViewById(R.id.text_handle_person)).getText().toString());
    }
}
