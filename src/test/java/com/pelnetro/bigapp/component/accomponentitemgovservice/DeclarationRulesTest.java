/*
 * Tests the step-two form of an online declaration in the 代人办理 role for service gm001. 下一步 is
 * pressed after each fix, and each press must be refused with the tip for the first value still
 * missing or wrong, with no page started. Saving a draft then shows each accepted value in the
 * request body under the form's field name, and a final 下一步 opens the received-files step.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsBaseInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsHandleInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsReceivedFilesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of step 2 (handling info): for an agent the address, the agent's name, ID
 * number and mobile are required and checked, each refused with the code's tip; the accepted
 * values reach the declaration under the form's field names.
 */
public class DeclarationRulesTest extends GovOnlineTestSupport {

    @Test
    public void agentForm_refusesBadValues_thenCarriesThemByFieldName() {
        // mode=01 with serviceId gm001 starts the online declaration at its base-info step.
        route(host(), "ACComponentItemGovService://method/onlineProcessing?mode=01&serviceId=gm001");
        OnlineAffairsBaseInfoActivity base = next(OnlineAffairsBaseInfoActivity.class);
        LinearLayout buttons = base.findViewById(R.id.bottom_ll);
        // The role buttons arrive with the page's data; the test waits for both before choosing
        // one.
        waitFor("the role buttons", () -> buttons.getChildCount() == 2);
        click(base, "代人办理");
        OnlineAffairsHandleInfoActivity handle = next(OnlineAffairsHandleInfoActivity.class);

        // The checks run in a fixed order (address, then name, then ID number, then mobile), so
        // each press reports only the first failing field.
        click(handle, "下一步");
        assertEquals("请输入联系地址", ShadowToast.getTextOfLatestToast());
        ((EditText) formValue(handle, "联系地址")).setText("泉州市丰泽区东海街道1号");
        click(handle, "下一步");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) formValue(handle, "代办人姓名")).setText("李四");
        ((EditText) formValue(handle, "证件号码", 1)).setText("35050319900101123");
        // The first ID number is 17 characters long, one short of 18, so the format check refuses
        // it.
        click(handle, "下一步");
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) formValue(handle, "证件号码", 1)).setText("11010519491231002X");
        ((EditText) formValue(handle, "手机号码", 1)).setText("1380000");
        // A 7-digit mobile number is refused; the 11-digit one set next passes.
        click(handle, "下一步");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) formValue(handle, "手机号码", 1)).setText("13800000002");
        // None of the refused presses started a page.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // A draft is saved without leaving the step, so its request body shows the values the form
        // holds.
        click(handle, "保存草稿");
        waitFor("the draft", () -> server.lastRequest(GA + "/save-draft") != null);

        JsonObject sent = com.google.gson.JsonParser.parseString(server.lastRequest(GA + "/save-draft").body).getAsJsonObject();
        assertEquals("泉州市丰泽区东海街道1号", sent.get("address").getAsString());
        assertEquals("李四", sent.get("contactName").getAsString());
        assertEquals("11010519491231002X", sent.get("contactIdCard").getAsString());
        assertEquals("13800000002", sent.get("contactMobile").getAsString());
        // applyType 0 is what the draft carries for this role.
        assertEquals(0, sent.get("applyType").getAsInt());
        // With every value valid, 下一步 now moves on to the received-files step.
        click(handle, "下一步");
        next(OnlineAffairsReceivedFilesActivity.class);
    }
}
