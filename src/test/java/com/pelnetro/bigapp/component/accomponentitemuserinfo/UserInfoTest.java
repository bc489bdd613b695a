/*
 * Drives the "我的" tab's user tile and the profile editor through their real activities, checking
 * both what the views show and what the server's record for user 10001 holds afterwards. setUp
 * seeds that user's nickname before each test, so both tests have a known name to wait for.
 * openMineTab must run before a test touches the tile, because it also sets main, the activity
 * whose started intents the tests then read. Child screens are built by hand from the intents the
 * app started, and the editor test carries each child's result code and intent back with
 * receiveResult, since activities built this way never deliver results on their own.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melverio.activity.MainActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.activity.PersonalEditActivity;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.activity.PersonalNameEditActivity;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.view.UserInfoViewFragment;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.common.view.editactivity.TextEditActivity;
import com.pelnetro.common.view.picker.SingleChooseActivity;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user info tile of the "我的" tab (not-logged-in tip, the user's data
 * after logging in, check-in once a day) and the profile editor (a name field, the gender choice
 * and the detail address in the text editor, saved and shown back).
 */
public class UserInfoTest extends ServerTestBase {

    /**
     * The Robolectric application, used as the router's context and as the shadow whose started
     * intents hold the main screen's launch.
     */
    private Application app;
    /**
     * Set only by openMineTab and null until then; the tile's buttons start their screens from
     * this activity, so its shadow is where those intents are found.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The nickname is written into the server's user record, so the tile and the editor can
        // only show it after a real fetch from the server.
        server.store().find("users", "id", "10001").addProperty("nickName", "张三丰");
    }

    private UserInfoViewFragment openMineTab() {
        // The router call only asks the tabbar component to start the main screen; nothing is
        // launched, so the intent is taken from the shadow application and built on the next line,
        // and the callback is ignored.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentTabbarContainer://method/startMain"), r -> { });
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the work posted while the main screen set up its tabs, so the bottom bar's children
        // exist before the fifth one (index 4) is clicked.
        ShadowLooper.idleMainLooper();
        ((LinearLayout) main.findViewById(com.melverio.component.accomponenttabbar.R.id.container_bottom)).getChildAt(4).performClick();
        // Lets the tab switch and the tile's creation finish before the module lookup, which would
        // otherwise find no tile yet.
        ShadowLooper.idleMainLooper();
        // The tile is looked up by its registered module key rather than through the fragment
        // manager, so the test holds the same instance the tab built.
        return ModuleManager.getModule("ACComponentItemUserInfo0", UserInfoViewFragment.class);
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if no view
     * with that id is under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tile_notLoggedInTip_userDataAfterLogin_checkInOncePerDay() {
        final UserInfoViewFragment tile = openMineTab();
        final View view = tile.getView();
        // Before login the nickname slot holds the not-logged-in tip from resources rather than a
        // name.
        assertEquals(main.getString(R.string.component_userinfo_notlogin_tips), text(view, R.id.my_nickname));
        // The check-in label arrives from the server after the tile is shown, so it is polled
        // rather than asserted at once.
        waitFor("the sign-in invitation", () -> "签到得积分".equals(text(view, R.id.button_sign_in)));

        view.findViewById(R.id.button_login).performClick();
        // The tile's login button starts its screen from main, so the intent is read from main's
        // shadow and built into a running LoginActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((BaseInputLinearLayout) login.findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_et_name_ll)).getEditText().setText("13800000001");
        ((BaseInputLinearLayout) login.findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_pw_cus_ll)).getEditText().setText("Test1234");
        login.findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_bt).performClick();
        // The tile refreshes itself once login succeeds; the seeded nickname showing there proves
        // the user data came back from the server.
        waitFor("the user's data", () -> "张三丰".equals(text(view, R.id.my_nickname)));
        waitFor("today's check-in", () -> "签到+5积分".equals(text(view, R.id.button_sign_in))
                && view.findViewById(R.id.button_sign_in).getVisibility() == View.VISIBLE);

        // the login sets off several status requests: let them all answer before checking in
        idleFor(1000);
        // Clicked only after the idle above, so the check-in request is not answered in between
        // the status replies.
        view.findViewById(R.id.button_sign_in).performClick();
        waitFor("signed in", () -> view.findViewById(R.id.button_signed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.button_sign_in).getVisibility());
        // The date is taken in the Asia/Shanghai zone, so it matches the day the server records
        // whatever the machine's zone; the record must then be a one-element array of that ISO
        // date, in the form ["YYYY-MM-DD"].
        String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
        assertEquals("[\"" + today + "\"]", server.store().find("users", "id", "10001").get("signInDates").toString());

        // a second check-in the same day is refused by the server
        final List<RouterCallback.Result<Boolean>> again = new ArrayList<>();
        // Calls the check-in method through the router instead of the button, which is hidden
        // after the first check-in; each result is added to the list so it can be polled.
        ACRouter.getACRouter().getmClient().invoke(main, new ACUri("ACComponentItemUserInfo://method/signin"), again::add);
        waitFor("the second check-in", () -> !again.isEmpty());
        // A false result is the refusal; the points staying at 5 on the next line shows only the
        // first check-in was credited.
        assertFalse(again.get(0).getData());
        assertEquals(5, server.store().find("users", "id", "10001").get("integral").getAsInt());
    }

    /**
     * Clicks one row of the editor, types value into the PersonalNameEditActivity it started,
     * saves with the title bar's right menu and hands the field screen's result back to the
     * editor. The row must start an activity for result, or started is null and the next line
     * throws.
     */
    private void edit(PersonalEditActivity editor, int rowId, String value) {
        editor.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        PersonalNameEditActivity field = Robolectric.buildActivity(PersonalNameEditActivity.class, started.intent).setup().get();
        ((BaseInputLinearLayout) field.findViewById(R.id.layout_input)).getEditText().setText(value);
        field.findViewById(R.id.right_menu).performClick();
        // Polled until the field screen finishes, because only then are its result code and result
        // intent final.
        waitFor("saved " + value, field::isFinishing);
        shadowOf(editor).receiveResult(started.intent, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
    }

    @Test
    public void editProfile_fieldsSavedAndShownBack() {
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"nickname\":\"张三丰\",\"userTokenId\":\""
                + server.sessions().issue("10001") + "\"}", MobileLoginResultDTO.class));
        UserInfoViewFragment tile = openMineTab();
        tile.getView().findViewById(R.id.button_edit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        final PersonalEditActivity editor = Robolectric.buildActivity(PersonalEditActivity.class, intent).setup().get();
        // The editor loads the profile from the server, so the nickname is polled before any row
        // is edited.
        waitFor("the profile", () -> "张三丰".equals(text(editor.getWindow().getDecorView(), R.id.user_nickname_tv)));

        edit(editor, R.id.user_nickname_ll, "小张");

        // the gender from the single choice list, which marks the current one
        editor.findViewById(R.id.user_sex_ll).performClick();
        ShadowActivity.IntentForResult sexStarted = shadowOf(editor).getNextStartedActivityForResult();
        SingleChooseActivity sex = Robolectric.buildActivity(SingleChooseActivity.class, sexStarted.intent).setup().get();
        RecyclerView options = sex.findViewById(com.pelnetro.common.R.id.recyclerview);
        // A RecyclerView that has not been measured and laid out creates no view holders, so
        // findViewHolderForAdapterPosition would return null; 480 by 800 is only a size big enough
        // to lay out both rows.
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        // Row 0 is marked selected because it is the user's current gender; clicking row 1 chooses
        // the other one, which the editor then shows as 女 and the server stores as gender 2.
        assertTrue(options.findViewHolderForAdapterPosition(0).itemView.findViewById(com.pelnetro.common.R.id.choose_parent_rl).isSelected());
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(editor).receiveResult(sexStarted.intent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());

        // the detail address in the text editor
        editor.findViewById(R.id.user_address_detail_ll).performClick();
        ShadowActivity.IntentForResult addressStarted = shadowOf(editor).getNextStartedActivityForResult();
        TextEditActivity address = Robolectric.buildActivity(TextEditActivity.class, addressStarted.intent).setup().get();
        ((EditText) address.findViewById(com.pelnetro.common.R.id.edit_content)).setText("文三路90号");
        // The text editor saves through its title bar's right button rather than a menu item as
        // the field screen does.
        address.getRightButton().performClick();
        shadowOf(editor).receiveResult(addressStarted.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

        View root = editor.getWindow().getDecorView();
        assertEquals("小张", text(root, R.id.user_nickname_tv));
        assertEquals("女", text(root, R.id.user_sex_tv));
        assertEquals("文三路90号", text(root, R.id.user_address_detail_tv));
        // The nickname is checked on the server at once, because edit() already waited for the
        // field screen to finish; the gender and address saves are not waited on, so they are
        // polled below.
        assertEquals("小张", server.store().find("users", "id", "10001").get("nickname").getAsString());
        waitFor("the gender and address saved", () -> {
            JsonObject user = server.store().find("users", "id", "10001");
            // has("address") is checked first because get would return null for a missing property
            // and getAsString would then throw.
            return user.get("gender").getAsInt() == 2 && user.has("address")
                    && "文三路90号".equals(user.get("address").getAsString());
        });
    }
}
