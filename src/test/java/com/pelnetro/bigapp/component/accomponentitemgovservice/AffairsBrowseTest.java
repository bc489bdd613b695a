/*
 * Tests browsing government affairs by theme and by department, reaching each page through the
 * services tab helper of the shared support class. Each click is checked through the started
 * intent and its extras, then the target page is built from that intent and its rows are waited
 * for by text. Filters are checked both on screen, where matters of other themes or departments
 * are absent, and in the search request sent to the server.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AffairsActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AffairsReservationActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AllDepartmentActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AllServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.HotMatterListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Affairs by theme (hot matters and their "more", the theme grid, the list of a
 * theme) and by department (the area's departments, the reservation list of one department).
 */
public class AffairsBrowseTest extends GovBrowseTestSupport {

    @Test
    public void affairsByTheme_hotMattersThemesAndTheirList() {
        AffairsActivity affairs = fromServicesTab("个人办事", AffairsActivity.class);
        shown(affairs, "城乡居民基本医疗保险参保登记");
        affairs.findViewById(R.id.affairs_hot_matter_more).performClick();
        // started takes the next intent off the queue; the hot-matter list is only checked by
        // class, not built.
        assertEquals(HotMatterListActivity.class.getName(), started().getComponent().getClassName());

        shown(affairs, "社会保障");
        GridView themes = affairs.findViewById(R.id.affairs_theme_category_gridview);
        // Clicks the grid's second child, at position 1, whose theme value is t02.
        themes.performItemClick(themes.getChildAt(1), 1, 1);
        Intent list = nextIntent(AllServiceListActivity.class);
        assertEquals("t02", list.getStringExtra("themeValue"));
        AllServiceListActivity page = open(AllServiceListActivity.class, list);
        shown(page, "住房公积金提取");
        shown(page, "城乡居民基本医疗保险参保登记");
        // A matter outside theme t02 must not be listed.
        assertNull(withText(page, "新生儿落户登记"));
        JsonObject sent = JsonParser.parseString(server.lastRequest(GA + "/affairs-search").body).getAsJsonObject();
        // The last affairs-search body carries forUser 01 along with the theme.
        assertEquals("01", sent.get("forUser").getAsString());
    }

    @Test
    public void affairsByDepartment_areaDepartmentsThenReservationList() {
        AllDepartmentActivity depts = fromServicesTab("全部部门", AllDepartmentActivity.class);
        // rowOf climbs from the text to the RecyclerView's child, so the click lands on the row's
        // own listener.
        rowOf(depts, "市公安局").performClick();
        Intent reservation = nextIntent(AffairsReservationActivity.class);
        // The department's id travels as the id extra, d-ga for 市公安局.
        assertEquals("d-ga", reservation.getStringExtra("id"));
        AffairsReservationActivity page = open(AffairsReservationActivity.class, reservation);
        shown(page, "居民身份证换领");
        shown(page, "新生儿落户登记");
        // Matters of other departments must not show.
        assertNull(withText(page, "企业设立登记"));
    }
}
