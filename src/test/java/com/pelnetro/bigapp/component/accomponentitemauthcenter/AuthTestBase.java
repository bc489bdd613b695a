package com.pelnetro.bigapp.component.accomponentitemauthcenter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.testsupport.ServerTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the real-name authentication tests: a signed-in user, the auth center
 * as the app opens it, and finding what the screens show.
 */
public abstract class AuthTestBase extends ServerTestBase {

    protected Application app;

    protected void signIn(String userId, String phone) {
        app = RuntimeEnvironment.getApplication();
        String token = server.sessions().issue(userId);
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"" + userId + "\",\"userTokenId\":\""
                + token + "\",\"phone\":\"" + phone + "\",\"defaultPwd\":0,\"identityType\":1}", MobileLoginResultDTO.class));
    }

    /** The activity the app started last, created from the app's own intent. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The auth center with its list loaded from the server. */
    protected AuthCenterActivity openAuthCenter(Intent intent) {
        AuthCenterActivity center = Robolectric.buildActivity(AuthCenterActivity.class, intent).setup().get();
        LinearLayout list = center.findViewById(R.id.layout_auth_list);
        waitFor("the auth list", () -> list.getChildCount() > 0);
        return center;
    }

    /** The view whose own text is exactly this, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The auth row of a level in the auth center: the item holding the level name and its status. */
    protected static View authRow(Activity center, String levelName) {
        View row = itemWith(center.findViewById(R.id.layout_auth_list), levelName);
        assertNotNull("no row " + levelName, row);
        return row;
    }

    private static View itemWith(View view, String text) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        View name = null;
        View status = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == R.id.text_auth_status) {
                status = child;
            } else if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                name = child;
            }
        }
        if (name != null && status != null) {
            return group;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = itemWith(group.getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String statusOf(View row) {
        return ((TextView) row.findViewById(R.id.text_auth_status)).getText().toString();
    }

    /** Waits until the dialog shown last holds this text. */
    protected static void waitForDialogWith(String text) {
        waitFor("a dialog with " + text, () -> dialogText(text) != null);
    }

    /** The view with this text on the dialog shown last, if it shows. */
    protected static TextView dialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    /** A tap as a user makes it: the screens ignore taps closer than 300 ms to the last one. */
    protected static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Taps the button with this text on the dialog shown last. */
    protected static void tapOnDialog(String button) {
        TextView view = dialogText(button);
        assertNotNull("no dialog button " + button, view);
        view.performClick();
    }

    /** A copy of a picture of stubs/server/data/files, as the camera or album would leave it. */
    protected File photo(String name) throws IOException {
        File file = new File(app.getCacheDir(), "photo_" + name);
        Files.copy(Paths.get("stubs/server/data/files", name), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file;
    }
}
