/*
 * Walks from opening micro app m1 through the router to its about page, then through the feedback
 * type list and form, checking what reaches the test server; a second test posts a complaint with
 * one picture. next pops the application's next started activity, checks its class and builds it
 * through setup, so screens are opened in the order the clicks start them. Steps that depend on
 * the network are waited on through view text, adapter counts, toasts or the server's recorded
 * requests.
 */
package com.melverio.engine.ui.micro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melverio.engine.R;
import com.melverio.data.ACDataService;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.ACBrowserAnimationActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.uri.ACUri;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A micro app's about page, from the settings button of the opened micro app,
 * shows its details from the server; feedback picks a type from the server, refuses a description
 * of ten characters or less and submits a longer one; a complaint opened without the app's details
 * is still sent with its picture.
 */
public class MicroAboutActivityTest extends ServerTestBase {

    /**
     * The shadow of this application records every started activity that next reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fails when the next started activity is of a different class; otherwise it returns that
     * activity after setup.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void feedback_typesFromServer_shortTextRefused() {
        // the micro app as the engine opens it, then its settings button's "about"
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The getView URI carries the app id, the URL of its zip on the test server, its version
        // and its display details; the router's answer is ignored.
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentEngine://method/getView?id=m1&appIcon=&downUrl="
                + server.baseUrl() + "/stand-in/microapp/m1/1.0.0.zip&version=1.0.0&appName=城市导览&appInfo=景点导览&versionId=mv1"), r -> { });
        next(ACBrowserAnimationActivity.class);
        // The animation screen is built first; idling 500 ms lets it start the browser page that
        // next picks up.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ACBrowserActivity page = next(ACBrowserActivity.class);
        File installed = new File(ACDataService.getMicroAppFullPath("m1", "1.0.0"), "dist/index.html");
        // The install is complete once dist/index.html exists, and only then is the settings
        // button clicked.
        waitFor("the install", installed::exists);
        page.findViewById(R.id.relv_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_about).performClick();
        MicroAboutActivity about = next(MicroAboutActivity.class);
        TextView name = about.findViewById(R.id.tv_micro_name);
        // The app's name is filled in only after its details arrive from the server.
        waitFor("the app details", () -> "城市导览".equals(name.getText().toString()));

        about.findViewById(R.id.img_go).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_feedback).performClick();
        FeeadBackActivity types = next(FeeadBackActivity.class);
        RecyclerView list = types.findViewById(R.id.recyclerview);
        // The server provides three feedback types.
        waitFor("the feedback types", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list gives it real bounds; without this no view holder
        // exists for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        CommitFeedBackActivity commit = next(CommitFeedBackActivity.class);
        EditText description = commit.findViewById(R.id.ed_description);
        // This text has six characters, not more than ten, so submitting must show the refusal
        // toast.
        description.setText("打不开页面了");
        commit.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请填写10个字以上的问题描述", ShadowToast.getTextOfLatestToast());
        // After 200 ms of idling, nothing may have been posted to feedBack/save.
        idleFor(200);
        assertNull(server.lastRequest("/tongplatform/support/opensite/v1/feedBack/save"));

        // This text has eighteen characters, which passes the length check.
        description.setText("首页的导览地图打不开，一直显示加载中");
        ((EditText) commit.findViewById(R.id.ed_phone)).setText("13800000001");
        commit.findViewById(R.id.btn_feedback).performClick();
        waitFor("the submission", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> saved = server.store().list("feedbacks");
        assertEquals(1, saved.size());
        // The single saved record stores the app id as srvId and the entered phone as contactWay.
        assertEquals("m1", saved.get(0).get("srvId").getAsString());
        assertEquals("13800000001", saved.get(0).get("contactWay").getAsString());
    }

    @Test
    public void complain_withoutAppDetails_isStillSent() throws Exception {
        // The activity is built without an intent, so it has none of the app's details.
        CommitComplainActivity commit = Robolectric.buildActivity(CommitComplainActivity.class).setup().get();
        ((EditText) commit.findViewById(R.id.ed_description)).setText("页面内容与介绍不符");
        File photo = new File(app.getCacheDir(), "gallery_1.png");
        // A PNG from the repository's stub data is copied into the cache, so the picker result
        // points at a real file.
        Files.copy(new File("stubs/server/data/files/gallery_1.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        commit.findViewById(R.id.img_commit).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(commit).getNextStartedActivityForResult();
        // The picked path is returned under "key_data", as the image chooser does.
        shadowOf(commit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("key_data", new ArrayList<>(Arrays.asList(photo.getPath()))));
        RecyclerView shown = commit.findViewById(R.id.recyclerview);
        // The list shows the picture only after its upload, so a count of 1 marks the upload as
        // done.
        waitFor("the upload", () -> shown.getAdapter().getItemCount() == 1);

        commit.findViewById(R.id.btn_complain).performClick();
        waitFor("the complaint", () -> server.lastRequest("/tongplatform/support/opensite/v1/complain/save") != null);
        JsonObject sent = JsonParser.parseString(server.lastRequest("/tongplatform/support/opensite/v1/complain/save").body).getAsJsonObject();
        // The posted complaint must list exactly one image.
        assertEquals(1, sent.getAsJsonArray("complainImages").size());
    }
}
