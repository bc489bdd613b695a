/*
 * Drives the account security screens end to end under Robolectric against the test server from
 * ServerTestBase. Each test logs a user in through openAs, clicks through the screens, and checks
 * both the UI (toasts, dialogs, titles) and the server's stored user record. Screen hops go
 * through next, which waits for the application's next started intent, checks its target class and
 * builds that activity from the same intent so its extras carry over. SMS codes are read back with
 * AccountApi.lastCode, so every code step first clicks the send button and waits for a code to
 * exist.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountCancellationActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountCancellationFailActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountCancellationTipActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountCancellationVerificationActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountSecurityActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.ModifyNewPhoneActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.ModifyPasswordActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.ModifyPhoneActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode.ChangeSecurityCodeActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode.GetSecurityCodeActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode.ResetSecurityCodeActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode.SetSecurityCodeActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.server.AccountApi;
import com.pelnetro.server.Store;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the account security page: change the bound phone, change the login
 * password, the security code (set, verify and change, reset after too many wrong tries) and
 * account cancellation.
 */
public class AccountSecurityActivityTest extends ServerTestBase {

    /**
     * Prefix of the security-code endpoints; the reset step waits for a request to this prefix
     * plus "reset".
     */
    private static final String SAFE_PATH = "/tongplatform/base/user-info/v1/user/safe-passwords/";

    /**
     * Set by openAs and then read by next and by the session checks, so openAs must run first in
     * each test.
     */
    private Application app;

    /**
     * Issues a real server token for userId and puts it into the app session together with the
     * phone and defaultPwd 0. It then creates and resumes the security page as that user.
     */
    private AccountSecurityActivity openAs(String userId, String phone) {
        app = RuntimeEnvironment.getApplication();
        String token = server.sessions().issue(userId);
        // The session is set before the activity is built, so the page starts as the logged-in
        // user.
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"" + userId + "\",\"userTokenId\":\""
                + token + "\",\"phone\":\"" + phone + "\",\"defaultPwd\":0}", MobileLoginResultDTO.class));
        return Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
    }

    /**
     * Waits until an activity start is queued, then takes it, so each call consumes one start. A
     * start of another class fails the equals check instead of being skipped.
     */
    private <T extends Activity> T next(Class<T> type) {
        waitFor(type.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the received intent hands the new screen the extras chosen by the previous
        // one.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sets the text of the EditText inside the BaseInputLinearLayout row with the given view id.
     */
    private static void type(Activity activity, int id, String text) {
        ((BaseInputLinearLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Code screens take their digits through the edit_hide EditText. One call sets the whole code
     * at once, so the set and reset flows call it twice: first entry, then confirmation.
     */
    private static void enterCode(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.edit_hide)).setText(code);
    }

    /**
     * Reads the stored user record afresh on each call; it returns null once the user has been
     * removed, which the cancellation test waits for.
     */
    private JsonObject user(String id) {
        return server.store().find("users", "id", id);
    }

    /**
     * Passes as soon as the most recent toast has this text; earlier toasts are not looked at.
     */
    private void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePhone_codeGoesToTheNewNumber() {
        AccountSecurityActivity security = openAs("10001", "13800000001");
        security.findViewById(R.id.layout_change_telephone).performClick();
        ModifyPhoneActivity old = next(ModifyPhoneActivity.class);
        // The old number is shown masked, keeping its first three and last four digits.
        assertEquals("138****0001", ((TextView) old.findViewById(R.id.text_old_phone)).getText().toString());
        old.findViewById(R.id.text_code).performClick();
        // The old-phone step uses the "common" code scenario; the new number below uses
        // "changePhone".
        waitFor("code to the old phone", () -> AccountApi.lastCode("13800000001", "common") != null);
        type(old, R.id.input_code, AccountApi.lastCode("13800000001", "common"));
        old.findViewById(R.id.button_ok).performClick();

        ModifyNewPhoneActivity fresh = next(ModifyNewPhoneActivity.class);
        // a number bound to another account gets no code
        type(fresh, R.id.layout_input, "13800000002");
        fresh.findViewById(R.id.text_code).performClick();
        waitForToast("该手机号已被其他账号绑定");

        // The same field is retyped with a free number, and this time a code is expected to be
        // sent.
        type(fresh, R.id.layout_input, "13900000009");
        fresh.findViewById(R.id.text_code).performClick();
        waitFor("code to the new phone", () -> AccountApi.lastCode("13900000009", "changePhone") != null);
        type(fresh, R.id.input_code, AccountApi.lastCode("13900000009", "changePhone"));
        fresh.findViewById(R.id.button_ok).performClick();
        // Waits on the server record first, then for the screen to finish, and only then checks
        // that the local session took the new phone too.
        waitFor("the change", () -> "13900000009".equals(Store.text(user("10001"), "phone")));
        waitFor("the screen closes", fresh::isFinishing);
        assertEquals("13900000009", AppSessionUtils.getInstance().getLoginInfo(app).getPhone());
    }

    @Test
    public void changePassword_oldOneChecked_weakOneRefused() {
        AccountSecurityActivity security = openAs("10001", "13800000001");
        security.findViewById(R.id.layout_modify_password).performClick();
        ModifyPasswordActivity pwd = next(ModifyPasswordActivity.class);

        // only letters: the rule tip, nothing sent
        type(pwd, R.id.input_old_pwd, "Test1234");
        type(pwd, R.id.input_new_pwd, "abcdefgh");
        type(pwd, R.id.input_new_pwd_again, "abcdefgh");
        pwd.findViewById(R.id.button_save).performClick();
        assertEquals("密码需为6-18位字母和数字组合", ShadowToast.getTextOfLatestToast());
        // No change-pwd request at all shows the letters-only password was refused on the device
        // before any call.
        assertEquals(null, server.lastRequest("/tongplatform/base/user-info/v1/user/change-pwd"));

        // This new password is valid but the old one is wrong, so the request goes out and the
        // server's refusal comes back as a toast.
        type(pwd, R.id.input_old_pwd, "Wrong1234");
        type(pwd, R.id.input_new_pwd, "New12345");
        type(pwd, R.id.input_new_pwd_again, "New12345");
        pwd.findViewById(R.id.button_save).performClick();
        waitForToast("原密码错误");

        // Only the old password is retyped; both new-password fields still hold New12345 from the
        // last try.
        type(pwd, R.id.input_old_pwd, "Test1234");
        pwd.findViewById(R.id.button_save).performClick();
        waitForToast("密码修改成功");
        assertTrue(pwd.isFinishing());
        // Both sides are lowercased, so the check holds whichever hex case the stored and computed
        // MD5 use.
        assertEquals(MD5.getMD5Code("New12345").toLowerCase(), Store.text(user("10001"), "password").toLowerCase());
    }

    @Test
    public void securityCode_setVerifyChangeAndReset() {
        AccountSecurityActivity security = openAs("10001", "13800000001");
        security.findViewById(R.id.layout_modify_security_code).performClick();
        SetSecurityCodeActivity set = next(SetSecurityCodeActivity.class);
        // Two equal entries, first entry and confirmation, save the code.
        enterCode(set, "123456");
        enterCode(set, "123456");
        waitForToast("安全密码设置成功");
        // sent and kept as the MD5 of the digits
        assertEquals(MD5.getMD5Code("123456"), Store.text(user("10001"), "safeCode"));

        // With a code now set, the same entry leads to the change screen instead of the set
        // screen.
        security.findViewById(R.id.layout_modify_security_code).performClick();
        ChangeSecurityCodeActivity change = next(ChangeSecurityCodeActivity.class);
        enterCode(change, "123456");
        // The title switching to the new-code prompt shows the old code was accepted. Only then
        // are the new digits entered twice.
        waitFor("verified", () -> "请输入新安全密码".equals(((TextView) change.findViewById(R.id.tv_enter_title)).getText().toString()));
        enterCode(change, "654321");
        enterCode(change, "654321");
        waitForToast("修改成功");
        assertEquals(MD5.getMD5Code("654321"), Store.text(user("10001"), "safeCode"));

        // three wrong tries lock the code; "忘记密码" resets it after an SMS check
        security.findViewById(R.id.layout_modify_security_code).performClick();
        ChangeSecurityCodeActivity locked = next(ChangeSecurityCodeActivity.class);
        // Each pass records how many dialogs had been shown before the wrong entry. The wait
        // therefore needs a new dialog on every try, not just the first one.
        for (int i = 0; i < 3; i++) {
            int shown = ShadowDialog.getShownDialogs().size();
            enterCode(locked, "000000");
            waitFor("the wrong-code dialog", () -> ShadowDialog.getShownDialogs().size() > shown);
        }
        // After the third wrong try the latest dialog is the lock notice; its positive button
        // opens the SMS check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("安全密码已连续输错3次，请找回安全密码",
                ((TextView) dialog.findViewById(com.pelnetro.common.R.id.pop_dialog_title)).getText().toString());
        dialog.findViewById(com.pelnetro.common.R.id.pop_dialog_positive).performClick();
        GetSecurityCodeActivity sms = next(GetSecurityCodeActivity.class);
        sms.findViewById(R.id.text_code).performClick();
        waitFor("the code", () -> AccountApi.lastCode("13800000001", "common") != null);
        type(sms, R.id.input_code, AccountApi.lastCode("13800000001", "common"));
        // A correct SMS code moves on to the reset screen, where the new code is entered twice.
        sms.findViewById(R.id.button_ok).performClick();
        ResetSecurityCodeActivity reset = next(ResetSecurityCodeActivity.class);
        enterCode(reset, "111111");
        enterCode(reset, "111111");
        // Waits for the reset request before checking the stored value, then checks that the
        // wrong-try counter went back to 0.
        waitFor("the reset", () -> server.lastRequest(SAFE_PATH + "reset") != null);
        waitFor("the new code", () -> MD5.getMD5Code("111111").equals(Store.text(user("10001"), "safeCode")));
        assertEquals(0, user("10001").get("safeCodeFails").getAsInt());
    }

    /**
     * Walks the shared first part of cancellation: the password dialog, then the reasons list
     * (waits for 4 and picks the first), then the conditions page (waits for 3 rows). It returns
     * the SMS verification screen. A wrong password stops at the dialog, so both callers pass
     * Test1234.
     */
    private AccountCancellationVerificationActivity startCancellation(AccountSecurityActivity security, String password) {
        security.findViewById(R.id.layout_account_cancellation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(com.pelnetro.common.R.id.pop_dialog_positive).performClick();
        AccountCancellationActivity reasons = next(AccountCancellationActivity.class);
        RecyclerView list = reasons.findViewById(R.id.rv_list);
        waitFor("the reasons", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Measuring and laying out the RecyclerView in a 480x800 box makes it create view holders.
        // Without a layout, findViewHolderForAdapterPosition returns null and the click below
        // fails.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        reasons.findViewById(R.id.btn_next).performClick();
        AccountCancellationTipActivity tips = next(AccountCancellationTipActivity.class);
        android.widget.LinearLayout group = tips.findViewById(R.id.ll_tip_group);
        waitFor("the conditions", () -> group.getChildCount() == 3);
        tips.findViewById(R.id.btn_next).performClick();
        return next(AccountCancellationVerificationActivity.class);
    }

    /**
     * Sends a "common" code to phone, types the latest one and confirms; what the confirm leads to
     * is left to the caller to check.
     */
    private void sendAndEnterCode(AccountCancellationVerificationActivity verify, String phone) {
        verify.findViewById(R.id.text_code).performClick();
        waitFor("the code", () -> AccountApi.lastCode(phone, "common") != null);
        type(verify, R.id.input_code, AccountApi.lastCode(phone, "common"));
        verify.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void accountCancellation_endsTheSession() {
        AccountSecurityActivity security = openAs("10001", "13800000001");
        // The token is kept before cancelling so the server can be asked afterwards whether it
        // still maps to a user.
        String token = AppSessionUtils.getInstance().getToken(app);
        AccountCancellationVerificationActivity verify = startCancellation(security, "Test1234");
        sendAndEnterCode(verify, "13800000001");
        // Order of checks: the record is removed on the server, the local session ends, the token
        // is unknown to the server, and the security page finishes.
        waitFor("the account is gone", () -> user("10001") == null);
        waitFor("the session ends", () -> !AppSessionUtils.getInstance().isLogin(app));
        assertEquals(null, server.sessions().userId(token));
        waitFor("security page closes", security::isFinishing);
    }

    @Test
    public void accountCancellation_wrongPasswordAndBlockedAccount() {
        AccountSecurityActivity security = openAs("10002", "13800000002");
        security.findViewById(R.id.layout_account_cancellation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText("Wrong1234");
        dialog.findViewById(com.pelnetro.common.R.id.pop_dialog_positive).performClick();
        waitForToast("登录密码错误");
        // With the wrong password nothing is started, so the reasons screen never opens.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        // an account with unfinished business is told why and kept
        AccountCancellationVerificationActivity verify = startCancellation(security, "Test1234");
        sendAndEnterCode(verify, "13800000002");
        // The fail screen's intent is taken by hand instead of through next, so the user record
        // and the login can be checked before that screen is built.
        waitFor("the fail screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent fail = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountCancellationFailActivity.class.getName(), fail.getComponent().getClassName());
        assertNotNull(user("10002"));
        assertTrue(AppSessionUtils.getInstance().isLogin(app));
        AccountCancellationFailActivity failed = Robolectric.buildActivity(AccountCancellationFailActivity.class, fail).setup().get();
        android.widget.LinearLayout reasons = failed.findViewById(R.id.ll_fail_reason_group);
        // The first fail-reason row carries the unfinished-case text returned for this account.
        assertEquals("您有未办结的办件：城市居民医保参保登记",
                ((TextView) reasons.getChildAt(0).findViewById(R.id.tv_fail_reason)).getText().toString());
        assertFalse(failed.isFinishing());
    }
}
