package com.pelnetro.bigapp.component.accomponentcategory;

import android.content.Intent;
import android.view.View;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentcategory.activity.EditServiceOlderActivity;
import com.pelnetro.bigapp.component.accomponentcategory.activity.ServiceCategoryActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * In the elder mode the home grid's "更多" opens "更多服务" with the v2
 * category page: categories across the top, services below; a tap opens the service. Its edit
 * page builds the same tabs, also where todo counts are merged in (app type 3).
 */
public class ServiceCategoryV2Test extends HomeTestBase {

    @Test
    public void elderMode_morePageIsV2_tapOpensService() {
        SharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "KEY_MAIN_MODEL", 1);
        MainActivity main = openMain();
        View grid = main.findViewById(com.pelnetro.bigapp.component.accomponentitemcommonservice.R.id.receiver_service);
        waitForShown(main, grid, "社保查询");
        tap(findText(grid, "更多"));
        ServiceCategoryActivity more = Robolectric.buildActivity(ServiceCategoryActivity.class,
                nextStartedOf(ServiceCategoryActivity.class)).setup().get();
        // the lists load 300 ms after the view is made
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitForShown(more, more.findViewById(R.id.rv_sort), "住房公积金");
        View right = more.findViewById(R.id.lin_fragment);
        waitForShown(more, right, "社会保障");
        // ServiceUtils ignores a tap within 2 s of the last one; the test clock starts near 0
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(waitForShown(more, right, "公交线路"));
        waitFor("the service access", () -> requestsTo("/tongplatform/support/service/v1/service/access-service/s2") == 1);
    }

    @Test
    public void elderEditPage_inGovEnterpriseApp_buildsItsTabs() {
        // app type 3 merges todo counts into the categories before showing them
        CommonConfig.setAppType("3");
        EditServiceOlderActivity edit = Robolectric.buildActivity(EditServiceOlderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditServiceOlderActivity.class).putExtra("id", "home_service")).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitForShown(edit, edit.findViewById(R.id.rv_sort), "住房公积金");
    }
}
