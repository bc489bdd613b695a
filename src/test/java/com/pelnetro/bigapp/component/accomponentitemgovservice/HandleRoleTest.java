/*
 * Checks where the 在线办理 button of a matter row leads, for the logged-in user and for a visitor.
 * The all-services list is opened through a router URI, a row's button is tapped, and the next
 * started intent or the latest dialog shows the outcome. Which step-1 page, identity choice, roles
 * dialog or login follows depends on the matter chosen, the list mode 01 or 02 and whether a
 * session exists.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AllServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsBaseInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SelectIdentityActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.utils.AppSessionUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The "在线办理" button of an affair row follows the handleRole the server gives the caller:
 * 1/2 step 1 as person/enterprise, 3 the identity choice, 4 login, 7/8 the roles dialog.
 */
public class HandleRoleTest extends GovBrowseTestSupport {

    private AllServiceListActivity list(String mode) {
        // Only the mode varies between calls; the area and filter values are passed through as
        // given, and the list page is taken from the intent the router started.
        route(host(), "ACComponentItemGovService://mehtod/startAllServicePage?mode=" + mode
                + "&areaCode=350500&themeValue=&deptValue=&areaServiceCode=-1");
        return next(AllServiceListActivity.class);
    }

    private static void handleOnline(AllServiceListActivity page, String matter) {
        // The button is looked up inside the matter's own row, so the tap reaches that matter and
        // not the first row in the list.
        rowOf(page, matter).findViewById(R.id.item_all_matter_list_handle_online).performClick();
    }

    @Test
    public void personalUser_stepOneIdentityChoiceOrRolesDialog() {
        AllServiceListActivity personal = list("01");
        handleOnline(personal, "城乡居民基本医疗保险参保登记");
        Intent step1 = nextIntent(OnlineAffairsBaseInfoActivity.class);
        assertEquals("gm001", step1.getStringExtra("serviceId"));
        // KEY_DATA carries the list mode the row came from, here 01.
        assertEquals("01", step1.getStringExtra("KEY_DATA"));
        handleOnline(personal, "住房公积金提取");
        nextIntent(SelectIdentityActivity.class);

        AllServiceListActivity legal = list("02");
        handleOnline(legal, "企业设立登记");
        Dialog roles = ShadowDialog.getLatestDialog();
        assertNotNull(roles);
        // The OK button of the roles dialog leads to login, which the next line checks.
        roles.findViewById(com.pelnetro.common.R.id.button_ok).performClick();
        nextIntent(LoginActivity.class);
    }

    @Test
    public void visitor_logsInFirst() {
        // Drops the session logIn installed, so the same row that opened step 1 above now starts
        // login.
        AppSessionUtils.getInstance().invalidate(app);
        AllServiceListActivity page = list("01");
        handleOnline(page, "城乡居民基本医疗保险参保登记");
        nextIntent(LoginActivity.class);
    }
}
