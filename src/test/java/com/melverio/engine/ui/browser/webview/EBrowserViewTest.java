/*
 * Drives a micro-app page's plugins the way its script would: each call fetches a plugin's
 * JavaScript interface from the shadowed browser view and passes it a method name and a JSON array
 * of arguments. openPage must run first, because it builds the browser activity on the installed
 * app's page and stores the view's shadow in web, which exec and callback both read. Synchronous
 * methods return their answer from exec. Asynchronous ones take a callback id as the last array
 * element and answer by evaluating acBridge.callback(id,false,...) in the page, which callback
 * waits for and checks.
 */
package com.melverio.engine.ui.browser.webview;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.melverio.data.ACDataService;
import com.melverio.engine.plugin.PluginAc;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A micro-app page uses the storage and SQLite plugins the browser registered,
 * as its script would; answers come back synchronously or through the page's callback.
 */
public class EBrowserViewTest extends ServerTestBase {

    /** A page of an installed micro app, the only kind that gets the plugins. */
    static String appPage() {
        // Built from ACDataService's folder for micro app m1 at version 1.0.0 under a file:
        // scheme, ending at dist/index.html, so the page belongs to that app; MediaPluginsTest
        // opens the same URL.
        return "file://" + ACDataService.getMicroAppFullPath("m1", "1.0.0") + "/dist/index.html";
    }

    /**
     * Set by openPage and replaced each time a page is opened; exec and callback fail with a null
     * shadow if no page was opened first.
     */
    private ShadowWebView web;

    /**
     * The interface name is the plugin name with two leading underscores, e.g. "uexStorage" is
     * looked up as "__uexStorage". argsJson is an array of strings: the options as an escaped JSON
     * string first, then the callback id for asynchronous methods.
     */
    private String exec(String plugin, String method, String argsJson) {
        EBrowserView.PluginBridge bridge = (EBrowserView.PluginBridge) web.getJavascriptInterface("__" + plugin);
        return bridge.exec(method, argsJson);
    }

    /**
     * Waits until the latest evaluated script holds acBridge.callback(id,false, and then asserts
     * that expected follows it directly; e.g. id 3 with expected 0,"杭州" needs
     * acBridge.callback(3,false,0,"杭州" in that script. Only the most recent script is seen, so
     * each call must be checked before the next one replaces it.
     */
    private void callback(int id, String expected) {
        String prefix = "acBridge.callback(" + id + ",false,";
        waitFor("callback " + id, () -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().contains(prefix));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains(prefix + expected));
    }

    /**
     * setup runs the activity through its start-up lifecycle with the app page in URL_KEY; the
     * activity is returned so a test can load another URL in its view or check whether it is
     * finishing.
     */
    private ACBrowserActivity openPage() {
        ACBrowserActivity page = Robolectric.buildActivity(ACBrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ACBrowserActivity.class).putExtra(ACBrowserActivity.URL_KEY, appPage())).setup().get();
        web = shadowOf(page.mWebWindow.getEBrowserView());
        return page;
    }

    @Test
    public void storageAndSqlitePlugins() {
        ACBrowserActivity page = openPage();

        // The stored data sits inside the first argument string, which is why its quotes are
        // escaped twice; setStorageSync answers with the key it stored.
        assertEquals("city", exec("uexStorage", "setStorageSync", "[\"{\\\"key\\\":\\\"city\\\",\\\"data\\\":\\\"杭州\\\"}\"]"));
        assertEquals("杭州", exec("uexStorage", "getStorageSync", "[\"{\\\"key\\\":\\\"city\\\"}\"]"));
        // The asynchronous read takes id 3 as a second element and answers code 0, then the stored
        // value as a JSON string.
        exec("uexStorage", "getStorage", "[\"{\\\"key\\\":\\\"city\\\"}\",\"3\"]");
        callback(3, "0,\"杭州\"");
        exec("uexStorage", "getStorageInfo", "[\"5\"]");
        // Only the opening brace after code 0 is checked, so any fields in the storage info pass.
        callback(5, "0,{");
        exec("uexStorage", "removeStorageSync", "[\"{\\\"key\\\":\\\"city\\\"}\"]");
        String removed = exec("uexStorage", "getStorageSync", "[\"{\\\"key\\\":\\\"city\\\"}\"]");
        // After removal the synchronous read may answer null or an empty string, and either counts
        // as gone.
        assertTrue(removed == null || removed.isEmpty());

        // Every database call names the same database and waits for its own id, 10 to 14, before
        // the next call, so create, insert, select and close run in that order.
        exec("uexDataBase", "openDatabase", "[\"{\\\"name\\\":\\\"notes\\\"}\",\"10\"]");
        callback(10, "0");
        exec("uexDataBase", "executeSql", "[\"{\\\"name\\\":\\\"notes\\\",\\\"sql\\\":\\\"CREATE TABLE note (id INTEGER, text TEXT)\\\"}\",\"11\"]");
        callback(11, "0");
        exec("uexDataBase", "executeSql", "[\"{\\\"name\\\":\\\"notes\\\",\\\"sql\\\":\\\"INSERT INTO note VALUES (1, '买菜')\\\"}\",\"12\"]");
        callback(12, "0");
        exec("uexDataBase", "selectSql", "[\"{\\\"name\\\":\\\"notes\\\",\\\"sql\\\":\\\"SELECT * FROM note\\\"}\",\"13\"]");
        callback(13, "0,");
        // The inserted text must appear in the same script that answered the select, i.e. in the
        // rows it returned.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("买菜"));
        exec("uexDataBase", "closeDatabase", "[\"{\\\"name\\\":\\\"notes\\\"}\",\"14\"]");
        callback(14, "0");

        // a remote page the view goes on to gets no plugin
        page.mWebWindow.getEBrowserView().loadUrl(server.baseUrl() + "/stand-in/static/news_link.html");
        // After the view has loaded a page from the test server, the bridge is still found but
        // setStorageSync answers null instead of the key.
        assertNull(exec("uexStorage", "setStorageSync", "[\"{\\\"key\\\":\\\"city\\\",\\\"data\\\":\\\"杭州\\\"}\"]"));
    }

    /** The network plugin sends a page's POST; one without a header goes as JSON. */
    @Test
    public void networkPlugin_postWithoutHeader() {
        openPage();
        // The POST carries only url, method and data, with no header field; the server's recorded
        // body must contain the account value.
        String login = "/tongplatform/base/user-sso/v1/user/pwd-login";
        exec("uexNetwork", "request", "[\"{\\\"url\\\":\\\"" + server.baseUrl() + login
                + "\\\",\\\"method\\\":\\\"POST\\\",\\\"data\\\":{\\\"account\\\":\\\"13800000000\\\"}}\",\"90\"]");
        callback(90, "0,{");
        // The status code is answered as the string "200", not a number.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"statusCode\":\"200\""));
        assertTrue(server.lastRequest(login).body.contains("13800000000"));

        // a second download keeps the file the first one returned
        exec("uexNetwork", "downloadFile", "[\"{\\\"url\\\":\\\"" + server.baseUrl() + "/stand-in/static/gallery_1.png\\\"}\",\"91\"]");
        callback(91, "0,{");
        // Slashes in the answer are escaped as \/, so the captured path has them restored before
        // the file is checked after the second download.
        Matcher first = Pattern.compile("\"tempFilePath\":\"([^\"]+)\"").matcher(web.getLastEvaluatedJavascript());
        assertTrue(first.find());
        exec("uexNetwork", "downloadFile", "[\"{\\\"url\\\":\\\"" + server.baseUrl() + "/stand-in/static/gallery_2.png\\\"}\",\"92\"]");
        callback(92, "0,{");
        assertTrue(new File(first.group(1).replace("\\/", "/")).exists());
    }

    /** The micro-app plugin gets an OAuth code for the logged-in user. */
    @Test
    public void microAppPlugin_oauthCodeForLoggedInUser() {
        // The test server issues a token for user 10001, and initSession stores it with that user
        // id, so the plugin finds a logged-in user once the page opens.
        String token = server.sessions().issue("10001");
        AppSessionUtils.getInstance().initSession(RuntimeEnvironment.getApplication(), GsonUtil.jsonToBean("{\"userId\":\"10001\",\"userTokenId\":\""
                + token + "\",\"phone\":\"13800000001\"}", MobileLoginResultDTO.class));
        openPage();
        exec("uexMicroApp", "loginAuth", "[\"{\\\"clientId\\\":\\\"m1\\\",\\\"scope\\\":\\\"userinfo\\\"}\",\"21\"]");
        // The answer after code 0 is a JSON string that begins with "code".
        callback(21, "0,\"code");
        // No escaped quote may appear anywhere in the script, so the code is not wrapped in a
        // second layer of JSON.
        assertFalse(web.getLastEvaluatedJavascript().contains("\\\""));
        // The first entry in the server's oauth_codes store must belong to user 10001, and its
        // code must be the one the page received.
        JsonObject issued = server.store().list("oauth_codes").get(0);
        assertEquals("10001", issued.get("userId").getAsString());
        assertTrue(web.getLastEvaluatedJavascript().contains(issued.get("code").getAsString()));
    }

    /** acNative opens a page of the micro app in a new window and closes the app. */
    @Test
    public void acNative_navigateToAndClose() {
        ACBrowserActivity page = openPage();
        // a page that listens for the bottom hears nothing until it is scrolled there
        exec("acNative", "onReachBottom", "[\"31\"]");
        // Five seconds pass with the page never scrolled, so no script for id 31 may appear;
        // String.valueOf turns a null script into "null" so contains cannot throw.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(String.valueOf(web.getLastEvaluatedJavascript()).contains("acBridge.callback(31,"));
        // navigateTo takes no callback id; the url is a route that is appended to the app page
        // after #, and config carries the new window's title.
        exec("acNative", "navigateTo", "[\"{\\\"url\\\":\\\"/detail?id=3\\\",\\\"config\\\":{\\\"navigationBarTitleText\\\":\\\"详情\\\"}}\"]");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ACBrowserActivity.class.getName(), next.getComponent().getClassName());
        // For example, "/detail?id=3" gives a URL ending in "/dist/index.html#/detail?id=3".
        assertTrue(next.getStringExtra(ACBrowserActivity.URL_KEY), next.getStringExtra(ACBrowserActivity.URL_KEY).endsWith("/dist/index.html#/detail?id=3"));
        assertEquals("详情", ((PluginAc.NavigateParam.ConfigBean) next.getSerializableExtra(ACBrowserActivity.CONFIG_KEY)).getNavigationBarTitleText());
        // Building the started activity gives the app a second open window, so closing the app can
        // be checked on both windows.
        ACBrowserActivity detail = Robolectric.buildActivity(ACBrowserActivity.class, next).setup().get();

        exec("acNative", "closeCurrentMicroApp", "[\"30\"]");
        // closeCurrentMicroApp must finish both the first page and the detail page it opened.
        assertTrue(page.isFinishing() && detail.isFinishing());
    }

    /** The interactive plugin shows a modal that answers the page, and a toast. */
    @Test
    public void interactivePlugin_modalAndToast() {
        openPage();
        exec("uexInteractive", "showModal", "[\"{\\\"title\\\":\\\"提示\\\",\\\"content\\\":\\\"确定提交吗？\\\",\\\"confirmText\\\":\\\"确定\\\"}\",\"40\"]");
        // The modal is the latest dialog shown, and its tv_content view holds the content text.
        Dialog modal = ShadowDialog.getLatestDialog();
        assertEquals("确定提交吗？", ((TextView) modal.findViewById(com.selvono.plugin.acplugininteractive.R.id.tv_content)).getText().toString());
        // Clicking tv_success answers id 40 with an object whose confirm field is true.
        modal.findViewById(com.selvono.plugin.acplugininteractive.R.id.tv_success).performClick();
        callback(40, "0,{\"confirm\":true}");

        // showToast takes no callback id; its title becomes the toast text.
        exec("uexInteractive", "showToast", "[\"{\\\"title\\\":\\\"已保存\\\"}\"]");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
