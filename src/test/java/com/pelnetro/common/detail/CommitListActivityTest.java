/*
 * The test opens the pinned article, waits for its comment list and taps the comment count twice:
 * as a visitor, which starts LoginActivity, then after signIn, which starts CommitListActivity.
 * typeComment drives the input dialog, rows reads the adapter's data size, and row lays the list
 * out by hand so view holders exist for long clicks. After posting, the new comment sits at
 * position 1, and deletion is checked both by the list size and in the server's store.
 */
package com.pelnetro.common.detail;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.R;
import com.pelnetro.common.view.TextAreaLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An article's detail shows its comments; its comment count opens the comment
 * list, for a visitor only after login; there a user posts a comment and deletes it again (only
 * one's own comment offers delete).
 */
public class CommitListActivityTest extends ArticleDetailTestBase {

    /**
     * Opens the input dialog from the edit field, fills its text area and presses commit; the
     * answer comes later, so callers wait on the row count.
     */
    private void typeComment(CommitListActivity page, String text) {
        page.findViewById(R.id.edit_commit).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextAreaLinearLayout) input.findViewById(R.id.text_refund_remark)).getEditText().setText(text);
        input.findViewById(R.id.tv_commit).performClick();
    }

    /**
     * Counts the adapter's data rather than laid-out children, so it is correct before layout.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /**
     * Measuring and laying out with fixed bounds makes the RecyclerView bind view holders; without
     * them findViewHolderForAdapterPosition returns null.
     */
    private View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void commentsFromArticle_postAndDeleteOwnComment() {
        DiscoveryDetailActivity article = openArticle(ARTICLE_ROW, ARTICLE);
        RecyclerView shown = article.findViewById(R.id.detail_comment_rv);
        waitFor("the article's comments", () -> rows(shown) > 0);
        assertTrue(shown.isShown());
        View count = article.findViewById(R.id.tv_commit_countt);
        assertTrue(count.isShown());
        count.performClick();
        // As a visitor the count leads to login rather than to the list.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("10001");
        count.performClick();
        CommitListActivity page = Robolectric.buildActivity(CommitListActivity.class, nextStartedOf(CommitListActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.list_recycler_view);
        // The adapter is set only after loading, so it is checked for null before counting; one
        // existing comment is expected.
        waitFor("the comments", () -> list.getAdapter() != null && rows(list) == 1);

        typeComment(page, "窗口少跑腿，点赞");
        waitFor("the posted comment", () -> rows(list) == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Row 0 holds another user's comment, so its menu hides the second entry; row 1, the
        // posted comment, offers it, and clicking it then confirming deletes.
        row(list, 0).performLongClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_title).getVisibility());
        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_dialog_positive).performClick();
        waitFor("the deletion", () -> rows(list) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Checks the server side too: no stored comment still has the posted text.
        assertTrue(server.store().where("comments", c -> "窗口少跑腿，点赞".equals(c.get("content").getAsString())).isEmpty());
    }
}
