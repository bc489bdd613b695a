// Stand-in for Tray (net.grandcentrix.tray:tray, not served): the TrayPreferences members the app
// calls, kept in a plain SharedPreferences file per module (single process only).
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class TrayPreferences {

    private final SharedPreferences prefs;

    /**
     * The version argument is ignored and values go to a plain SharedPreferences file, unlike
     * Tray, which keeps them in a ContentProvider-backed database shared across processes and runs
     * version migrations.
     */
    public TrayPreferences(Context context, String module, int version) {
        prefs = context.getApplicationContext().getSharedPreferences("tray_" + module, Context.MODE_PRIVATE);
    }

    public boolean put(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean put(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean put(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean put(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean put(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }
}
