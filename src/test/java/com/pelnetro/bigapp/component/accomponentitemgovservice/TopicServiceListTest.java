/*
 * Checks two list screens by which affair names they show or leave out. The first is the topic
 * list opened from the services tab: its search request must carry specialType 0, and its reset
 * and confirm buttons appear only while the screen panel is open. The second is a department's
 * special list, opened directly with a GovDeptDTO, a type and an area code in its intent.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SpecialServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.TopicServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The topic list ("一趟不用跑" is special type 0), its screen panel, and a
 * department's special list.
 */
public class TopicServiceListTest extends GovBrowseTestSupport {

    @Test
    public void topicList_filtersBySpecialType_screenPanelToggles() {
        TopicServiceListActivity page = fromServicesTab("一趟不用跑", TopicServiceListActivity.class);
        shown(page, "城乡居民基本医疗保险参保登记");
        assertNull(withText(page, "新生儿落户登记"));
        // The body of the last special-affairs-search request is parsed so its specialType can be
        // checked.
        JsonObject sent = JsonParser.parseString(server.lastRequest(GA + "/special-affairs-search").body).getAsJsonObject();
        assertEquals(0, sent.get("specialType").getAsInt());

        // 重置/确定 show only while the screen panel is open
        View confirm = page.findViewById(R.id.all_service_list_screen_confirm);
        assertFalse(confirm.isShown());

        page.findViewById(R.id.all_service_list_filter_screen_tv).performClick();
        assertTrue(confirm.isShown() && page.findViewById(R.id.all_service_list_screen_reset).isShown());
        // Opening the screen panel must not open the city view alongside it.
        assertFalse(page.findViewById(R.id.all_service_list_city_view).isShown());

        confirm.performClick();
        // Confirming closes the whole filter view, not only the panel's buttons.
        assertFalse(page.findViewById(R.id.all_service_list_filter_view).isShown());
    }

    @Test
    public void specialDepartmentList_showsTheDepartmentsAffairs() {
        GovDeptDTO dept = new GovDeptDTO();
        dept.setId("d-ga");
        dept.setName("市公安局");
        dept.setServiceNum("2");
        // The department goes in as KEY_DATA, together with type "1" and area code 350500. The
        // list must then show 新生儿落户登记 and not 户口迁移登记.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialServiceListActivity.class)
                .putExtra("KEY_DATA", dept).putExtra("type", "1").putExtra("areaCode", "350500");
        SpecialServiceListActivity page = open(SpecialServiceListActivity.class, intent);
        shown(page, "新生儿落户登记");
        assertNull(withText(page, "户口迁移登记"));
    }
}
