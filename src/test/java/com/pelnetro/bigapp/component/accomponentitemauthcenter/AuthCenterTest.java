/*
 * Drives the auth center through the router, the way other components call it, with users signed
 * in through AuthTestBase. The assertions show that 10001 has passed personal authentication and
 * 10002 has not. The first test hosts the mine tab's tile fragment, opens the center from it and
 * checks the list and a blocked tap. The second calls getPersonalAuthInfo and shows that only the
 * unauthenticated user gets the guide dialog, which leads on to the personal auth flow.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivity;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity.FaceCertificationUploadPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The auth center lists identities, levels and ways from the server for the
 * signed-in user; other components ask it to guide a user who has not passed authentication.
 */
public class AuthCenterTest extends AuthTestBase {

    @Test
    public void authCenter_fromMineTab() {
        signIn("10002", "13800000002");
        // the "mine" tab's tile, as the container asks for it
        AtomicReference<Fragment> tile = new AtomicReference<>();
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentItemAuthCenter://method/getView?instanceId=ACComponentItemAuthCenter0"),
                new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                        tile.set(result.getData());
                    }
                });
        // A bare FragmentActivity hosts the tile, and commitNow creates its view at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tile.get()).commitNow();
        assertEquals("实名认证", ((TextView) tile.get().getView().findViewById(R.id.text_wrapper_name)).getText().toString());
        tile.get().getView().findViewById(R.id.layout_wrapper).performClick();

        AuthCenterActivity center = next(AuthCenterActivity.class);
        // The list fills after the server replies, so the test waits for a known level before
        // checking the others.
        waitFor("the auth list", () -> findText(center.findViewById(R.id.layout_auth_list), "人脸认证") != null);
        assertNotNull(findText(center.findViewById(R.id.layout_auth_list), "个人"));
        assertNotNull(findText(center.findViewById(R.id.layout_auth_list), "法人"));
        // For 10002, both the real-name and the enterprise rows show the unauthenticated status.
        assertEquals("未认证", statusOf(authRow(center, "实名认证")));
        assertEquals("未认证", statusOf(authRow(center, "企业认证")));

        // the face level needs the real-name level first
        tap(authRow(center, "人脸认证"));
        // Tapping the face level while the earlier level is missing only shows a toast, so no
        // activity is started.
        assertEquals("您还未通过人脸认证", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guideDialog_onlyForUsersNotAuthenticated() {
        // an authenticated user is let through at once
        signIn("10001", "13800000001");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Reused for both calls; the second call is checked through its dialog, not through this
        // value.
        AtomicReference<Boolean> passed = new AtomicReference<>();
        ACRouter.getACRouter().getmClient().invoke(caller, new ACUri("ACComponentItemAuthCenter://method/getPersonalAuthInfo"),
                new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        passed.set(result.getData());
                    }
                });
        waitFor("the auth status", () -> passed.get() != null);
        // User 10001 gets true and no guide dialog.
        assertEquals(Boolean.TRUE, passed.get());
        assertNull(dialogText("立即认证"));

        // a user without it is guided to the auth center, which starts the ID-card authentication
        signIn("10002", "13800000002");
        ACRouter.getACRouter().getmClient().invoke(caller, new ACUri("ACComponentItemAuthCenter://method/getPersonalAuthInfo"),
                new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        passed.set(result.getData());
                    }
                });
        // For 10002 the call opens the guide dialog instead of returning at once.
        waitForDialogWith("该服务需要完成个人实名认证，是否立即认证？");
        tapOnDialog("立即认证");
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        // The guide's intent names the personal auth component by id, and opening the center with
        // it starts the photo upload step.
        assertEquals("ACComponentItemAuthPersonal", intent.getStringExtra("id"));
        openAuthCenter(intent);
        assertEquals(FaceCertificationUploadPhotoActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
