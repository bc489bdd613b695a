package com.pelnetro.common.share;

import android.content.ClipboardManager;
import android.content.Context;

import com.pelnetro.common.detail.ArticleDetailTestBase;
import com.pelnetro.common.detail.DiscoveryDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An article's share menu lists the platforms the shipped thirdConfig names, with
 * copy link, favorite and report; no platform app is installed here, so a share reports "没有安装该应用"
 * and nothing is counted as shared; copy link copies the article's address.
 */
public class ShareDialogNewTest extends ArticleDetailTestBase {

    @Test
    public void articleShareMenu_platformsFromConfig_shareNotInstalled_copyLink() {
        DiscoveryDetailActivity article = openArticle(ARTICLE_ROW, ARTICLE);
        ShareDialogNew menu = openMore(article);
        assertEquals(Arrays.asList("QQ好友", "微信好友", "朋友圈", "微博", "复制链接", "收藏", "举报"), items(menu));

        choose(menu, "微信好友");
        waitFor("the share's answer", () -> "没有安装该应用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(menu.isShowing());
        idleFor(200);
        assertNull(server.lastRequest("/tongplatform/business/mall/v1/user/share/share-callback"));

        choose(openMore(article), "复制链接");
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.contains("/information/article.html?id=a1"));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
