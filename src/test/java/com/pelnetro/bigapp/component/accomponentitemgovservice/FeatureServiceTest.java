package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melverio.activity.MainActivity;
import com.pelnetro.testsupport.FrameClockScroller;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The feature page on the 政务 tab - the all-service list loaded by the
 * page's own refresh with its counts, a city picked from the filter reloads the list, a pull
 * reloads it, and the switch shows the special topic tabs, whose area the city dropdown picks.
 */
@Config(shadows = FrameClockScroller.class)
public class FeatureServiceTest extends GovBrowseTestSupport {

    private JsonObject lastListRequest() {
        return JsonParser.parseString(server.lastRequest(GA + "/special-affairs-search").body).getAsJsonObject();
    }

    /** A finger dragging the list down by 500 px and letting go. */
    private static void pullDown(View frame) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 240, 600, 0));
    }

    @Test
    public void featurePage_listCityRefreshAndTopics() {
        // the 政务 tab shows the page of the shipped config's ACComponentItemGovService0
        MainActivity page = openMain();
        tapTab(page, "政务");
        View cityView = page.findViewById(R.id.city_view);
        View areaView = page.findViewById(R.id.fragment_special_topic_service_area_view);
        assertFalse(cityView.isShown());
        assertFalse(areaView.isShown());

        // the page starts its refresh 100 ms after the view is built
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        shown(page, "截止今日，公布：一趟不用跑5项，最多跑一趟7项。");
        shown(page, "城乡居民基本医疗保险参保登记");
        assertEquals(0, lastListRequest().get("lastdate").getAsLong());
        assertEquals("350500", lastListRequest().get("affairsAreaCode").getAsString());

        // the city filter: 鲤城区 lists only its affairs, from the first page
        page.findViewById(R.id.all_service_list_filter_city_tv).performClick();
        View content = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, 1600);
        withText(content, "鲤城区").performClick();
        waitFor("the 鲤城区 list", () -> {
            layOutAll(page);
            return withText(page, "户口迁移登记") != null && withText(page, "城乡居民基本医疗保险参保登记") == null;
        });
        assertEquals("350502", lastListRequest().get("affairsAreaCode").getAsString());

        // a pull on the list shows what the server now has; the header of the first refresh
        // closes first (it stays at least 500 ms)
        server.store().remove("gov_affairs", "id", "ga005");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pullDown(page.findViewById(R.id.store_house_ptr_frame));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitFor("the refreshed list", () -> {
            layOutAll(page);
            return withText(page, "户口迁移登记") == null && withText(page, "灵活就业人员社保登记") != null;
        });

        // the switch shows the special topic tabs with their departments, and the city dropdown
        // picks the area they list
        page.findViewById(R.id.switch_dept).performClick();
        assertEquals("清单", ((TextView) page.findViewById(R.id.switch_dept)).getText().toString());
        shown(page, "异地通办");
        shown(page, "市医疗保障局");
        layOutAll(page);
        assertTrue(cityView.isShown() && cityView.getHeight() > 0);
        assertTrue(page.findViewById(R.id.city_tv).isShown());
        cityView.performClick();
        View cities = page.findViewById(R.id.fragment_special_topic_service_city_rv);
        assertTrue(cities.isShown());
        waitFor("the areas", () -> {
            layOutAll(page);
            return withText(cities, "鲤城区") != null;
        });
        withText(cities, "鲤城区").performClick();
        waitFor("the 鲤城区 departments", () -> {
            layOutAll(page);
            return withText(page, "鲤城区人社局") != null && withText(page, "市医疗保障局") == null;
        });
        assertFalse(areaView.isShown());

        // back to the list: the city dropdown goes away
        page.findViewById(R.id.switch_dept).performClick();
        assertFalse(cityView.isShown());
    }
}
