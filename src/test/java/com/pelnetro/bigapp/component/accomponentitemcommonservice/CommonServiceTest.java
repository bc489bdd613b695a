package com.pelnetro.bigapp.component.accomponentitemcommonservice;

import android.content.Intent;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentcategory.activity.ServiceCategoryActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Test;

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
        waitForText(main, "公积金提取");
        tap(findText(main.findViewById(R.id.receiver_service), "公交线路"));
        waitFor("the service access", () -> requestsTo("/tongplatform/support/service/v1/service/access-service/s2") == 1);

        tap(findText(main.findViewById(R.id.receiver_service), "更多"));
        Intent more = nextStarted();
        while (more != null && !ServiceCategoryActivity.class.getName().equals(more.getComponent().getClassName())) {
            more = nextStarted();
        }
        assertNotNull(more);
        assertEquals("home_service", more.getStringExtra("positionId"));
        assertEquals("7", more.getStringExtra("count"));

        waitForText(main, "我的应用");
        assertNotNull(waitForText(main, "常用办事"));
    }
}
