/*
 * Tests gesture and fingerprint quick unlock as logged-in user 10001. The security page is reached
 * by tapping through the main page and settings, and each screen it starts for a result is built
 * by hand and its result fed back to it. The launch-time check is driven through the router's
 * unlock method from a bare activity, and the test then takes whatever that route started.
 * Gestures are drawn as synthetic touches on a 3x3 grid and fingerprints go through Robolectric's
 * fingerprint manager shadow; the tests check the stored unlock setting and, after too many
 * failures, that the session ended locally and on the server.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.melverio.activity.MainActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountSecurityActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.SettingActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock.FingerPrintUnlockActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock.GestureUnlockActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.utils.FingerPrintUnlockUtils;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util.GestureUnlockUtils;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick unlock - a gesture drawn twice from the account security page (reached
 * from the "我的" tab's "设置" tile), asked for by the "unlock" route at start (wrong ones count
 * down, too many log out), fingerprint unlock on Robolectric's fingerprint device, and turning
 * either off.
 */
public class QuickUnlockTest extends HomeTestBase {

    /**
     * The settings screen is opened once and reused, so a second openSecurity in the same test
     * skips the main page. JUnit makes a new test instance per test, so this starts null each
     * time.
     */
    private SettingActivity settings;

    @Before
    public void setUp() {
        // Issues a server token for 10001 and stores it in the app session before each test, so
        // routes and screens see a logged-in user.
        app = RuntimeEnvironment.getApplication();
        String token = server.sessions().issue("10001");
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"userTokenId\":\""
                + token + "\",\"phone\":\"13800000001\",\"defaultPwd\":0}", MobileLoginResultDTO.class));
    }

    /** From the main page: the "我的" tab, its "设置" tile, then the account security entry. */
    private AccountSecurityActivity openSecurity() {
        if (settings == null) {
            MainActivity main = openMain();
            // Taps the 我的 tab in the bottom bar, then waits for the 设置 tile to show and taps it.
            tap(findText(main.findViewById(com.melverio.component.accomponenttabbar.R.id.container_bottom), "我的"));
            tap(waitForShown(main, main.getWindow().getDecorView(), "设置"));
            settings = Robolectric.buildActivity(SettingActivity.class, opened(SettingActivity.class)).setup().get();
        }
        // Each call opens a fresh security page, so its switches reflect the stored settings at
        // that moment.
        settings.findViewById(R.id.layout_account_security).performClick();
        return Robolectric.buildActivity(AccountSecurityActivity.class, opened(AccountSecurityActivity.class)).setup().get();
    }

    /**
     * Fails with the screen's name when no start of that class is queued.
     */
    private Intent opened(Class<?> type) {
        Intent intent = nextStartedOf(type);
        assertNotNull(type.getSimpleName() + " not opened", intent);
        return intent;
    }

    /** Draws the points (0-8, row by row) on the lock view of the screen. */
    private static void draw(Activity activity, String points) {
        // Runs pending main-looper work first so the lock view has been laid out and has a size.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        FrameLayout container = activity.findViewById(R.id.gesture_container);
        View lock = container.getChildAt(0);
        // One grid cell is a third of the lock view's shorter side, and the grid is centred along
        // the longer side.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        assertTrue("lock view laid out", cell > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length(); i++) {
            int p = points.charAt(i) - '0';
            // Point p sits in column p % 3 and row p / 3, at the cell centre, shifted by half the
            // unused space. For a 900x600 view the cell is 200, so point 5 lands at x = 2.5*200 +
            // 150 = 650 and y = 1.5*200 + 0 = 300.
            float x = (p % 3 + 0.5f) * cell + (lock.getWidth() - 3 * cell) / 2;
            float y = (p / 3 + 0.5f) * cell + (lock.getHeight() - 3 * cell) / 2;
            // The first point presses down and the rest are moves, all with the same time stamp.
            // The up event at 0,0 ends the stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.gesture_tip)).getText().toString();
    }

    /** As the launcher and the return from background call it, from the activity on top. */
    private void unlockRoute() {
        // Empties the application's queue of started intents so the next one taken is the one the
        // unlock route starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens opened before
        }
        // The route is invoked from a plain activity standing in as the screen on top; its
        // callback result is ignored.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(top, new ACUri("ACComponentItemSetting://method/unlock"), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
    }

    /**
     * Takes the next start without waiting, so the screen must already have been started by the
     * time this is called.
     */
    private <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the screen the security page asked for and hands its result back. */
    private Intent asked;

    /**
     * The security page starts the unlock screens for a result. The request intent is kept in
     * asked because returnResult needs it to match the reply to that request.
     */
    private <T extends Activity> ActivityController<T> forResult(AccountSecurityActivity security, Class<T> type) {
        ShadowActivity.IntentForResult asked = shadowOf(security).getNextStartedActivityForResult();
        this.asked = asked.intent;
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, asked.intent).setup();
    }

    /**
     * Only a finished screen returns a result. Its code and data are handed to the security page,
     * and then the screen is torn down.
     */
    private void returnResult(AccountSecurityActivity security, ActivityController<?> screen) {
        ShadowActivity shadow = shadowOf(screen.get());
        assertTrue(screen.get().isFinishing());
        shadowOf(security).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        screen.pause().stop().destroy();
    }

    @Test
    public void gesture_createVerifyAtStartAndTurnOff() {
        AccountSecurityActivity security = openSecurity();
        Switch gestureSwitch = security.findViewById(R.id.switch_gesture_unlock);
        // Checking the switch does not save anything yet; it starts the gesture screen for a
        // result.
        gestureSwitch.setChecked(true);
        ActivityController<GestureUnlockActivity> create = forResult(security, GestureUnlockActivity.class);
        GestureUnlockActivity createScreen = create.get();
        // Drawing sequence: three points are too few, a first valid pattern asks for a repeat, and
        // a different repeat starts over. The same pattern drawn twice then sets the gesture and
        // returns RESULT_OK.
        draw(createScreen, "012");
        assertEquals("至少连接4个点，请重新绘制", tip(createScreen));
        draw(createScreen, "01258");
        assertEquals("请再次绘制手势密码", tip(createScreen));
        draw(createScreen, "03678");
        assertEquals("与上次绘制不一致，请重新绘制", tip(createScreen));
        draw(createScreen, "01258");
        draw(createScreen, "01258");
        assertEquals(Activity.RESULT_OK, shadowOf(createScreen).getResultCode());
        returnResult(security, create);
        assertTrue(GestureUnlockUtils.getInstance().isGestureCodeSet(app));
        assertTrue(gestureSwitch.isChecked());

        // the unlock route of the start asks for it; a wrong one counts down
        unlockRoute();
        // The wrong pattern 0124 leaves four tries, and the stored 01258 closes the screen.
        ActivityController<GestureUnlockActivity> verify = started(GestureUnlockActivity.class);
        draw(verify.get(), "0124");
        assertEquals("手势密码错误，还可以再绘制4次", tip(verify.get()));
        draw(verify.get(), "01258");
        assertTrue(verify.get().isFinishing());
        verify.pause().stop().destroy();

        // turning it off asks for the gesture first
        gestureSwitch.setChecked(false);
        // Unchecking also starts the gesture screen for a result. The right pattern clears the
        // stored code, after which the unlock route opens nothing.
        ActivityController<GestureUnlockActivity> off = forResult(security, GestureUnlockActivity.class);
        draw(off.get(), "01258");
        returnResult(security, off);
        assertFalse(GestureUnlockUtils.getInstance().isGestureCodeSet(app));
        unlockRoute();
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void gesture_tooManyWrongTriesLogOut() {
        // The gesture is stored directly, skipping the setup screens, and the token is kept so the
        // server side can be checked later.
        GestureUnlockUtils.getInstance().setGestureCode(app, "01258");
        String token = AppSessionUtils.getInstance().getToken(app);
        unlockRoute();
        ActivityController<GestureUnlockActivity> verify = started(GestureUnlockActivity.class);
        // Five wrong draws of 3456 use up the tries. The test then checks the tip, the local
        // logout, the server logout request, the dead token and the LoginActivity start.
        for (int i = 0; i < 5; i++) {
            draw(verify.get(), "3456");
        }
        assertEquals("手势密码错误次数过多，请重新登录", tip(verify.get()));
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        waitFor("the logout call", () -> server.lastRequest("/tongplatform/base/user-sso/v1/user/logout") != null);
        assertEquals(null, server.sessions().userId(token));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        verify.pause().stop().destroy();
    }

    @Test
    public void fingerprint_onTheDevice_twoFailuresLogOut_turnOff() {
        // Shadow of the fingerprint service, set up with hardware present and one fingerprint
        // enrolled.
        ShadowFingerprintManager device = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        device.setIsHardwareDetected(true);
        device.setDefaultFingerprints(1);

        AccountSecurityActivity security = openSecurity();
        Switch fingerprintSwitch = security.findViewById(R.id.switch_fingerprint_unlock);
        // performClick toggles the switch, which starts the fingerprint screen for a result;
        // authenticationSucceeds completes its scan.
        fingerprintSwitch.performClick();
        ActivityController<FingerPrintUnlockActivity> on = forResult(security, FingerPrintUnlockActivity.class);
        device.authenticationSucceeds();
        returnResult(security, on);
        assertTrue(FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(app));

        // at start: a wrong finger may try again, the second failure logs out
        unlockRoute();
        ActivityController<FingerPrintUnlockActivity> verify = started(FingerPrintUnlockActivity.class);
        // The first failure only shows a retry toast and keeps the login; the second shows the
        // limit toast and ends the session.
        device.authenticationFails();
        assertEquals("指纹验证失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSessionUtils.getInstance().isLogin(app));
        device.authenticationFails();
        assertEquals("指纹验证错误次数超过上限", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        verify.pause().stop().destroy();
    }

    @Test
    public void fingerprint_turnOffAfterCheck_andNoDeviceHidesIt() {
        ShadowFingerprintManager device = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        device.setIsHardwareDetected(false);
        // The first page opens with no hardware. The second opens after hardware, one fingerprint
        // and a stored "on" setting are in place, and reuses the cached settings screen.
        AccountSecurityActivity plain = openSecurity();
        assertEquals(View.GONE, plain.findViewById(R.id.layout_item_fingerprint_unlock_setting).getVisibility());

        device.setIsHardwareDetected(true);
        device.setDefaultFingerprints(1);
        FingerPrintUnlockUtils.getInstance().setFingerPrintUnlockUsed(app, true);
        AccountSecurityActivity security = openSecurity();
        Switch fingerprintSwitch = security.findViewById(R.id.switch_fingerprint_unlock);
        assertTrue(fingerprintSwitch.isChecked());
        // Clicking the checked switch asks for a fingerprint; the stored setting is off only after
        // the successful scan has been returned.
        fingerprintSwitch.performClick();
        ActivityController<FingerPrintUnlockActivity> off = forResult(security, FingerPrintUnlockActivity.class);
        device.authenticationSucceeds();
        returnResult(security, off);
        assertFalse(FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(app));
    }
}
