/*
 * Stores every value as text in one SharedPreferences file and converts it back on read according
 * to the requested DataType.
 */
package com.ac.plugin.acpluginstorage.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * IPreference 的 SharedPreferences 实现，值按文本存储
 */
class PreferenceImpl implements IPreference {

    private final SharedPreferences mPreferences;

    PreferenceImpl(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, Object value) {
        // A null value writes null, which SharedPreferences treats as removing the key; commit
        // writes synchronously on the calling thread.
        mPreferences.edit().putString(key, value == null ? null : String.valueOf(value)).commit();
    }

    @Override
    public Object get(String key, DataType type) {
        String value = mPreferences.getString(key, null);
        // A missing key gives null whatever the type.
        if (value == null || type == DataType.STRING) {
            return value;
        }
        try {
            if (type == DataType.INTEGER) {
                // Text such as "1.5" or "abc" throws NumberFormatException here and yields null.
                return Integer.valueOf(value);
            }
            // Boolean.valueOf is true only for "true" in any case; any other text, such as "1",
            // yields false rather than null.
            return Boolean.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Map<String, ?> getAll() {
        return mPreferences.getAll();
    }

    @Override
    public void remove(String key) {
        mPreferences.edit().remove(key).commit();
    }

    @Override
    public void clear() {
        mPreferences.edit().clear().commit();
    }
}
