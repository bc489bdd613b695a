package com.pelnetro.common.detail;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.R;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.TextAreaLinearLayout;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, job 2: on an article's comment list a visitor's comment sends them to login first; a
 * logged-in user posts a comment and deletes it again (only one's own comment offers delete).
 */
public class CommitListActivityTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private void typeComment(CommitListActivity page, String text) {
        page.findViewById(R.id.edit_commit).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextAreaLinearLayout) input.findViewById(R.id.text_refund_remark)).getEditText().setText(text);
        input.findViewById(R.id.tv_commit).performClick();
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    private View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void postAfterLoginAndDeleteOwnComment() {
        CommitListActivity page = Robolectric.buildActivity(CommitListActivity.class,
                new Intent(app, CommitListActivity.class).putExtra("id", "a1")).setup().get();
        RecyclerView list = page.findViewById(R.id.list_recycler_view);
        waitFor("the comments", () -> list.getAdapter() != null && rows(list) == 1);

        typeComment(page, "窗口少跑腿，点赞");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("/social-comment/comment")));

        String token = server.sessions().issue("10001");
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"userTokenId\":\""
                + token + "\",\"phone\":\"13800000001\"}", MobileLoginResultDTO.class));
        typeComment(page, "窗口少跑腿，点赞");
        waitFor("the posted comment", () -> rows(list) == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        row(list, 0).performLongClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_title).getVisibility());
        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_dialog_positive).performClick();
        waitFor("the deletion", () -> rows(list) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().where("comments", c -> "窗口少跑腿，点赞".equals(c.get("content").getAsString())).isEmpty());
    }
}
