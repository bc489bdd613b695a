/*
 * Drives enterprise authentication through the auth center screens against the test server, with
 * user 10002 signed in for both tests. The first test fills the form, answers its choosers and
 * photo pickers with results, submits, checks that the type-5 entry is stored with status 1, then
 * has the server pass it and checks the masked details. The second inserts a refused application
 * straight into the store, follows the fail screen's retry into the form, which reloads the stored
 * values, and resends it through the update request.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.AuthTestBase;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivity;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.EnterpriseAuthFailActivity;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.EnterpriseAuthSuccessDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity.CertificationEnterpriseActivity;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity.CertificationEnterpriseProcessActivity;
import com.pelnetro.common.html.H5FileDownloadActivity;
import com.pelnetro.common.view.TextAreaLinearLayout;
import com.pelnetro.server.AuthApi;
import com.pelnetro.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enterprise authentication from the auth center - the form with its photos,
 * submitted for review; the in-review, passed and refused states come from the server.
 */
public class EnterpriseAuthTest extends AuthTestBase {

    /**
     * Clicks a chooser row, takes the intent the form started for a result, and answers it with
     * RESULT_OK and the value under "KEY_CHECKED_DATA", as if the user had picked it.
     */
    private void choose(Activity form, int row, String value) {
        form.findViewById(row).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("KEY_CHECKED_DATA", value));
    }

    /**
     * Copies the named stub picture into the cache directory and answers the form's picker with a
     * one-element path list under "key_data".
     */
    private void pickPhoto(Activity form, int image, String name) throws IOException {
        form.findViewById(image).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo(name).getAbsolutePath());
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_data", paths));
    }

    @Test
    public void enterpriseAuth_fromAuthCenter() throws IOException {
        signIn("10002", "13800000002");
        // The storage permission is granted before the auth center and form open.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthCenterActivity center = openAuthCenter(new Intent(app, AuthCenterActivity.class));
        tap(authRow(center, "企业认证"));
        CertificationEnterpriseActivity form = next(CertificationEnterpriseActivity.class);
        // The legal phone field starts filled with the signed-in user's phone.
        assertEquals("13800000002", ((EditText) form.findViewById(R.id.legal_phone)).getText().toString());

        ((EditText) form.findViewById(R.id.enterprise_name_et)).setText("城市通科技有限公司");
        choose(form, R.id.org_type_rl, "企业");
        form.findViewById(R.id.org_address_rl).performClick();
        // Each poll flushes queued background work before looking for the picker dialog's confirm
        // button.
        waitFor("the address picker", () -> {
            try {
                Robolectric.flushBackgroundThreadScheduler();
            } catch (RuntimeException ignored) {
                // real background threads in this looper mode
            }
            return dialogText("确定") != null;
        });
        tapOnDialog("确定");
        ((TextAreaLinearLayout) form.findViewById(R.id.org_address_detail_et)).setEditTextContent("人民路1号");
        choose(form, R.id.choose_license_rl, "否");
        ((EditText) form.findViewById(R.id.legal_name_et)).setText("李四");
        ((EditText) form.findViewById(R.id.card_id_et)).setText("330102199208150020");
        // Each picked photo starts an upload shown by that side's layout_uploading overlay.
        pickPhoto(form, R.id.front_iv, "idcard_front_lisi.png");
        pickPhoto(form, R.id.back_iv, "idcard_back_lisi.png");
        // Both overlays must be GONE before submitting, so the submit waits for the two uploads to
        // end.
        waitFor("the uploads", () -> form.findViewById(R.id.front_loading_rl).findViewById(R.id.layout_uploading).getVisibility() == View.GONE
                && form.findViewById(R.id.back_loading_rl).findViewById(R.id.layout_uploading).getVisibility() == View.GONE);

        form.findViewById(R.id.submit_button).performClick();
        waitFor("the submit", () -> form.isFinishing());
        // For enterprise authentication (type 5), status 1 is the state the submit leaves, shown
        // as the in-review screen below.
        assertEquals(1, AuthApi.status("10002", 5));
        CertificationEnterpriseProcessActivity process = next(CertificationEnterpriseProcessActivity.class);
        assertEquals(process.getString(R.string.todo_enterprise_auth), ((TextView) process.findViewById(R.id.info_tv)).getText().toString());

        // the reviewer passes it: the auth center shows it and opens the masked details
        AuthApi.review("10002", 5, true, null);
        // A new auth center is built, so the list is fetched again after the review.
        center = openAuthCenter(new Intent(app, AuthCenterActivity.class));
        assertEquals("已认证", statusOf(authRow(center, "企业认证")));
        tap(authRow(center, "企业认证"));
        EnterpriseAuthSuccessDetailActivity detail = next(EnterpriseAuthSuccessDetailActivity.class);
        TextView orgName = detail.findViewById(R.id.text_org_name);
        waitFor("the details", () -> orgName.getText().length() > 0);
        assertEquals("城市通科技有限公司", orgName.getText().toString());
        // Masking keeps only the last character of the name, so "李四" becomes "*四".
        assertEquals("*四", ((TextView) detail.findViewById(R.id.text_corporation_name)).getText().toString());
        // The 18-digit card number keeps its first 4 and last 4 digits, with 10 stars in between.
        assertEquals("3301**********0020", ((TextView) detail.findViewById(R.id.text_corporation_card_id)).getText().toString());
    }

    @Test
    public void refusedApplication_reopensFilledForUpdate() {
        signIn("10002", "13800000002");
        Store store = server.store();
        // The row stands for a refused (status 3) enterprise application with its reason, as the
        // server would keep it after a review.
        JsonObject row = new JsonObject();
        row.addProperty("userId", "10002");
        row.addProperty("type", 5);
        row.addProperty("status", 3);
        row.addProperty("reason", "身份证照片不清晰");
        row.addProperty("name", "城市通科技有限公司");
        // orgType 0 is what the form later shows as "企业".
        row.addProperty("orgType", 0);
        row.addProperty("address", "人民路1号");
        row.addProperty("corporationAuthType", 1);
        row.addProperty("corporationName", "李四");
        row.addProperty("corporationCardId", "330102199208150020");
        // The two card pictures are stored as blobs, and the row keeps only their ids.
        row.addProperty("corporationFrontPicId", store.putBlob("front.png", "image/png", new byte[]{1}).id);
        row.addProperty("corporationBackPicId", store.putBlob("back.png", "image/png", new byte[]{2}).id);
        store.insert("user_auths", row);

        AuthCenterActivity center = openAuthCenter(new Intent(app, AuthCenterActivity.class));
        // The refused status shows as "认证失败" in the auth center.
        assertEquals("认证失败", statusOf(authRow(center, "企业认证")));
        tap(authRow(center, "企业认证"));
        EnterpriseAuthFailActivity fail = next(EnterpriseAuthFailActivity.class);
        TextView reason = fail.findViewById(R.id.fail_reason);
        // The reason arrives from the server after the screen opens, so the test waits for the
        // text.
        waitFor("the reason", () -> reason.getText().length() > 0);
        assertEquals("身份证照片不清晰", reason.getText().toString());

        fail.findViewById(R.id.retry_bt).performClick();
        CertificationEnterpriseActivity form = next(CertificationEnterpriseActivity.class);
        EditText legalName = form.findViewById(R.id.legal_name_et);
        // The form fills itself from the stored application after it opens, so the test waits for
        // the legal name before checking it.
        waitFor("the stored application", () -> legalName.getText().length() > 0);
        assertEquals("李四", legalName.getText().toString());
        assertEquals("企业", ((TextView) form.findViewById(R.id.org_type_tv)).getText().toString());

        // the agent's template comes from the server
        form.findViewById(R.id.tv_down_doc_template).performClick();
        // The template download is started through the application, so it is read from the
        // application's started activities.
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(H5FileDownloadActivity.class.getName(), download.getComponent().getClassName());

        // fixed and sent again, it goes back to review
        ((EditText) form.findViewById(R.id.enterprise_name_et)).setText("城市通科技股份有限公司");
        ((TextAreaLinearLayout) form.findViewById(R.id.org_address_detail_et)).setEditTextContent("人民路1号");
        form.findViewById(R.id.submit_button).performClick();
        waitFor("the update", () -> form.isFinishing());
        // An application that was refused is resent through the update request, not a new submit,
        // and the new name travels in its body.
        assertTrue(server.lastRequest("/tongplatform/base/user-authentication/v1/auth/app/enterAuth/update/").body.contains("城市通科技股份有限公司"));
        // After the update the type-5 status is back to 1.
        assertEquals(1, AuthApi.status("10002", 5));
    }
}
