package com.pelnetro.common.share;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.R;
import com.pelnetro.common.detail.ArticleDTO;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, job 7: the share dialog lists its items from the given ids; copy link copies the
 * article's address, and favorite asks a visitor to log in first.
 */
public class ShareDialogNewTest extends ServerTestBase {

    private static int indexOf(ListAdapter adapter, GridView grid, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView label = adapter.getView(i, null, grid).findViewById(R.id.share_item_text);
            if (label != null && name.equals(label.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void shareDialog_copyLinkAndFavoriteNeedsLogin() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDTO article = new ArticleDTO();
        article.setId("a1");
        String url = server.baseUrl() + "/stand-in/static/news_link.html";
        ShareDialogNew dialog = new ShareDialogNew(host, "一网通办", "便民服务升级", "", url,
                new ArrayList<>(Arrays.asList("copyUrl", "fav")), 4, article, "r1", "f1");
        dialog.show();
        GridView grid = dialog.findViewById(R.id.share_dialog_gridview);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());

        grid.performItemClick(null, indexOf(adapter, grid, "收藏"), 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isShowing());

        grid.performItemClick(null, indexOf(adapter, grid, "复制链接"), 0);
        assertTrue(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().contains(url));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
