package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.FeatureFragment;
import com.pelnetro.common.moudlemanage.ModuleManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 10, job 2: the feature page from the home container - the special-affairs list with its
 * counts, a city chosen from the dropdown reloads the list, and the topic tabs.
 */
public class FeatureServiceTest extends GovBrowseTestSupport {

    @Test
    public void featurePage_listCityAndTopics() {
        ModuleManager.removeModule("ACComponentItemGovService0");
        RouterCallback.Result<?> result = route(host(), "ACComponentItemGovService://method/getView?instanceId=ACComponentItemGovService0");
        assertTrue(result.getCode() + " " + result.getMsg(), result.getData() instanceof FeatureFragment);
        FragmentActivity page = show((Fragment) result.getData());

        shown(page, "截止今日，公布：一趟不用跑5项，最多跑一趟7项。");

        // the area filter: 鲤城区 lists only its affairs, from the first page (lastdate 0)
        page.findViewById(R.id.all_service_list_filter_city_tv).performClick();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        android.view.View content = pop.getContentView();
        waitFor("the areas", () -> {
            content.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.AT_MOST));
            content.layout(0, 0, 480, 1600);
            return withText(content, "鲤城区") != null;
        });
        android.view.View area = withText(content, "鲤城区");
        while (!(area.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            area = (android.view.View) area.getParent();
        }
        area.performClick();
        waitFor("the 鲤城区 list", () -> {
            layOutAll(page);
            return withText(page, "户口迁移登记") != null && withText(page, "城乡居民基本医疗保险参保登记") == null;
        });
        assertNull(withText(page, "企业设立登记"));
        JsonObject sent = JsonParser.parseString(server.lastRequest(GA + "/special-affairs-search").body).getAsJsonObject();
        assertEquals(0, sent.get("lastdate").getAsLong());
        assertEquals("350502", sent.get("affairsAreaCode").getAsString());

        // the topic side: special types as tabs
        page.findViewById(R.id.switch_dept).performClick();
        shown(page, "最多跑一趟");
        shown(page, "异地通办");
    }
}
