/*
 * Exercises the address component through the router, using a bare host activity as the caller and
 * user 10001 signed in with a token the server issued. Each editor runs as its own activity.
 * submit fills the form, can pick an area in the picker dialog, submits, waits for the editor to
 * finish and passes its result back to the list by hand, which makes the list reload. rows forces
 * a layout so view holders exist to click, and stored reads the user's addresses from the server's
 * store. The first test covers the default rules, editing and a confirmed delete; the second
 * selects an address for a caller.
 */
package com.pelnetro.bigapp.component.accomponentitemaddress;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melverio.router.ACRouter;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemaddress.activity.MyAddAndEditAddressActivity;
import com.pelnetro.bigapp.component.accomponentitemaddress.activity.MyAddressListActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address list (add with the province/city picker, edit, delete, set default)
 * and selecting an address for a caller (KEY_TYPE=1), against the stand-in server.
 */
public class MyAddressListActivityTest extends ServerTestBase {

    private Application app;
    /**
     * A plain activity used as the router caller, so activities the component starts for result
     * are recorded on it.
     */
    private Activity caller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The session is built from a login result in JSON with the user id, nickname and a
        // freshly issued token.
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"nickname\":\"张三\",\"userTokenId\":\""
                + server.sessions().issue("10001") + "\"}", MobileLoginResultDTO.class));
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Filters the store's user_addresses to this user's rows; the tests index into them in the
     * store's order.
     */
    private List<JsonObject> stored() {
        return server.store().where("user_addresses", a -> "10001".equals(a.get("userId").getAsString()));
    }

    /**
     * Measuring and laying out at 1080x1920 makes the RecyclerView bind its rows; without a layout
     * pass findViewHolderForAdapterPosition finds no holders.
     */
    private static RecyclerView rows(MyAddressListActivity list) {
        RecyclerView rv = list.findViewById(R.id.my_address_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private void submit(MyAddressListActivity list, ShadowActivity.IntentForResult started, String name, boolean pickArea) {
        // Builds the editor from the intent the list started for result.
        final MyAddAndEditAddressActivity editor = Robolectric.buildActivity(MyAddAndEditAddressActivity.class, started.intent).setup().get();
        final EditText nameEt = editor.findViewById(R.id.receiver_name_et);
        // For a new address there is no id extra and the wait ends at once; when editing, it waits
        // until the name field has been filled from the loaded address.
        waitFor("the form", () -> started.intent.getStringExtra("KEY_USER_ADDRESS_ID") == null || nameEt.length() > 0);
        nameEt.setText(name);
        ((EditText) editor.findViewById(R.id.receiver_phone_et)).setText("13800000001");
        ((EditText) editor.findViewById(R.id.receiver_detail_address_et)).setText("文三路" + name.length() + "号");
        if (pickArea) {
            editor.findViewById(R.id.receiver_address_rl).performClick();
            // Waits until the most recently shown dialog is on screen, which is the area picker.
            waitFor("the area picker", () -> !ShadowDialog.getShownDialogs().isEmpty()
                    && ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1).isShowing());
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Confirms the picker's current choice, after which the area text must not be empty.
            clickText(dialogs.get(dialogs.size() - 1).getWindow().getDecorView(), "确定");
            assertTrue(((TextView) editor.findViewById(R.id.receiver_address_tv)).length() > 0);
        }
        editor.findViewById(R.id.submit_button).performClick();
        waitFor("saved " + name, editor::isFinishing);
        // Passes the editor's result code and intent to the list by hand, because the two
        // activities were built separately.
        shadowOf(list).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Searches depth-first for the first TextView whose text equals text, clicks it and returns
     * whether one was found; contentEquals also matches styled text.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void manage_addEditDeleteSetDefault() {
        // startAction makes the caller start the list for result, and the list is built from that
        // intent.
        ACRouter.getACRouter().getmClient().invoke(caller, new ACUri("ACComponentItemAddress://method/startAction"), r -> { });
        final MyAddressListActivity list = Robolectric.buildActivity(MyAddressListActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();

        list.findViewById(R.id.add_address_btn).performClick();
        // The first address is added with an area picked.
        submit(list, shadowOf(list).getNextStartedActivityForResult(), "张三", true);
        waitFor("one row", () -> rows(list).getAdapter().getItemCount() == 1);
        list.findViewById(R.id.add_address_btn).performClick();
        submit(list, shadowOf(list).getNextStartedActivityForResult(), "李四", true);
        waitFor("two rows", () -> rows(list).getAdapter().getItemCount() == 2);
        assertEquals(2, stored().size());
        // the first address became the default and leads the list
        JsonObject first = stored().get(0);
        assertEquals(1, first.get("isDefault").getAsInt());
        assertTrue(first.get("province").getAsString().length() > 0);

        // set the second one default
        rows(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.default_ll).performClick();
        waitFor("the new default", () -> stored().get(1).get("isDefault").getAsInt() == 1);
        assertEquals(0, stored().get(0).get("isDefault").getAsInt());

        // edit the (now first) row
        waitFor("reloaded", () -> "李四".equals(((TextView) rows(list).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.user_info_tv)).getText().toString().split("\\s")[0]));
        rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_ll).performClick();
        // With pickArea false the area stays as stored, and the store's second entry is 李四's row,
        // now renamed.
        submit(list, shadowOf(list).getNextStartedActivityForResult(), "李四四", false);
        assertEquals("李四四", stored().get(1).get("userName").getAsString());

        // delete the other one after confirming
        waitFor("reloaded", () -> rows(list).getAdapter().getItemCount() == 2);
        // Row 1 is now 张三's address, and deleting it asks for confirmation first.
        rows(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_ll).performClick();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Confirms with the positive button of the latest dialog, whose id comes from the common
        // module.
        dialogs.get(dialogs.size() - 1).findViewById(com.pelnetro.common.R.id.pop_dialog_positive).performClick();
        waitFor("deleted", () -> stored().size() == 1);
        assertEquals("李四四", stored().get(0).get("userName").getAsString());
    }

    @Test
    public void selectForCaller_returnsTheAddress() {
        // Puts a default address of type 101 for the user straight into the store.
        JsonObject a = new JsonObject();
        a.addProperty("userId", "10001");
        a.addProperty("type", 101);
        a.addProperty("userName", "王五");
        a.addProperty("phone", "13800000003");
        a.addProperty("province", "浙江省");
        a.addProperty("city", "杭州市");
        a.addProperty("detailAddress", "文三路1号");
        a.addProperty("isDefault", 1);
        String id = server.store().insert("user_addresses", a).get("id").getAsString();

        // KEY_TYPE=1 and requestCode=7 in the URI open the list in select mode, started for result
        // with code 7.
        ACRouter.getACRouter().getmClient().invoke(caller, new ACUri("ACComponentItemAddress://activity/startPage?KEY_TYPE=1&requestCode=7"), r -> { });
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        final MyAddressListActivity list = Robolectric.buildActivity(MyAddressListActivity.class, started.intent).setup().get();
        waitFor("the list", () -> rows(list).getAdapter().getItemCount() == 1);
        // In select mode, tapping a row finishes the list with RESULT_OK, the address id and a DTO
        // string containing its detail.
        rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ll).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(id, result.getStringExtra("KEY_USER_ADDRESS_ID"));
        assertTrue(result.getStringExtra("KEY_USER_ADDRESS_DTO").contains("文三路1号"));
        // In select mode the add button is hidden.
        assertFalse(list.findViewById(R.id.add_address_btn).isShown());
    }
}
