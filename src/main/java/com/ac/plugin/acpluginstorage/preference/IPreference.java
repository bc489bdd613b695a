/*
 * Contract for a per-micro-app key-value store; the nested holder names the SharedPreferences file
 * after the current engine app id and builds a new PreferenceImpl on each call.
 */
package com.ac.plugin.acpluginstorage.preference;

import android.content.Context;

import com.melverio.engine.AcWeEngine;

import java.util.Map;

/**
 * 页面存储：每个微应用一个 SharedPreferences 文件
 */
public interface IPreference {

    enum DataType {
        STRING, INTEGER, BOOLEAN
    }

    void put(String key, Object value);

    Object get(String key, DataType type);

    Map<String, ?> getAll();

    void remove(String key);

    void clear();

    class IPreferenceHolder {
        public IPreference getPreference(Context context) {
            return new PreferenceImpl(context, "ACPluginStorage_" + AcWeEngine.getInstance().getAppId());
        }
    }
}
