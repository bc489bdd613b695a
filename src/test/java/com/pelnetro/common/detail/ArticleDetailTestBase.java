/*
 * openArticle reuses one MainActivity per test instance, taps the row with the given text, waits
 * for the detail intent and builds DiscoveryDetailActivity from it, keeping its controller in
 * articlePage. It returns only once the title view shows the expected title and the page is laid
 * out, so subclasses can click and look up views at once. openMore, items and choose work on the
 * share dialog: items reads each grid cell's label through the adapter, and choose clicks by that
 * label's position.
 */
package com.pelnetro.common.detail;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.common.R;
import com.pelnetro.common.share.ShareDialogNew;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Opens an article as a user does: from the home page's news list to its detail page, with the
 * shipped config; and the detail's share menu ("more" in the title bar).
 */
public abstract class ArticleDetailTestBase extends HomeTestBase {

    /**
     * Title the detail page must show; ARTICLE_ROW is the text tapped on the home list.
     */
    protected static final String ARTICLE = "我市启动“一网通办”便民服务升级";
    /** How the home list shows it (a pinned article). */
    protected static final String ARTICLE_ROW = "【置顶】" + ARTICLE;

    /**
     * Created on the first openArticle and reused, so a later article opens from the same home
     * screen.
     */
    private MainActivity main;
    /** The last opened article page, to leave it as a user does. */
    protected ActivityController<DiscoveryDetailActivity> articlePage;

    /**
     * row is the list text to tap and title the text the detail must show; they differ for pinned
     * articles by the prefix.
     */
    protected DiscoveryDetailActivity openArticle(String row, String title) {
        if (main == null) {
            main = openMain();
        }
        tap(waitForText(main, row));
        AtomicReference<Intent> opened = new AtomicReference<>();
        // The intent can appear after the tap returns, so nextStartedOf is polled inside the wait
        // and its last result kept in opened for the build below.
        waitFor("the detail of " + title, () -> {
            opened.set(nextStartedOf(DiscoveryDetailActivity.class));
            return opened.get() != null;
        });
        articlePage = Robolectric.buildActivity(DiscoveryDetailActivity.class, opened.get()).setup();
        DiscoveryDetailActivity page = articlePage.get();
        TextView shown = page.findViewById(R.id.system_message_title);
        waitFor("the article", () -> title.equals(shown.getText().toString()));
        layout(page);
        return page;
    }

    protected static ShareDialogNew openMore(DiscoveryDetailActivity page) {
        // right_fit is the title bar's more button; the latest dialog is taken as the share
        // dialog, and the cast fails if another dialog shows.
        page.findViewById(R.id.right_fit).performClick();
        return (ShareDialogNew) ShadowDialog.getLatestDialog();
    }

    protected static List<String> items(ShareDialogNew dialog) {
        GridView grid = dialog.findViewById(R.id.share_dialog_gridview);
        ListAdapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        // Each label comes from a fresh view the adapter builds, not from on-screen children, so
        // this works before the grid is laid out.
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.share_item_text)).getText().toString());
        }
        return names;
    }

    protected static void choose(ShareDialogNew dialog, String name) {
        GridView grid = dialog.findViewById(R.id.share_dialog_gridview);
        // indexOf returns the first match, so with duplicate labels the first is clicked; a
        // missing label fails with the full list in the message.
        int index = items(dialog).indexOf(name);
        if (index < 0) {
            throw new AssertionError("no item " + name + " in " + items(dialog));
        }
        // The view argument is null; only the position identifies the item to the click listener.
        grid.performItemClick(null, index, 0);
    }
}
