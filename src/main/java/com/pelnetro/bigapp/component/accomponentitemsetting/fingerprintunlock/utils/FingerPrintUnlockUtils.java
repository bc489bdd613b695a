/*
 * Keeps a per-user on/off switch for fingerprint unlock in a private SharedPreferences file and
 * answers device fingerprint capability questions. The preference key is the fixed prefix joined
 * to the logged-in user's id, so user "42" reads and writes "gesture_fingerprint_switch42". Reads
 * and writes both depend on AppSessionUtils reporting a login; without one, the read gives false.
 * Each hardware check builds a fresh FingerprintIdentify for the given activity and drops any
 * exception passed to its listener.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.FingerprintIdentify;
import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.base.BaseFingerprint;
import com.pelnetro.common.utils.AppSessionUtils;

/**
 * 指纹解锁
 */
public class FingerPrintUnlockUtils {

    private static final String TAG = "FingerPrintUnlockUtils";

    private static final String SP_FINGERPRINT_UNLOCK = "sp_fingerprint_unlock";
    /**
     * Used as a prefix, not a whole key: the user id is appended to it on every logged-in read and
     * write.
     */
    private static final String SP_KEY_FINGERPRINT_UNLOCK_CODE = "gesture_fingerprint_switch";

    private static FingerPrintUnlockUtils sFingerPrintUnlock;

    public static FingerPrintUnlockUtils getInstance() {

        // The single instance is created lazily on the first call and then reused by every later
        // call.
        if (sFingerPrintUnlock == null) {
            sFingerPrintUnlock = new FingerPrintUnlockUtils();
        }

        return sFingerPrintUnlock;
    }

    /**
     * 用户有无开启指纹解锁功能，默认不使用指纹解锁功能
     *
     * @param context Activity / Service 、Application
     * @return true 开启了指纹解锁功能
     */
    public boolean isFingerPrintUnlockUsed(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_FINGERPRINT_UNLOCK, Context.MODE_PRIVATE);
        // When no user is logged in this returns false whatever is stored, because there is no
        // user id to build the key from.
        if (AppSessionUtils.getInstance().isLogin(context)) {
            String userId = AppSessionUtils.getInstance().getLoginInfo(context).getUserId();
            return sp.getBoolean(SP_KEY_FINGERPRINT_UNLOCK_CODE + userId, false);
        }
        return false;
    }

    /**
     * 记录用户是否可以使用指纹解锁
     *
     * @param context     Activity / Service 、Application等
     * @param isUsed true 开启指纹解锁，false默认不开启指纹解锁安全服务
     */
    public void setFingerPrintUnlockUsed(Context context, boolean isUsed) {
        SharedPreferences sp = context.getSharedPreferences(SP_FINGERPRINT_UNLOCK, Context.MODE_PRIVATE);
        if (AppSessionUtils.getInstance().isLogin(context)) {
            String userId = AppSessionUtils.getInstance().getLoginInfo(context).getUserId();
            sp.edit().putBoolean(SP_KEY_FINGERPRINT_UNLOCK_CODE + userId, isUsed).apply();
        } else {
            // When logged out it writes false under the bare prefix with no user id, and ignores
            // isUsed; the read path only looks at user-specific keys.
            sp.edit().putBoolean(SP_KEY_FINGERPRINT_UNLOCK_CODE, false).apply();
        }
    }

    /**
     * 改变指纹使用状态，如果当前已在使用，则改变为不使用，否则改变为使用
     *
     * @param context
     */
    public void toggleFingerPrintUnlockUsed(Context context) {
        // Reads the current state and writes its inverse. Logged out, the read gives false and the
        // write takes the logged-out branch, so no per-user switch changes.
        setFingerPrintUnlockUsed(context, !isFingerPrintUnlockUsed(context));
    }

    /**
     * 判断是否支持指纹硬件模块
     *
     * @param activity
     * @return
     */
    public boolean isHardwareSupportFingerPrint(Activity activity) {
        // The listener body is empty, so exceptions raised while probing the sensor are dropped
        // and only the boolean result is seen.
        FingerprintIdentify mFingerprintIdentify = new FingerprintIdentify(activity, new BaseFingerprint.FingerprintIdentifyExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {

            }
        });
        // The result is simply isHardwareEnable(); the if/return pair adds nothing beyond passing
        // that value through.
        if (!mFingerprintIdentify.isHardwareEnable()) {
            return false;
        }
        return true;
    }

    /**
     * 判断设备是否已录入指纹
     *
     * @param activity
     * @return
     */
    public boolean isDeviceRegisteredFingerPrint(Activity activity) {
        FingerprintIdentify mFingerprintIdentify = new FingerprintIdentify(activity, new BaseFingerprint.FingerprintIdentifyExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {

            }
        });
        // Reports whether the device has at least one enrolled fingerprint, as judged by
        // FingerprintIdentify; a new instance is built for each call.
        if (!mFingerprintIdentify.isRegisteredFingerprint()) {
            return false;
        }
        return true;
    }

    /**
     * 启动系统设置页面
     *
     * @param activity
     */
    public void startSystemSettingsPage(Activity activity) {
        // ACTION_SETTINGS opens the top-level system settings screen, so the user must still find
        // the fingerprint page from there.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }

}
