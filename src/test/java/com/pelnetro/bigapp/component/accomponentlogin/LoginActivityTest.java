/*
 * Drives the login component's screens end to end, reaching each through the router call or start
 * method the app uses, and checks toasts, the saved session in AppSessionUtils and the server's
 * records. setUp subscribes statusListener to the loginStatusChanged event so every value it
 * publishes is kept in statusChanges, and tearDown removes that same listener. Screens opened by
 * the app are taken from the shadow application's started intents: next expects the very next
 * intent to be of the given type, while waitForStarted discards others until one matches.
 * Verification codes are read back with AccountApi.lastCode, keyed by account and purpose.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentlogin.activity.GetPasswordActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.GetPasswordEmailActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceBindPhoneActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceSelectActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceValidateCodeActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.RegisterActivity;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.server.AccountApi;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import view.VerifyCodeLinearLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password login (with its tips and the server's message), SMS-code login,
 * registration, password reset by SMS and by mail code, auto-login and logout, and the
 * new-device check by phone code, each from the entry the app uses, against the stand-in server.
 */
public class LoginActivityTest extends ServerTestBase {

    private Application app;
    /**
     * Values in the order they were published, so the last element is the newest login state.
     */
    private final List<String> statusChanges = new ArrayList<>();
    /**
     * Kept in a field so tearDown can unsubscribe the same instance that setUp subscribed.
     */
    private final RouterCallback<String> statusListener = result -> statusChanges.add(result.getData());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Subscribed before the test's first action, so no status change it causes is missed.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged", statusListener);
    }

    @After
    public void tearDown() {
        // Without this the listener would stay subscribed after the test and keep adding to a list
        // no test reads.
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginStatusChanged", statusListener);
    }

    private static EditText field(Activity a, int id) {
        // The login screens' inputs are BaseInputLinearLayout wrappers; any other view at the id
        // throws ClassCastException.
        return ((BaseInputLinearLayout) a.findViewById(id)).getEditText();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void waitForToast(String text) {
        // Only the latest toast counts, so a test waits for a toast only after the click that
        // should show it.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        // Takes the next started intent off the shadow application's queue, so each call consumes
        // one; it must exist and name type, and setup() then runs the built activity up to
        // resumed.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the login page as its 57 callers do; the result goes to {@code heard}. */
    private ActivityController<LoginActivity> openLogin(List<RouterCallback.Result<Boolean>> heard) {
        // The login method only starts LoginActivity when no one is logged in; next fails with no
        // intent if a session is still open.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentLogin://method/login"), heard::add);
        return next(LoginActivity.class);
    }

    private String userId() {
        // Reads the id from the saved session, so it shows which user the last login signed in.
        return AppSessionUtils.getInstance().getLoginInfo(app).getUserId();
    }

    @Test
    public void passwordLogin_tipsAndServerMessage_thenSessionSavedAndCallerHearsSuccess() {
        List<RouterCallback.Result<Boolean>> heard = new ArrayList<>();
        ActivityController<LoginActivity> controller = openLogin(heard);
        LoginActivity login = controller.get();

        // With the form empty, the account tip is shown before anything is sent.
        click(login, R.id.login_bt);
        assertEquals(login.getString(R.string.tip_account_error), ShadowToast.getTextOfLatestToast());
        field(login, R.id.login_et_name_ll).setText("13800000001");
        click(login, R.id.login_bt);
        // With an account but no password, the password tip comes next, also without a request.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        field(login, R.id.login_pw_cus_ll).setText("wrong-pass");
        click(login, R.id.login_bt);
        waitForToast("账号或密码错误");
        // A wrong password gets the server's message, saves no session and leaves the caller's
        // callback uncalled.
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        assertTrue(heard.isEmpty());

        field(login, R.id.login_pw_cus_ll).setText("Test1234");
        click(login, R.id.login_bt);
        // The login page finishes itself only on success, which marks the login done.
        waitFor("login", login::isFinishing);
        assertEquals("10001", userId());
        // The whole list is the failure message, so a wrong sequence of published states is
        // visible when the last one is not "true".
        assertEquals(statusChanges.toString(), "true", statusChanges.get(statusChanges.size() - 1));
        // The caller's result is checked only after the page is paused, stopped and destroyed, so
        // the test does not depend on when during that teardown it is delivered.
        controller.pause().stop().destroy();
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).getData());

        // logged in, the next caller hears success at once
        heard.clear();
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentLogin://method/login"), heard::add);
        // Read without waiting: with a session open the login method answers the caller at once
        // and starts no page.
        assertTrue(heard.get(0).getData());
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = openLogin(new ArrayList<>()).get();
        // Switches the page to code mode; the same login button then submits the SMS code instead
        // of a password.
        click(login, R.id.login_verifycode_mode_tv);
        field(login, R.id.login_et_name_ll).setText("13800000002");
        VerifyCodeLinearLayout code = login.findViewById(R.id.login_verifycode_cus_ll);
        code.getGetVerifyCodeBT().performClick();
        // lastCode stays null until the server has sent a code for this phone and the "common"
        // purpose.
        waitFor("the code", () -> AccountApi.lastCode("13800000002", "common") != null);
        code.getVerifyCodeET().setText(AccountApi.lastCode("13800000002", "common"));
        click(login, R.id.login_bt);
        waitFor("login", login::isFinishing);
        // The second phone number belongs to user 10002 on the server.
        assertEquals("10002", userId());
    }

    @Test
    public void registerNewPhone_isLoggedIn() {
        LoginActivity login = openLogin(new ArrayList<>()).get();
        click(login, R.id.login_register_tv);
        RegisterActivity register = next(RegisterActivity.class).get();
        field(register, R.id.register_et_name_ll).setText("13900000009");
        VerifyCodeLinearLayout code = register.findViewById(R.id.register_verifycode_cus_ll);
        code.getGetVerifyCodeBT().performClick();
        waitFor("the code", () -> AccountApi.lastCode("13900000009", "register") != null);
        code.getVerifyCodeET().setText(AccountApi.lastCode("13900000009", "register"));
        field(register, R.id.register_pw_cus_ll).setText("Abc12345");
        click(register, R.id.register_bt);
        // The register page finishes once the account is created and logged in, which the
        // session's phone and the new server record then show.
        waitFor("register", register::isFinishing);
        assertEquals("13900000009", AppSessionUtils.getInstance().getLoginInfo(app).getPhone());
        assertNotNull(server.store().find("users", "phone", "13900000009"));
    }

    /**
     * Tries one login from a fresh login page: with fails true it expects the wrong-credentials
     * toast; otherwise it waits for success and clears the session, since a later openLogin with a
     * session open would start no page and next would fail.
     */
    private void loginFails(String account, String pwd, boolean fails) {
        LoginActivity login = openLogin(new ArrayList<>()).get();
        field(login, R.id.login_et_name_ll).setText(account);
        field(login, R.id.login_pw_cus_ll).setText(pwd);
        click(login, R.id.login_bt);
        if (fails) {
            waitForToast("账号或密码错误");
        } else {
            waitFor("login", login::isFinishing);
            AppSessionUtils.getInstance().invalidate(app);
        }
    }

    @Test
    public void resetPasswordBySmsAndByMail_oldFailsNewWorks() {
        // A plain activity is the caller, so the page started for result is recorded on its shadow
        // with the request code 22 taken from the URI's query.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(caller, new ACUri("ACComponentLogin://method/startGetbackPwdPage?requestCode=22"), r -> { });
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(22, started.requestCode);
        // The reset page is built from the recorded intent; the request code already checked above
        // is not needed to build it.
        GetPasswordActivity sms = Robolectric.buildActivity(GetPasswordActivity.class, started.intent).setup().get();
        field(sms, R.id.register_et_name_ll).setText("13800000001");
        VerifyCodeLinearLayout code = sms.findViewById(R.id.get_password_verifycode_cus_ll);
        code.getGetVerifyCodeBT().performClick();
        waitFor("the code", () -> AccountApi.lastCode("13800000001", "forget") != null);
        code.getVerifyCodeET().setText(AccountApi.lastCode("13800000001", "forget"));
        field(sms, R.id.get_password_pw_cus_ll).setText("NewPass1");
        click(sms, R.id.get_password_bt);
        waitFor("reset", sms::isFinishing);
        // A successful reset finishes the page with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        // Only the new password works after the reset, checked with two fresh logins.
        loginFails("13800000001", "Test1234", true);
        loginFails("13800000001", "NewPass1", false);

        // The mail reset page is opened through its own start method with an empty string and
        // request code 23, then built from the intent recorded on the caller.
        GetPasswordEmailActivity.startAction(caller, "", 23);
        GetPasswordEmailActivity mail = Robolectric.buildActivity(GetPasswordEmailActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        field(mail, R.id.register_et_name_ll).setText("zhangsan@example.com");
        code = mail.findViewById(R.id.get_password_verifycode_cus_ll);
        code.getGetVerifyCodeBT().performClick();
        waitFor("the mail code", () -> AccountApi.lastCode("zhangsan@example.com", "mail") != null);
        code.getVerifyCodeET().setText(AccountApi.lastCode("zhangsan@example.com", "mail"));
        field(mail, R.id.get_password_pw_cus_ll).setText("MailPass2");
        click(mail, R.id.get_password_bt);
        waitFor("mail reset", mail::isFinishing);
        // The mail reset replaces the password set by SMS, so that one now fails and the mail one
        // works.
        loginFails("13800000001", "NewPass1", true);
        loginFails("13800000001", "MailPass2", false);
    }

    @Test
    public void autoLoginWithSavedSession_logoutClearsAndNotifies() {
        LoginActivity login = openLogin(new ArrayList<>()).get();
        field(login, R.id.login_et_name_ll).setText("13800000001");
        field(login, R.id.login_pw_cus_ll).setText("Test1234");
        click(login, R.id.login_bt);
        waitFor("login", login::isFinishing);
        // Kept so the auto-login request and the server's session list can be checked against the
        // same token.
        String token = AppSessionUtils.getInstance().getToken(app);

        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentLogin://method/autoLogin"), r -> { });
        waitFor("auto-login", () -> server.lastRequest("/tongplatform/base/user-sso/v1/user/auto-login") != null);
        // Auto-login sends the saved token in the request's token header.
        assertEquals(token, server.lastRequest("/tongplatform/base/user-sso/v1/user/auto-login").header("token"));
        // Lets the auto-login reply be handled; the session must still be open afterwards.
        ShadowLooper.idleMainLooper();
        assertTrue(AppSessionUtils.getInstance().isLogin(app));

        List<RouterCallback.Result<Boolean>> out = new ArrayList<>();
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentLogin://method/loginOut"), out::add);
        // Logout clears the session before the router call returns, publishes "false" and answers
        // its caller at once; only the server request is waited for.
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        assertEquals("false", statusChanges.get(statusChanges.size() - 1));
        assertTrue(out.get(0).getData());
        waitFor("logout", () -> server.lastRequest("/tongplatform/base/user-sso/v1/user/logout") != null);
        // the server has dropped the session: auto-login with the old token is refused
        assertEquals(null, server.sessions().userId(token));
    }

    @Test
    public void newDevice_checkedByPhoneCode_whenTheServerAsks() {
        // The third account is one the server asks to check on a new device, so login opens the
        // device check instead of finishing.
        LoginActivity login = openLogin(new ArrayList<>()).get();
        field(login, R.id.login_et_name_ll).setText("13800000003");
        field(login, R.id.login_pw_cus_ll).setText("Test1234");
        click(login, R.id.login_bt);
        final NewDeviceSelectActivity select = Robolectric.buildActivity(NewDeviceSelectActivity.class,
                waitForStarted(NewDeviceSelectActivity.class)).setup().get();
        // Until the check passes, the login page stays open and no login state is published.
        assertFalse(login.isFinishing());
        assertTrue(statusChanges.isEmpty());

        // The ways to check are shown only after the page is set up, so the phone option is polled
        // until visible.
        waitFor("the ways to check", () -> select.findViewById(R.id.layout_bind_phone_auth).isShown());
        click(select, R.id.layout_bind_phone_auth);
        NewDeviceBindPhoneActivity phone = next(NewDeviceBindPhoneActivity.class).get();
        field(phone, R.id.register_et_name_ll).setText("13800000003");
        click(phone, R.id.register_bt);
        NewDeviceValidateCodeActivity validate = next(NewDeviceValidateCodeActivity.class).get();
        VerifyCodeLinearLayout code = validate.findViewById(R.id.get_password_verifycode_cus_ll);
        code.getGetVerifyCodeBT().performClick();
        waitFor("the device code", () -> AccountApi.lastCode("13800000003", "device") != null);
        String sent = AccountApi.lastCode("13800000003", "device");
        // Types a code sure to differ from the one sent: if the sent code is 000000 it types
        // 111111, otherwise 000000.
        code.getVerifyCodeET().setText(sent.equals("000000") ? "111111" : "000000");
        click(validate, R.id.get_password_bt);
        // The wrong code is refused with a toast giving the attempts left; the right code is then
        // accepted.
        waitForToast("验证码错误！您的剩余尝试次数为2次");
        code.getVerifyCodeET().setText(sent);
        click(validate, R.id.get_password_bt);
        waitFor("the check", validate::isFinishing);
        assertEquals("true", statusChanges.get(statusChanges.size() - 1));
        assertEquals("10003", userId());
        // Passing the check records exactly one device for the user on the server.
        assertEquals(1, server.store().find("users", "id", "10003").getAsJsonArray("devices").size());
    }

    private Intent waitForStarted(Class<?> type) {
        // A one-element array lets the lambda store the match, since a local the lambda uses
        // cannot be assigned.
        final Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            // Each poll takes one intent off the queue; intents of other types are dropped for
            // good.
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && type.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
