/*
 * Looks up a key in the application's manifest meta-data bundle. getAppMetaData returns the raw
 * value, or null when the bundle or key is absent or the package lookup fails.
 * getAppMetaDataString turns any found value into text with String.valueOf.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class MetaDataUtils {

    public static Object getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.get(key);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getAppMetaDataString(Context context, String key, String defValue) {
        Object value = getAppMetaData(context, key);
        // A value of any type counts as present, so only an absent key yields defValue. A numeric
        // value such as 100 comes back as "100".
        return value == null ? defValue : String.valueOf(value);
    }
}
