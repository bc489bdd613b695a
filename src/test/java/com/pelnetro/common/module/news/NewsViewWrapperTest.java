/*
 * Robolectric tests that drive NewsViewWrapper against the server from ServerTestBase, which
 * resetServer puts back to its seeded state before each test. The opened helper makes the wrapper
 * fetch an article's detail and waits until the application's shadow records an activity start,
 * then takes that intent. Each article id therefore maps to the page its type opens. The praise
 * test builds DiscoveryDetailActivity twice from the same intent, first without a session and then
 * with one, and reads the server's request log to tell whether a praise call went out.
 */
package com.pelnetro.common.module.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.DocumentMaterialPDFActivity;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.detail.ArticleTypeEnum;
import com.pelnetro.common.detail.DiscoveryDetailActivity;
import com.pelnetro.common.detail.atlas.AtlasDetailActivity;
import com.pelnetro.common.detail.video.VideoDetailActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.html.H5Activity;
import com.pelnetro.common.html.H5ActivityCommon;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A news item opens its detail by article type; the article page shows the
 * article and praises it for a logged-in user (a visitor is sent to login first).
 */
public class NewsViewWrapperTest extends ServerTestBase {

    /**
     * The %1$s slot is never filled by the test itself; CommonConfig.getUrl turns the path into a
     * full URL, which openDetail gets together with the article id.
     */
    private static final String DETAIL = "/tongplatform/business/content/v1/article-recomm/%1$s";

    /**
     * Started activities are recorded on this application's shadow, so every peek and get below
     * reads from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * peekNextStartedActivity only looks while waiting, and getNextStartedActivity then removes
     * the intent, so the next call of opened waits for a start of its own rather than returning
     * this one again.
     */
    private Intent opened(Activity host, String articleId) {
        new NewsViewWrapper(host).openDetail(articleId, CommonConfig.getUrl(DETAIL));
        waitFor("the detail of " + articleId, () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * True once any request to the praise path has reached the server since the reset, whatever
     * its answer.
     */
    private boolean praised() {
        return server.requests().stream().anyMatch(r -> r.path.equals("/tongplatform/business/content/v1/social-praise/praise"));
    }

    @Test
    public void openDetail_dispatchesByArticleType() {
        // A bare Activity is enough as host, since it only gives the wrapper a context to start
        // pages from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(DiscoveryDetailActivity.class.getName(), opened(host, "a1").getComponent().getClassName());
        assertEquals(AtlasDetailActivity.class.getName(), opened(host, "a3").getComponent().getClassName());
        assertEquals(VideoDetailActivity.class.getName(), opened(host, "a4").getComponent().getClassName());
        Intent link = opened(host, "a5");
        assertEquals(H5Activity.class.getName(), link.getComponent().getClassName());
        // The link article's address is expected relative to the server's base URL, so it follows
        // whatever port the server runs on.
        assertEquals(server.baseUrl() + "/stand-in/static/news_link.html", link.getStringExtra(H5ActivityCommon.KEY_LINK_URL));
        assertEquals(DocumentMaterialPDFActivity.class.getName(), opened(host, "a6").getComponent().getClassName());
        // For a7 only the KEY_SHARE extra is checked, and it is a string "true", not a boolean;
        // the page class is not asserted.
        assertEquals("true", opened(host, "a7").getStringExtra("KEY_SHARE"));
        // a gallery row of a list opens the gallery too
        ArticleListDTO row = new ArticleListDTO();
        row.setId("a3");
        row.setType(ArticleTypeEnum.GALLERY.getNo());
        // The intent is read at once without waitFor, so the list-row overload must start the
        // gallery from the row's own type, without waiting for a detail reply.
        new NewsViewWrapper(host).openDetail(row);
        assertEquals(AtlasDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A PDF the server does not have ends the loading with a message. */
    @Test
    public void pdfDetail_missingFileSaysSo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The a6 intent is reused with KEY_DATA pointed at a file the server does not have, so the
        // PDF page's load fails.
        Intent pdf = opened(host, "a6").putExtra("KEY_DATA", server.baseUrl() + "/stand-in/static/missing.pdf");
        // Building and setting up the activity starts the load; the failure arrives as a toast,
        // not as a started page.
        Robolectric.buildActivity(DocumentMaterialPDFActivity.class, pdf).setup();
        waitFor("the failure", () -> "pdf文件加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void articleDetail_praiseNeedsLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = opened(host, "a1");
        DiscoveryDetailActivity visitorPage = Robolectric.buildActivity(DiscoveryDetailActivity.class, intent).setup().get();
        TextView title = visitorPage.findViewById(R.id.system_message_title);
        waitFor("the article", () -> title.getText().length() > 0);
        assertEquals("我市启动“一网通办”便民服务升级", title.getText().toString());
        visitorPage.findViewById(R.id.relv_prise).performClick();
        // Read without waiting, so the visitor's tap must start login at once, and
        // assertFalse(praised()) then shows no praise request was sent.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(praised());

        // The token is issued on the server first, so the session initSession stores is one the
        // server accepts for user 10001.
        String token = server.sessions().issue("10001");
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"userTokenId\":\""
                + token + "\",\"phone\":\"13800000001\"}", MobileLoginResultDTO.class));
        // A new page is built after initSession because visitorPage was set up without a session;
        // the same intent is reused.
        DiscoveryDetailActivity page = Robolectric.buildActivity(DiscoveryDetailActivity.class, intent).setup().get();
        TextView count = page.findViewById(R.id.tv_prise_count);
        // The count is filled from the article reply; its text is saved before the tap so the
        // change can be detected afterwards.
        waitFor("the praise count", () -> count.getText().length() > 0);
        String before = count.getText().toString();
        page.findViewById(R.id.relv_prise).performClick();
        waitFor("the praise", this::praised);
        waitFor("the new count", () -> !before.equals(count.getText().toString()));
    }
}
