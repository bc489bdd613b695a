/*
 * Tracks whether the installed version code is newer than the last one recorded, and when such a
 * version first ran, storing both through SharedPreferencesUtil. init checks isNew and, if true,
 * saves the current time as the install time and then saves the version code. After that isNew
 * returns false until the version code rises again, and each rise stamps a new install time.
 */
package com.pelnetro.common.utils;

import android.content.Context;

/**
 * 版本控制工具类
 */
public class VersionUtils {
    private static final String KEY_VERSION = "KEY_VERSION";
    private static final String KEY_INSTALL_TIME = "KEY_INSTALL_TIME";
    private static long installTime = 0;

    /**
     * 判断当前运行的版本是否第一次运行
     *
     * @param context
     * @return
     */
    public static boolean isNew(Context context) {

        // The Integer default 0 makes a missing entry count as version 0, so any positive version
        // code is new on first run.
        int version = (int) SharedPreferencesUtil.get(context, KEY_VERSION,
                0);

        int localVersion = ApkUtils.getVerCode(context);
        if (localVersion > version) {
            return true;
        }
        return false;
    }


    /**
     * 保存当前版本号
     *
     * @param context
     */
    public static void setVersion(Context context) {
        int version = ApkUtils.getVerCode(context);
        SharedPreferencesUtil.save(context, KEY_VERSION, version);
    }

    /**
     * 获取首次安装后第一次启动的时间
     *
     * @param context
     * @return
     */
    public static long getInstallTime(Context context) {
        // A cached value of 0 or less triggers a read; the Long default 0l makes the preferences
        // use the long getter.
        if (installTime <= 0) {
            installTime = (long) SharedPreferencesUtil.get(context, KEY_INSTALL_TIME, 0l);
        }
        return installTime;
    }

    /**
     * 保存首次启动时间
     *
     * @param context
     */
    private static void setInstallTime(Context context, long time) {
        SharedPreferencesUtil.save(context, KEY_INSTALL_TIME, time);
        installTime = time;
    }

    /**
     * 初始化版本
     * @param context
     */
    public static void init(Context context) {
        // The time is stored before the version, and both only when the version code has risen.
        if (VersionUtils.isNew(context)) {
            setInstallTime(context, System.currentTimeMillis());
            setVersion(context);
        }
    }

}
