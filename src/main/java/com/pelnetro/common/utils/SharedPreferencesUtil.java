/*
 * Stores app-wide key/value pairs in a single Tray preferences store named after the package, at
 * version 1. getPrefs creates the store lazily with double-checked locking, so every call shares
 * one instance built from the first Context passed. save and get choose the typed Tray call by the
 * runtime simple class name of the value or default. Parameters for a preferences file name are
 * accepted and ignored.
 */
package com.pelnetro.common.utils;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

/**
 * 全局参数存储模块
 */
public class SharedPreferencesUtil {
    private static final int VERSION = 1;

    /**
     * volatile makes the double-checked locking in getPrefs publish a fully built instance to
     * other threads.
     */
    private static volatile TrayEMMPrefs mPrefs;

    private static class TrayEMMPrefs extends TrayPreferences {

        public TrayEMMPrefs(Context context) {
            super(context, context.getPackageName(), VERSION);
        }
    }

    private static TrayEMMPrefs getPrefs(Context context) {
        if (mPrefs == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (mPrefs == null) {
                    // Only the first Context passed is used; later contexts reach the same store.
                    mPrefs = new TrayEMMPrefs(context);

                }


            }
        }
        return mPrefs;
    }

    /**
     * 存储数据
     *
     * @param context
     * @param sharedPreferencesFileName 兼容该字段，但不使用该字段
     * @param key
     * @param value
     */
    public static void save(Context context, String sharedPreferencesFileName,
                            String key, Object value) {
        save(context, key, value);
    }

    /**
     * 存储数据
     *
     * @param context
     * @param key
     * @param value
     */
    public static void save(Context context, String key, Object value) {
        // An empty key is silently skipped.
        if (StringUtil.isEmpty(key)) {
            return;
        }
        TrayEMMPrefs prefs = getPrefs(context);

        // The value must be non-null; a type outside the five handled, such as Double, is silently
        // not stored.
        String type = value.getClass().getSimpleName();
        if ("String".equals(type)) {
            prefs.put(key, (String) value);
        } else if ("Integer".equals(type)) {
            prefs.put(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            prefs.put(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            prefs.put(key, (Float) value);
        } else if ("Long".equals(type)) {
            prefs.put(key, (Long) value);
        }
    }

    /**
     * 获取保存在文件中的基本类型数据
     *
     * @param context
     * @param sharedPreferencesFileName 兼容该字段，但不使用该字段
     * @param key
     * @param defaultValue 参数必须填入默认值
     * @return
     */
    public static Object get(Context context,
                             String sharedPreferencesFileName, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    /**
     * 獲取数据
     *
     * @param context
     * @param key
     * @param defaultValue 参数必须填入默认值
     * @return
     */
    public static Object get(Context context, String key, Object defaultValue) {
        TrayEMMPrefs prefs = getPrefs(context);

        // The default's type picks the getter, e.g. default 0 (Integer) reads with getInt; a
        // non-null default is required.
        String type = defaultValue.getClass().getSimpleName();
        try {
            if ("String".equals(type)) {
                return prefs.getString(key, (String) defaultValue);
            } else if ("Integer".equals(type)) {
                return prefs.getInt(key, (Integer) defaultValue);
            } else if ("Boolean".equals(type)) {
                return prefs.getBoolean(key, (Boolean) defaultValue);
            } else if ("Float".equals(type)) {
                return prefs.getFloat(key, (Float) defaultValue);
            } else if ("Long".equals(type)) {
                return prefs.getLong(key, (Long) defaultValue);
            }
        } catch (Exception e) {
        }

        // Reached when a getter throws, for example on a stored type mismatch, or when the
        // default's type is not handled.
        return defaultValue;
    }

    public static void remove(Context context, String sharedPreferencesFileName,
                              String key) {
        // The file name is ignored here too.
        TrayEMMPrefs prefs = getPrefs(context);
        prefs.remove(key);
    }

    /**
     * 清理key
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        TrayEMMPrefs prefs = getPrefs(context);

        prefs.remove(key);
    }

}
