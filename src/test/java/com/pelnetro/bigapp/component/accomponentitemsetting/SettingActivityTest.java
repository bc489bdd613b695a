/*
 * Checks the settings page as reached from its tile: the tile fragment comes from the router's
 * getView method and is hosted in a bare FragmentActivity, and clicking it opens SettingActivity.
 * The single test then walks the page's entries in order: version text, clearing a cache file, the
 * about-us agreement list, font size and feedback. It ends with logout, checked against the
 * session, the server, the web cookie store and the login screen.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemfeedback.activity.FeedbackActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AboutUsActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.FontSizeActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.SettingActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.testsupport.ServerTestBase;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page opened from the "mine" tab's tile - version, about us with
 * its agreement pages, clear cache, font size, the feedback entry and logout (which also clears the
 * web pages' cookies).
 */
public class SettingActivityTest extends ServerTestBase {

    /**
     * Set in setUp and used to read started intents and session state.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A real server token for 10001, so the test can later see that logout made the server
        // forget it.
        String token = server.sessions().issue("10001");
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"userTokenId\":\""
                + token + "\",\"phone\":\"13800000001\",\"defaultPwd\":0}", MobileLoginResultDTO.class));
    }

    /**
     * Takes the next started intent at once, without waiting, and builds the named activity from
     * it. An empty queue fails with the expected screen's name.
     */
    private <T extends android.app.Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Checks the label of the latest dialog's positive button before clicking it, so the test
     * fails if a different dialog is on top.
     */
    private static void confirm(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView positive = dialog.findViewById(com.pelnetro.common.R.id.pop_dialog_positive);
        assertEquals(button, positive.getText().toString());
        positive.performClick();
    }

    @Test
    public void settingsPage_fromMineTab() throws IOException {
        // the "mine" tab's tile, as the container asks for it
        AtomicReference<Fragment> tile = new AtomicReference<>();
        // getView with instanceId ACComponentItemSetting0 hands the tile fragment to the callback,
        // and the reference is read right after invoke.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentItemSetting://method/getView?instanceId=ACComponentItemSetting0"),
                new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                        tile.set(result.getData());
                    }
                });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists for the checks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tile.get()).commitNow();
        assertEquals("设置", ((TextView) tile.get().getView().findViewById(R.id.text_wrapper_name)).getText().toString());
        tile.get().getView().findViewById(R.id.layout_wrapper).performClick();

        // A 4096-byte file in the cache dir, written before the settings page is built, so the
        // cache size it shows is not 0KB.
        File cached = new File(app.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = next(SettingActivity.class);
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.text_version)).getText().toString());
        TextView cacheSize = settings.findViewById(R.id.text_cache);
        assertNotEquals("0KB", cacheSize.getText().toString());

        // Clear cache asks for confirmation first. After 清除 the label reads 0KB and the file is
        // gone.
        settings.findViewById(R.id.layout_clear_cache).performClick();
        confirm("清除");
        assertEquals("0KB", cacheSize.getText().toString());
        assertFalse(cached.exists());
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());

        // about us: the agreement list from the server opens an article
        settings.findViewById(R.id.layout_about_us).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        RecyclerView list = about.findViewById(R.id.protocol_list);
        waitFor("the agreements", () -> list.getAdapter().getItemCount() == 3);
        // Lays out the list in a 480x800 box so view holders exist for the click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_protocal).performClick();
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());

        // Each of these entries only needs to start its screen. next consumes each start, so the
        // following check sees the next one.
        settings.findViewById(R.id.layout_font_size).performClick();
        next(FontSizeActivity.class);
        settings.findViewById(R.id.layout_advice).performClick();
        next(FeedbackActivity.class);

        // logout ends the session here and on the server, clears the web pages' cookies, then asks
        // for a login again
        String token = AppSessionUtils.getInstance().getToken(app);
        // A cookie set for a page on the test server, to be checked again after logout.
        String page = server.baseUrl() + "/h5/social-security.html";
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setCookie(page, "JSESSIONID=abc123");
        // Logout asks for confirmation with 退出. Afterwards the local session is gone, the server
        // has had the logout call and forgotten the token, the cookie is null or empty,
        // LoginActivity starts and settings finishes.
        settings.findViewById(R.id.button_login_out).performClick();
        confirm("退出");
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        waitFor("the logout call", () -> server.lastRequest("/tongplatform/base/user-sso/v1/user/logout") != null);
        assertEquals(null, server.sessions().userId(token));
        String left = CookieManager.getInstance().getCookie(page);
        assertTrue(left, left == null || left.isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
