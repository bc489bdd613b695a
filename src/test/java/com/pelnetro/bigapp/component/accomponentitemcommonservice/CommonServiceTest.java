package com.pelnetro.bigapp.component.accomponentitemcommonservice;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentcategory.activity.ServiceCategoryActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The home service grid shows the services of its position plus "更多", a tap
 * opens the service and "更多" opens the service category page for the position; the my-service
 * grid shows the apps of its position by section; red points and to-do counts mark the services.
 */
public class CommonServiceTest extends HomeTestBase {

    @Test
    public void homeGrid_tapOpensService_moreOpensCategoryPage_myServiceSections() {
        MainActivity main = openMain();
        final View grid = main.findViewById(R.id.receiver_service);
        waitFor("the home services", () -> {
            layout(main);
            return findText(grid, "公交线路") != null;
        });
        assertNotNull(findText(grid, "公积金提取"));
        // a visitor has no open to-dos: the count "0" is hidden
        assertEquals(View.GONE, cell(grid, "公积金提取").findViewById(R.id.text_new_tag).getVisibility());
        // ServiceUtils ignores a tap within 2 s of the last one; the test clock starts near 0
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(findText(grid, "公交线路"));
        waitFor("the service access", () -> requestsTo("/tongplatform/support/service/v1/service/access-service/s2") == 1);

        tap(findText(grid, "更多"));
        Intent more = nextStartedOf(ServiceCategoryActivity.class);
        assertEquals("home_service", more.getStringExtra("positionId"));
        assertEquals("7", more.getStringExtra("count"));

        waitForText(main, "我的应用");
        assertNotNull(waitForText(main, "常用办事"));
    }

    /** 公交线路 gets a corner-sign red point for this grid; 10001 has two open to-dos on 公积金提取. */
    @Test
    public void homeGrid_cornerSignRedPointAndToDoCount() {
        // reminders count only when published after the install time (the Application's start)
        server.store().insert("resource_remind", new JsonParser().parse("{\"menuId\":\"ACComponentTabbarContainer0_home\","
                + "\"id\":\"ACComponentItemCommonService0\",\"resourceId\":\"s2\",\"remindType\":2,"
                + "\"createTime\":" + System.currentTimeMillis() + "}").getAsJsonObject());
        signIn("10001");
        MainActivity main = openMain();
        final View grid = main.findViewById(R.id.receiver_service);
        waitFor("the home services", () -> {
            layout(main);
            return findText(grid, "公积金提取") != null;
        });
        View bus = cell(grid, "公交线路");
        View fund = cell(grid, "公积金提取");
        View more = cell(grid, "更多");
        assertEquals(View.VISIBLE, bus.findViewById(R.id.img_new_tag).getVisibility());
        assertEquals(View.GONE, bus.findViewById(R.id.text_new_tag).getVisibility());
        TextView count = fund.findViewById(R.id.text_new_tag);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
        assertEquals(View.GONE, fund.findViewById(R.id.img_new_tag).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.img_new_tag).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.text_new_tag).getVisibility());
    }

    /** The grid cell (item_common_service's root) of the service name. */
    private static View cell(View grid, String name) {
        return (View) findText(grid, name).getParent().getParent();
    }
}
