package com.pelnetro.bigapp.component.accomponentitemcommonservice;

import android.content.Intent;
import android.view.View;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentcategory.activity.ServiceCategoryActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Issue 9, job 8: the home service grid shows the services of its position plus "更多", a tap
 * opens the service and "更多" opens the service category page for the position; the my-service
 * grid shows the apps of its position by section.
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
}
