package com.pelnetro.bigapp.component.accomponentcategory;

import android.view.View;
import android.widget.LinearLayout;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The services tab lists the categories on the left and their services on the
 * right under category headers; a tap opens the service.
 */
public class ServiceCategoryTest extends HomeTestBase {

    @Test
    public void categoriesLeft_servicesRight_tapOpensService() {
        MainActivity main = openMain();
        LinearLayout bar = main.findViewById(com.melverio.component.accomponenttabbar.R.id.container_bottom);
        bar.getChildAt(1).performClick();
        // the lists load 300 ms after the view is made
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitForShown(main, main.findViewById(R.id.rv_sort), "住房公积金");
        View right = main.findViewById(R.id.lin_fragment);
        waitForShown(main, right, "社会保障");
        // ServiceUtils ignores a tap within 2 s of the last one; the test clock starts near 0
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(waitForShown(main, right, "社保查询"));
        waitFor("the service access", () -> requestsTo("/tongplatform/support/service/v1/service/access-service/s1") == 1);
    }
}
