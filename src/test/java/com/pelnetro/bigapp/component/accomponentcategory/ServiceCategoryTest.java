package com.pelnetro.bigapp.component.accomponentcategory;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentcategory.activity.EditServiceActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 9, job 6: the services tab lists the categories with their services, a tap opens the
 * service; editing the home services asks to log in first, then adds a service and saves the
 * new order for the user.
 */
public class ServiceCategoryTest extends HomeTestBase {

    @Test
    public void categoriesAndServices_tapOpensService_editNeedsLoginThenSaves() {
        MainActivity main = openMain();
        LinearLayout bar = main.findViewById(com.melverio.component.accomponenttabbar.R.id.container_bottom);
        bar.getChildAt(1).performClick();
        waitForText(main, "住房公积金");
        tap(waitForText(main, "社保查询"));
        waitFor("the service access", () -> requestsTo("/tongplatform/support/service/v1/service/access-service/s1") == 1);

        View edit = main.findViewById(R.id.tv_top_edit);
        edit.performClick();
        Intent login = nextStarted();
        assertTrue(login.getComponent().getClassName().contains("Login"));

        signIn("10001");
        Intent intent = new Intent(app, EditServiceActivity.class);
        intent.putExtra("id", "home_service");
        intent.putExtra("pageSize", 7);
        EditServiceActivity editor = Robolectric.buildActivity(EditServiceActivity.class, intent).setup().get();
        waitForText(editor, "公交线路");
        waitFor("the catalogue", () -> requestsTo("/tongplatform/support/service/v1/service/list-cus-service-category") == 1);
        View row = (View) waitForText(editor, "社保查询").getParent();
        while (row.findViewById(R.id.img_click_view) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.img_click_view).performClick();
        editor.findViewById(R.id.right_menu).performClick();
        waitFor("the saved choice", () -> server.store().list("custom_services").size() == 1);
        JsonObject saved = server.store().list("custom_services").get(0);
        assertEquals("[\"s2\",\"s3\",\"s1\"]", saved.get("serviceIds").toString());
        assertNotNull(saved);
    }
}
