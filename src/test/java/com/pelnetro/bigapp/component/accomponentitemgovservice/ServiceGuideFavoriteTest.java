package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.melverio.router.RouterCallback;
import com.pelnetro.common.module.favorite.BaseFavoriteListFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Issue 10, job 6: the favourite guides of the user - cancel one, cancel several, clear all; the
 * server keeps what is left.
 */
public class ServiceGuideFavoriteTest extends GovBrowseTestSupport {

    private int favoritesLeft() {
        return server.store().where("gov_favorites", r -> "10001".equals(r.get("userId").getAsString())).size();
    }

    @Test
    public void favoriteGuides_cancelOneMultiCancelAndClear() {
        RouterCallback.Result<?> result = route(host(), "ACComponentItemGovService://method/getFavoriteListView");
        FragmentActivity page = show((Fragment) result.getData());

        rowOf(page, "城乡居民基本医疗保险参保登记").findViewById(R.id.cancel_favorite_btn).performClick();
        waitFor("one cancelled", () -> favoritesLeft() == 2);
        waitFor("its row gone", () -> {
            layOutAll(page);
            return withText(page, "城乡居民基本医疗保险参保登记") == null;
        });

        BaseFavoriteListFragment.FavoriteEditEvent edit = new BaseFavoriteListFragment.FavoriteEditEvent();
        edit.setEdit(true);
        EventBus.getDefault().post(edit);
        rowOf(page, "居民身份证换领").performClick();
        shown(page, "删除(1)").performClick();
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.pop_dialog_positive).performClick();
        waitFor("multi-cancel", () -> favoritesLeft() == 1);
        assertEquals("ga004", com.google.gson.JsonParser.parseString(server.lastRequest(GA + "/multi-select-cancel").body)
                .getAsJsonObject().get("resourceId").getAsString());

        page.findViewById(com.pelnetro.common.R.id.favorite_footer_ll_onekeyclear).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.pop_dialog_positive).performClick();
        waitFor("cleared", () -> favoritesLeft() == 0);
        assertNull(withText(page, "已下线事项"));
        assertEquals(1, server.store().list("gov_favorites").size());
    }
}
