/*
 * Stores, reads, clears and checks gesture codes in one SharedPreferences file, under a key built
 * from the logged-in user's id, so each user keeps a separate gesture. Only the MD5 of the drawn
 * point string is written, and matching hashes the new drawing before comparing. Each read or
 * write first resolves the key, and with no login nothing is read or written.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.MD5;

/**
 * 手势密码存取：按用户保存手势的MD5，未登录时视为未设置
 */
public class GestureUnlockUtils {
    private static final String SP_GESTURE_UNLOCK = "sp_gesture_unlock";
    private static final String SP_KEY_GESTURE_CODE = "gesture_code";

    private static GestureUnlockUtils sGestureUnlockUtils;
    private Context mContext;

    public static GestureUnlockUtils getInstance() {
        if (sGestureUnlockUtils == null) {
            sGestureUnlockUtils = new GestureUnlockUtils();
        }
        return sGestureUnlockUtils;
    }

    /**
     * Keeps the application context for calls that pass a null context, so init must run before
     * any such call.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isGestureCodeSet(Context context) {
        return !TextUtils.isEmpty(getGestureCodeSet(context));
    }

    /**
     * 已保存的手势（MD5），未设置或未登录时为null
     */
    public String getGestureCodeSet(Context context) {
        String key = userKey(context);
        return key == null ? null : sp(context).getString(key, null);
    }

    public void setGestureCode(Context context, String code) {
        String key = userKey(context);
        if (key != null) {
            sp(context).edit().putString(key, MD5.getMD5Code(code)).apply();
        }
    }

    public void resetGestureCode(Context context) {
        String key = userKey(context);
        if (key != null) {
            sp(context).edit().remove(key).apply();
        }
    }

    /**
     * 绘制的手势与保存的是否一致
     */
    public boolean isGestureCodeMatched(String codeSet, String drawn) {
        // The comparison ignores case, so a stored hash matches in either letter case.
        return codeSet != null && codeSet.equalsIgnoreCase(MD5.getMD5Code(drawn));
    }

    private SharedPreferences sp(Context context) {
        Context c = context != null ? context : mContext;
        return c.getSharedPreferences(SP_GESTURE_UNLOCK, Context.MODE_PRIVATE);
    }

    private String userKey(Context context) {
        Context c = context != null ? context : mContext;
        if (!AppSessionUtils.getInstance().isLogin(c)) {
            return null;
        }
        // For example, a user id of 42 gives the key gesture_code42.
        return SP_KEY_GESTURE_CODE + AppSessionUtils.getInstance().getLoginInfo(c).getUserId();
    }
}
