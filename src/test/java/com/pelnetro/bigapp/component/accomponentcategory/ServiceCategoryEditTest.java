/*
 * Walks from the home grid's more page into the service editor, first as a visitor and then as
 * user 10001. HomeTestBase helpers wait for text, tap views and capture started activities. The
 * test counts requests to the server's paths to know when the catalogue and the home grid have
 * loaded, and it reads the saved order from the store.
 */
package com.pelnetro.bigapp.component.accomponentcategory;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentcategory.activity.EditServiceActivity;
import com.pelnetro.bigapp.component.accomponentcategory.activity.ServiceCategoryActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home grid's "更多" opens "更多服务"
 * with the home services on top; editing them asks to log in first, then a service is added and
 * the new order saved for the user, and the home grid shows it.
 */
public class ServiceCategoryEditTest extends HomeTestBase {

    @Test
    public void morePage_editNeedsLogin_addSaveRefreshesHomeGrid() {
        MainActivity main = openMain();
        View grid = main.findViewById(com.pelnetro.bigapp.component.accomponentitemcommonservice.R.id.receiver_service);
        // Waiting for a known service means the grid has loaded, so its 更多 tile exists.
        waitForShown(main, grid, "公交线路");
        tap(findText(grid, "更多"));
        ServiceCategoryActivity more = Robolectric.buildActivity(ServiceCategoryActivity.class,
                nextStartedOf(ServiceCategoryActivity.class)).setup().get();
        // Moves the clock one second forward, past the delayed load of the lists.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitForShown(more, more.findViewById(R.id.rv_sort), "住房公积金");
        // The top strip is expected to hold the user's two current home services.
        waitFor("the home services on top", () -> ((LinearLayout) more.findViewById(R.id.line_topview)).getChildCount() == 2);

        more.findViewById(R.id.tv_top_edit).performClick();
        // For a visitor, the edit button starts a login activity instead of the editor.
        assertTrue(nextStarted().getComponent().getClassName().contains("Login"));
        signIn("10001");
        // the home page reloads its components for the new user; let that finish first
        idleFor(1000);
        more.findViewById(R.id.tv_top_edit).performClick();
        Intent edit = nextStartedOf(EditServiceActivity.class);
        assertEquals("home_service", edit.getStringExtra("id"));
        // The editor gets the grid id home_service and a page size of 7.
        assertEquals(7, edit.getIntExtra("pageSize", 0));
        EditServiceActivity editor = Robolectric.buildActivity(EditServiceActivity.class, edit).setup().get();
        waitFor("the catalogue", () -> requestsTo("/tongplatform/support/service/v1/service/list-cus-service-category") == 1);
        View row = waitForShown(editor, editor.findViewById(R.id.recyerview), "社保查询");
        // Climbs from the matched text up through its parents until it reaches the row that holds
        // the add view.
        while (row.findViewById(R.id.img_click_view) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.img_click_view).performClick();
        // The home-grid load count is read before saving, so the later wait can detect a reload
        // caused by the save.
        final int homeLoads = requestsTo("/tongplatform/support/service/v1/service/list-index-service");
        editor.findViewById(R.id.right_menu).performClick();
        waitFor("the saved choice", () -> server.store().list("custom_services").size() == 1);
        JsonObject saved = server.store().list("custom_services").get(0);
        // The added service s1 comes after the existing s2 and s3.
        assertEquals("[\"s2\",\"s3\",\"s1\"]", saved.get("serviceIds").toString());
        assertTrue(editor.isFinishing());

        waitFor("the home grid's reload", () -> requestsTo("/tongplatform/support/service/v1/service/list-index-service") > homeLoads);
        assertNotNull(waitForShown(main, grid, "社保查询"));
    }
}
