/*
 * Opens the favourites list through the router, switches to the guide tab and cancels favourites
 * three ways: one row's cancel button, a multi-select delete, and clear-all. Each step is checked
 * against the gov_favorites rows the server store holds for user 10001. favoritesLeft counts those
 * rows. guideTab finds the guide fragment's view, whose footer holds the clear-all button.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemfavorite.activity.FavoriteListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.ServiceGuideFavoriteFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The favourite guides of the user on the guide tab of "my favourites" - cancel
 * one, cancel several after pressing 编辑, clear all; the server keeps what is left.
 */
public class ServiceGuideFavoriteTest extends GovBrowseTestSupport {

    /**
     * Only user 10001's rows are counted, so rows of other users in the same table do not disturb
     * the expected counts of 2, 1 and 0.
     */
    private int favoritesLeft() {
        return server.store().where("gov_favorites", r -> "10001".equals(r.get("userId").getAsString())).size();
    }

    /**
     * Returns null when no ServiceGuideFavoriteFragment is attached to the page's fragment
     * manager.
     */
    private static View guideTab(FavoriteListActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceGuideFavoriteFragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void favoriteGuides_cancelOneMultiCancelAndClear() {
        route(host(), "ACComponentItemFavorite://method/startAction");
        FavoriteListActivity page = next(FavoriteListActivity.class);
        click(page, "办事指南");

        rowOf(page, "城乡居民基本医疗保险参保登记").findViewById(R.id.cancel_favorite_btn).performClick();
        // The user starts with three favourites, so one cancel must leave two. The row check that
        // follows lays the page out again on each try, because the list redraws after the server
        // answers.
        waitFor("one cancelled", () -> favoritesLeft() == 2);
        waitFor("its row gone", () -> {
            layOutAll(page);
            return withText(page, "城乡居民基本医疗保险参保登记") == null;
        });

        click(page, "编辑");
        rowOf(page, "居民身份证换领").performClick();
        shown(page, "删除(1)").performClick();
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.pop_dialog_positive).performClick();
        waitFor("multi-cancel", () -> favoritesLeft() == 1);
        // The body of the multi-cancel request must name ga004 as resourceId, which is the
        // resource behind the one row selected.
        assertEquals("ga004", com.google.gson.JsonParser.parseString(server.lastRequest(GA + "/multi-select-cancel").body)
                .getAsJsonObject().get("resourceId").getAsString());

        guideTab(page).findViewById(com.pelnetro.common.R.id.favorite_footer_ll_onekeyclear).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.pop_dialog_positive).performClick();
        waitFor("cleared", () -> favoritesLeft() == 0);
        assertNull(withText(page, "已下线事项"));
        // After clearing, exactly one gov_favorites row remains in the whole table, and it belongs
        // to a user other than 10001.
        assertEquals(1, server.store().list("gov_favorites").size());
    }
}
