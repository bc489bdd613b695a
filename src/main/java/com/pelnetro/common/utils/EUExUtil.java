/*
 * Keeps an application context and package name, set by init, and looks up a resource id by name,
 * first as a drawable and then as a mipmap.
 */
package com.pelnetro.common.utils;

import android.content.Context;

/**
 * 按名称查资源 id（配置里的图标名等），需先 init
 */
public class EUExUtil {

    private static Context sContext;
    private static String sPackageName;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // Falls back to the given context when it has no application context.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sPackageName = sContext.getPackageName();
    }

    /**
     * drawable 中没有时再找 mipmap，都没有返回 0
     */
    public static int getResDrawableID(String name) {
        // Before init, or for an empty name, the result is 0, the same as for a name that is not
        // found.
        if (sContext == null || StringUtil.isEmpty(name)) {
            return 0;
        }
        int id = sContext.getResources().getIdentifier(name, "drawable", sPackageName);
        if (id == 0) {
            id = sContext.getResources().getIdentifier(name, "mipmap", sPackageName);
        }
        return id;
    }
}
