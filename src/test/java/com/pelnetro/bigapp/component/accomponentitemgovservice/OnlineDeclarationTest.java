/*
 * Walks a logged-in user through online declaration, starting from a router call into step 1. For
 * gm001 the path runs through handling info, materials, the collection way and the SMS identity
 * check to the success page. For gm003 it runs through the matter's own form, with a required
 * field and a saved draft. Each step's page is taken from the intent the previous one started. The
 * checks come from toasts, the latest dialog, the last request the server received and the rows it
 * stores.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsBaseInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsFormHandleInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsGetWayActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsHandleInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsReceivedFilesActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsSuccessActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.widget.AuthAlertDialog;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four declaration steps from the guide page's "在线办理" call - basic info,
 * handling info with its checks, materials (a photo uploaded, the other on paper at the window),
 * collection way with the promise - and submitting through the SMS identity check to the success
 * page; the server then holds the declaration under the user. A matter with its own form fills
 * that form in step 2.
 */
public class OnlineDeclarationTest extends GovOnlineTestSupport {

    @Test
    public void declareOnline_fourStepsThenSubmit() throws Exception {
        route(host(), "ACComponentItemGovService://method/onlineProcessing?mode=01&serviceId=gm001");
        OnlineAffairsBaseInfoActivity base = next(OnlineAffairsBaseInfoActivity.class);
        LinearLayout buttons = base.findViewById(R.id.bottom_ll);
        // Two role buttons appear once step 1 has loaded; clicking earlier would find no 本人办理.
        waitFor("the role buttons", () -> buttons.getChildCount() == 2);
        waitFor("the basic info", () -> "城乡居民基本医疗保险参保登记".equals(formValue(base, "审批事项").getText().toString()));
        assertEquals("市医疗保障局", formValue(base, "所属部门").getText().toString());

        // step 2: the applicant's own data, address required, e-mail checked
        click(base, "本人办理");
        OnlineAffairsHandleInfoActivity handle = next(OnlineAffairsHandleInfoActivity.class);
        // The applicant name comes from the login installed by logIn.
        assertEquals("张三", formValue(handle, "申请人").getText().toString());
        ((EditText) formValue(handle, "电子邮件")).setText("zhangsan@");
        ((EditText) formValue(handle, "联系地址")).setText("泉州市丰泽区东海街道1号");
        click(handle, "下一步");
        // The bad e-mail only toasts and starts no page, so the next() after the correction sees
        // step 3 as the oldest start.
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) formValue(handle, "电子邮件")).setText("zhangsan@example.com");
        click(handle, "下一步");

        // step 3: the ID card as a photo from the album, the household book on paper at the window
        OnlineAffairsReceivedFilesActivity files = next(OnlineAffairsReceivedFilesActivity.class);
        waitFor("the materials", () -> withText(files, "户口簿") != null && withText(files, "纸质材料提交方式") != null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = findGrid(files);
        // The last grid item is tapped to add a photo, which starts the chooser.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        Intent chooser = nextIntent(PhotoChooserActivity.class);
        File photo = new File(app.getCacheDir(), "idcard.png");
        Files.copy(new File("stubs/server/data/files/gallery_1.png").toPath(), photo.toPath());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The chosen path goes back under key_data as a string list with RESULT_OK.
        shadowOf(files).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_data", picked));
        waitFor("the photo upload", () -> server.lastRequest("/zuul/tongplatform/common/third-party-extranet/v1/attachment/upload-pics") != null);
        // Waits for the upload reply to be handled too, not just for the request to be sent.
        waitForUploads(files);
        click(files, "下一步");

        // step 4: collection at the window, the promise ticked, then submit
        OnlineAffairsGetWayActivity way = next(OnlineAffairsGetWayActivity.class);
        assertNotNull(withText(way, "窗口领取"));
        click(way, "下一步");
        // Without the promise ticked, 下一步 only shows this toast.
        assertEquals("请勾选承诺说明", ShadowToast.getTextOfLatestToast());
        way.findViewById(R.id.checkbox_iv).performClick();
        click(way, "下一步");

        // the server asks for the identity check first (410001): code by SMS, then retry
        waitFor("the identity dialog", () -> ShadowDialog.getLatestDialog() instanceof AuthAlertDialog);
        AuthAlertDialog auth = (AuthAlertDialog) ShadowDialog.getLatestDialog();
        auth.findViewById(R.id.view_input_verify_code_get_bt).performClick();
        // The server stores the code it sends under the phone from logIn, and the test reads it
        // from there.
        waitFor("the SMS code", () -> server.store().find("gov_sms_codes", "phone", "13800000001") != null);
        // Only the code is typed; no button is pressed before waiting for the success page.
        auth.getVerifyCodeET().setText(server.store().find("gov_sms_codes", "phone", "13800000001").get("code").getAsString());
        waitFor("the success page", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(OnlineAffairsSuccessActivity.class);

        // The body of the last apply-online request holds what the client actually sent.
        JsonObject sent = com.google.gson.JsonParser.parseString(server.lastRequest(GA + "/apply-online").body).getAsJsonObject();
        assertEquals("泉州市丰泽区东海街道1号", sent.get("address").getAsString());
        assertEquals("zhangsan@example.com", sent.get("email").getAsString());
        // 01 and win are what choosing window collection in step 4 produced.
        assertEquals("01", sent.get("finishGetType").getAsString());
        assertEquals("win", sent.get("getType").getAsString());
        // Picks the submitted declaration, meaning state 0, a projId and user 10001; get(0) fails
        // if none matches.
        JsonObject stored = server.store().where("gov_declarations",
                d -> "0".equals(d.get("handleStateValue").getAsString()) && d.has("projId") && "10001".equals(d.get("userId").getAsString())).get(0);
        assertEquals("gm001", stored.get("serviceId").getAsString());
        JsonObject idCard = stored.getAsJsonArray("materials").get(0).getAsJsonObject();
        assertEquals("photographOrAlbum", idCard.get("saveState").getAsString());
        // Exactly one picture, the one uploaded in step 3, is stored on the first material.
        assertTrue(idCard.getAsJsonArray("picList").size() == 1);
    }

    @Test
    public void declareWithDynamicForm_requiredFieldThenDraftAndMaterials() {
        route(host(), "ACComponentItemGovService://method/onlineProcessing?mode=01&serviceId=gm003");
        OnlineAffairsBaseInfoActivity base = next(OnlineAffairsBaseInfoActivity.class);
        // gm003 offers a form role, which leads to OnlineAffairsFormHandleInfoActivity instead of
        // the plain handling page.
        waitFor("the form role", () -> withText(base, "填写申请表办理") != null);
        click(base, "填写申请表办理");

        // step 2 is the matter's own form: its required field is checked, a draft keeps its values
        OnlineAffairsFormHandleInfoActivity form = next(OnlineAffairsFormHandleInfoActivity.class);
        assertNotNull(withText(form, "居住信息"));
        form.findViewById(R.id.online_affairs_handle_info_next_bt).performClick();
        // With the required address empty, 下一步 only shows this toast.
        assertEquals("请输入居住地址", ShadowToast.getTextOfLatestToast());
        ((EditText) formValue(form, "居住地址")).setText("泉州市丰泽区东海街道2号");
        form.findViewById(R.id.online_affairs_handle_info_save_craft_bt).performClick();
        waitFor("the draft", () -> "已保存草稿".equals(ShadowToast.getTextOfLatestToast()));
        // The draft is found by serviceId gm003, and its form values are stored as one string in
        // dynamicForm.
        JsonObject draft = server.store().where("gov_declarations", d -> "gm003".equals(d.get("serviceId").getAsString())).get(0);
        assertTrue(draft.get("dynamicForm").getAsString().contains("泉州市丰泽区东海街道2号"));

        // After the draft is saved, 下一步 moves on to materials, which for this matter include the
        // rental contract.
        form.findViewById(R.id.online_affairs_handle_info_next_bt).performClick();
        OnlineAffairsReceivedFilesActivity files = next(OnlineAffairsReceivedFilesActivity.class);
        waitFor("the materials", () -> withText(files, "房屋租赁合同") != null);
    }

    private static GridView findGrid(Activity activity) {
        // Breadth-first, unlike the depth-first helpers in the support class, so the shown
        // GridView nearest the root is returned; with no match it throws instead of returning
        // null.
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<>();
        todo.add(activity.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            android.view.View v = todo.poll();
            if (v instanceof GridView && v.isShown()) {
                return (GridView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    todo.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no photo grid");
    }
}
