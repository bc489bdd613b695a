/*
 * Drives the 我的办件 page reached from the services tab. It covers the tab lists, a finished affair's
 * detail and opinions, draft saving and deletion, supplementing a material with a new photo, and
 * the evaluation entries. Each test waits for a list fragment to load, lays its RecyclerView out
 * so row views exist, taps rows or buttons by their text and follows the next started page.
 * Results are checked on screen and in the server's store, whose gov_declarations rows change as
 * drafts are saved, deleted and resubmitted.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AppendFilesActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.EvaluaListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.HandleOpinionsActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.MyMatterFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.MyMatterListFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.MyMatterListNewActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsBaseInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsHandleInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsInfoDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsSuccessActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From "我的办件" (startMyAffairsPage): drafts saved on leaving,
 * reopened and deleted; the lists by handle state with the detail and its opinions; supplementing
 * the materials of an affair; the evaluation entries its button lists.
 */
public class MyAffairsTest extends GovOnlineTestSupport {

    /** Personal/legal tabs, a finished affair's detail tabs and its handling opinions. */
    @Test
    public void myAffairs_tabsDetailAndOpinions() {
        MyMatterListNewActivity page = openMyAffairs();
        // Tab 1 maps to handle state 1 in list(); that list holds one affair for this user, while
        // tab 0 is empty.
        MyMatterListFragment done = list(page, 1);
        waitFor("the finished affairs", () -> done.getData().size() == 1);
        assertEquals(0, list(page, 0).getData().size());
        // rows() lays the list out first; otherwise the holder at position 0 would be null.
        RecyclerView rows = rows(done);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("城乡居民基本医疗保险参保登记", ((TextView) row.findViewById(R.id.item_my_affairs_title_tv)).getText().toString());
        assertEquals("已办结", ((TextView) row.findViewById(R.id.item_my_affairs_status)).getText().toString());

        row.performClick();
        OnlineAffairsInfoDetailActivity detail = next(OnlineAffairsInfoDetailActivity.class);
        // The opinion button is tapped next, so the wait also requires it to be visible, not just
        // the tab text to exist.
        waitFor("the detail tabs", () -> withText(detail, "材料提交") != null && detail.findViewById(R.id.look_opinion_bt).getVisibility() == View.VISIBLE);
        assertNotNull(withText(detail, "SB20261102001"));
        detail.findViewById(R.id.look_opinion_bt).performClick();
        HandleOpinionsActivity opinions = next(HandleOpinionsActivity.class);
        waitFor("the opinions", () -> withText(opinions, "准予登记") != null);
        assertNotNull(withText(opinions, "材料齐全，予以受理"));

        // the legal-person tab asks for "02" affairs: none for this user
        page.findViewById(R.id.legal_tab).performClick();
        // The request body is checked instead of the list, because an empty result looks the same
        // as a list that has not reloaded yet.
        waitFor("the legal list", () -> server.lastRequest(GA + "/list-my-affairs") != null
                && server.lastRequest(GA + "/list-my-affairs").body.contains("\"forUser\":\"02\""));
    }

    /** Leaving the steps with changes offers a draft; the draft reopens to edit and is deleted. */
    @Test
    public void drafts_savedOnBack_reopened_deleted() {
        // Enters step 1 of matter gm001 directly through the router, not from a list row.
        route(host(), "ACComponentItemGovService://method/onlineProcessing?mode=01&serviceId=gm001");
        OnlineAffairsBaseInfoActivity base = next(OnlineAffairsBaseInfoActivity.class);
        LinearLayout buttons = base.findViewById(R.id.bottom_ll);
        waitFor("the role buttons", () -> buttons.getChildCount() == 2);
        click(base, "本人办理");
        Intent handleIntent = nextIntent(OnlineAffairsHandleInfoActivity.class);
        // Built from a parcelled copy of its intent, so step 2 only gets what survives parcelling.
        OnlineAffairsHandleInfoActivity handle = open(OnlineAffairsHandleInfoActivity.class, parcelled(handleIntent));
        ((EditText) formValue(handle, "联系地址")).setText("泉州市洛江区万安街道8号");
        handle.finish();
        // Finishing step 2 with an edited field sets result code 1002.
        assertEquals(1002, shadowOf(handle).getResultCode());
        // That result is handed back to step 1 with receiveResult, again parcelled, so the address
        // typed in step 2 reaches it.
        shadowOf(base).receiveResult(handleIntent, 1002, parcelled(shadowOf(handle).getResultIntent()));
        // Lets the result handling run on the looper before step 1 is finished.
        idleFor(100);
        base.finish();
        // Leaving step 1 after the change shows a confirmation; 确定 saves the draft.
        confirm("确定");
        waitFor("the draft", () -> "已保存草稿".equals(ShadowToast.getTextOfLatestToast()));
        // Handle state 7 marks drafts. Two are expected: the one just saved and one already in the
        // store, which is deleted further down.
        assertEquals(2, server.store().where("gov_declarations", d -> "7".equals(d.get("handleStateValue").getAsString())).size());

        MyMatterListNewActivity page = openMyAffairs();
        // Tab 3 maps to handle state 2 in list(); that list shows the two drafts.
        MyMatterListFragment drafts = list(page, 3);
        waitFor("the drafts", () -> drafts.getData().size() == 2);
        RecyclerView rows = rows(drafts);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        OnlineAffairsBaseInfoActivity edit = next(OnlineAffairsBaseInfoActivity.class);
        // A draft opens step 1 with isEdit set, so its detail is loaded for editing.
        assertTrue(edit.getIntent().getBooleanExtra("isEdit", false));
        waitFor("the draft's detail", () -> "城乡居民基本医疗保险参保登记".equals(formValue(edit, "审批事项").getText().toString()));
        // Position 0 is taken as the draft just saved; its uuid finds the stored row, which must
        // hold the address typed in step 2.
        String newId = drafts.getData().get(0).get("uuid").getAsString();
        assertEquals("泉州市洛江区万安街道8号", server.store().find("gov_declarations", "id", newId).get("address").getAsString());

        // The delete button of the second row removes draft 9003 once 删除 is confirmed.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_my_affairs_del).performClick();
        confirm("删除");
        waitFor("the delete", () -> drafts.getData().size() == 1);
        assertNull(server.store().find("gov_declarations", "id", "9003"));
    }

    /** 补齐补正 shows the reason, takes a new photo of the material and resubmits. */
    @Test
    public void supplement_newPhotoResubmitted() throws Exception {
        MyMatterListNewActivity page = openMyAffairs();
        // Tab 2 maps to handle state 3 in list(), the affairs waiting for more material.
        MyMatterListFragment supplement = list(page, 2);
        waitFor("the affairs to supplement", () -> supplement.getData().size() == 1);
        View row = rows(supplement).findViewHolderForAdapterPosition(0).itemView;
        // This class's click taps the parent of the matched text, not the text view itself.
        click(row, "补齐补正");
        AppendFilesActivity append = next(AppendFilesActivity.class);
        waitFor("the reason", () -> "户口簿照片不清晰，请重新上传".equals(((TextView) append.findViewById(R.id.append_file_reason_tv)).getText().toString()));
        waitFor("the material", () -> withText(append, "户口簿") != null && photoGrid(append) != null);

        // Granted before tapping the add tile, which then starts the photo chooser checked next.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = photoGrid(append);
        // The last grid item is the one tapped to add a photo; getView builds it fresh from the
        // adapter, and the click goes to that view.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        Intent chooser = nextIntent(PhotoChooserActivity.class);
        File photo = new File(app.getCacheDir(), "hukou.png");
        // Copies a fixture image into the cache dir; Files.copy throws if the target already
        // exists.
        Files.copy(new File("stubs/server/data/files/gallery_2.png").toPath(), photo.toPath());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The picked paths go back under key_data as a string list with RESULT_OK.
        shadowOf(append).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_data", picked));
        waitFor("the photo upload", () -> server.lastRequest("/zuul/tongplatform/common/third-party-extranet/v1/attachment/upload-pics") != null);
        // Seeing the upload request is not enough; this also waits until its reply has been
        // handled and no upload is running.
        waitForUploads(append);

        append.findViewById(R.id.online_affairs_handle_info_save_bt).performClick();
        waitFor("the success page", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(OnlineAffairsSuccessActivity.class);
        JsonObject affair = server.store().find("gov_declarations", "id", "9002");
        // Resubmitting puts the stored affair back in state 0.
        assertEquals("0", affair.get("handleStateValue").getAsString());
        JsonObject hukou = affair.getAsJsonArray("materials").get(0).getAsJsonObject();
        assertEquals("photographOrAlbum", hukou.get("saveState").getAsString());
        assertTrue(hukou.getAsJsonArray("picList").size() > 0);
        // The new photo replaced the old picture: file f-002 no longer appears in the material's
        // picList.
        assertFalse(hukou.getAsJsonArray("picList").toString().contains("\"fileId\":\"f-002\""));
    }

    /** The finished affair's 评价 button lists its two evaluation entries; 缴费 does nothing. */
    @Test
    public void evaluation_entriesAsTheButtonSays() {
        MyMatterListNewActivity page = openMyAffairs();
        MyMatterListFragment done = list(page, 1);
        waitFor("the finished affairs", () -> done.getData().size() == 1);
        View row = rows(done).findViewHolderForAdapterPosition(0).itemView;

        click(row, "缴费");
        // Peeks without popping, and puts whatever was started into the failure message.
        Intent none = shadowOf(app).peekNextStartedActivity();
        assertNull(String.valueOf(none), none);

        click(row, "评价");
        EvaluaListActivity evaluations = next(EvaluaListActivity.class);
        LinearLayout entries = evaluations.findViewById(R.id.evalua_list_ll);
        // The evaluation page lists exactly two entries in its container.
        assertEquals(2, entries.getChildCount());
        // Searches from the decor view with this class's click, which taps the entry's parent.
        click(evaluations.getWindow().getDecorView(), "办结环节评价");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertNotNull(web);
        boolean toFinishNode = false;
        // The extra key holding the URL is not assumed; any extra whose value contains the
        // finish-node page counts.
        for (String key : web.getExtras().keySet()) {
            toFinishNode |= String.valueOf(web.getExtras().get(key)).contains("evaluate.html?node=finish");
        }
        assertTrue(toFinishNode);
    }

    private MyMatterListNewActivity openMyAffairs() {
        return fromServicesTab("我的办件", MyMatterListNewActivity.class);
    }

    /** The list of a tab (办理中, 已办结, 补件, 草稿) under the shown identity. */
    private static MyMatterListFragment list(MyMatterListNewActivity page, int tab) {
        // Only the visible MyMatterFragment is searched, so the lists come from the identity tab
        // currently shown.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyMatterFragment && f.isVisible()) {
                List<Fragment> lists = f.getChildFragmentManager().getFragments();
                // Tab positions map to handle states through this array: 0→0, 1→1, 2→3, 3→2. For
                // example, list(page, 3) returns the child list whose handlestate argument is 2.
                int[] states = {0, 1, 3, 2};
                for (Fragment l : lists) {
                    if (l.getArguments().getInt("handlestate") == states[tab]) {
                        return (MyMatterListFragment) l;
                    }
                }
            }
        }
        throw new AssertionError("no list for tab " + tab);
    }

    private static RecyclerView rows(RecyclerViewFragment list) {
        // The first RecyclerView found depth-first in the fragment's view, laid out before rows
        // are read.
        RecyclerView rv = find(list.getView(), RecyclerView.class);
        layOut(rv);
        return rv;
    }

    private static GridView photoGrid(Activity activity) {
        GridView grid = find(activity.getWindow().getDecorView(), GridView.class);
        // A grid that exists but isn't shown counts as none, so waits on photoGrid end only once
        // it is visible.
        return grid != null && grid.isShown() ? grid : null;
    }

    private static void click(View root, String text) {
        View v = withText(root, text);
        // Fails with the text in the message when nothing under root shows it.
        assertNotNull("no " + text, v);
        ((View) v.getParent()).performClick();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first with the root itself checked first; the first view of the type wins, and
        // null is returned when there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
