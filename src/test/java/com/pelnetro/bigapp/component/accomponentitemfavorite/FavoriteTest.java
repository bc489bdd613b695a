/*
 * Tests the favorites component on user 10001's account, driving the article detail page, the
 * router and the favorite list, and checking each step against the test server's social_favorites
 * rows. Favorites made on the detail page or from the share menu are counted on the server, and
 * the router then opens the list, which the test builds from the started intent. Rows picked in
 * edit mode are deleted behind a confirm dialog, and clear-all empties the list. Two further tests
 * cover a reply that lands after the page is destroyed and a refused cancel sent straight through
 * the router.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemfavorite.activity.ArticleFavoriteListFragment;
import com.pelnetro.bigapp.component.accomponentitemfavorite.activity.FavoriteListActivity;
import com.pelnetro.common.detail.ArticleDetailTestBase;
import com.pelnetro.common.detail.DiscoveryDetailActivity;
import com.pelnetro.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Favorites - the favorite button of an article's detail page, favoriting from
 * another article's share menu, the list by tab from the "mine" entry, multi-select cancel and
 * clear all.
 */
public class FavoriteTest extends ArticleDetailTestBase {

    /**
     * A plain activity built in setUp that serves only as the context passed to router calls.
     */
    private FragmentActivity host;

    /**
     * Runs before each test, so the server session belongs to 10001, the user whose rows
     * favoritesOnServer counts.
     */
    @Before
    public void setUp() {
        signIn("10001");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The result is read as soon as invoke returns, so it is non-null only if the callback ran
     * during invoke; a later callback leaves the return value null.
     */
    private <T> RouterCallback.Result<T> route(String uri) {
        AtomicReference<RouterCallback.Result<T>> answer = new AtomicReference<>();
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri(uri), new RouterCallback<T>() {
            @Override
            public void callback(Result<T> result) {
                answer.set(result);
            }
        });
        return answer.get();
    }

    /** The favorite button the detail page shows in its footer. */
    private TextView button(DiscoveryDetailActivity page) {
        View slot = page.findViewById(com.pelnetro.common.R.id.layout_favorite);
        // The button is looked up only once the slot is shown and holds iv_favorite, so the lookup
        // below cannot return null while the page is still filling its footer.
        waitFor("the favorite button", () -> slot.isShown() && slot.findViewById(R.id.iv_favorite) != null);
        return slot.findViewById(R.id.iv_favorite);
    }

    private int favoritesOnServer() {
        // Counts every social_favorites row owned by 10001, whatever its resource, so stray rows
        // for that user would shift the expected counts.
        return server.store().where("social_favorites", f -> "10001".equals(Store.text(f, "userId"))).size();
    }

    /**
     * Depth-first search in child order that checks the view itself first and returns the first
     * RecyclerView found, or null if there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void favoriteFromArticle_listByTab_cancelAndClear() {
        // the detail page's button for the first article
        TextView icon = button(openArticle(ARTICLE_ROW, ARTICLE));
        // The text switches from 收藏 to 已收藏 only after the server reply, which is why the test
        // waits and then checks for exactly one row.
        assertEquals("收藏", icon.getText().toString());
        icon.performClick();
        waitFor("favorited", () -> "已收藏".equals(icon.getText().toString()));
        assertEquals(1, favoritesOnServer());

        // the share menu of another article favorites it, its button follows
        DiscoveryDetailActivity second = openArticle("市民中心周末延时服务安排", "市民中心周末延时服务安排");
        // Fetched before the menu action so the test can check that this button picks up a
        // favorite made elsewhere.
        TextView secondIcon = button(second);
        choose(openMore(second), "收藏");
        waitFor("a2", () -> favoritesOnServer() == 2);
        waitFor("its button", () -> "已收藏".equals(secondIcon.getText().toString()));

        // "my favorites": the article tab from funcModule.ACComponentItemFavorite.range
        route("ACComponentItemFavorite://method/startAction");
        // The router only records the started intent, so the list activity is built here from that
        // same intent.
        Intent open = nextStarted();
        assertEquals(FavoriteListActivity.class.getName(), open.getComponent().getClassName());
        FavoriteListActivity list = Robolectric.buildActivity(FavoriteListActivity.class, open).setup().get();
        AtomicReference<ArticleFavoriteListFragment> articles = new AtomicReference<>();
        // The tabs may be added after setup, so the lookup is repeated and keeps the last
        // ArticleFavoriteListFragment found.
        waitFor("the article tab", () -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f instanceof ArticleFavoriteListFragment) {
                    articles.set((ArticleFavoriteListFragment) f);
                }
            }
            return articles.get() != null;
        });
        final ArticleFavoriteListFragment tab = articles.get();
        waitFor("the list", () -> tab.getData().size() == 2);
        // Newest first: a2, favorited second, is at position 0.
        assertEquals("a2", tab.getData().get(0).get("attentionId").getAsString());

        // edit mode: pick one row, delete it
        list.findViewById(R.id.right_fit).performClick();
        assertEquals("完成", ((TextView) list.findViewById(R.id.right_fit)).getText().toString());
        RecyclerView rows = findList(tab.getView());
        // Without a measure and layout the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition returns null; measure(0, 0) passes UNSPECIFIED specs.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView delete = tab.getView().findViewById(R.id.favorite_footer_ll_delete);
        // The delete label counts the picked rows, so one tap gives 删除(1).
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();
        // Nothing is deleted until the confirm dialog's positive button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.pelnetro.common.R.id.pop_dialog_positive).performClick();
        waitFor("multi cancel", () -> favoritesOnServer() == 1);
        // Only a2 is gone; the first article's favorite is the one left.
        assertTrue(server.store().find("social_favorites", "resourceId", "a2") == null);

        // clear all
        tab.getView().findViewById(R.id.favorite_footer_ll_onekeyclear).performClick();
        // Clear-all is also confirmed through a dialog; the server count and the tab's data must
        // both reach zero.
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.pop_dialog_positive).performClick();
        waitFor("cleared", () -> favoritesOnServer() == 0);
        waitFor("empty list", () -> tab.getData().isEmpty());
    }

    /** The reply to a favorite tapped just before leaving the page still colours the button. */
    @Test
    public void favoriteThenLeave_replyAfterThePageIsGone() {
        TextView icon = button(openArticle(ARTICLE_ROW, ARTICLE));
        icon.performClick();
        // The page is torn down before the reply is processed; waitFor then runs the reply, and
        // the button still shows 已收藏 in orange.
        articlePage.pause().stop().destroy();
        waitFor("favorited", () -> "已收藏".equals(icon.getText().toString()));
        assertEquals(icon.getResources().getColor(R.color.orange), icon.getCurrentTextColor());
    }

    @Test
    public void favoriteTwiceOrCancelMissing_isRefused() {
        // A one-slot array lets the anonymous callback store its result; the raw array type leaves
        // an unchecked assignment.
        RouterCallback.Result<Boolean>[] answers = new RouterCallback.Result[1];
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentItemFavorite://method/doFavorite?isFavorited=true"
                + "&resourceId=a5&resourceType=10000003&fragmentId=none&originId=r5"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                answers[0] = result;
            }
        });
        // The answer can arrive after invoke returns, so the test waits for it.
        waitFor("the answer", () -> answers[0] != null);
        // cancelling what is not a favorite fails and reports the state unchanged
        assertEquals(Boolean.FALSE, answers[0].getData());
        assertEquals("favorited", answers[0].getMsg());
    }
}
