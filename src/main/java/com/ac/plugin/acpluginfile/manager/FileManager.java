/*
 * Lazily creates one ACCacheDir bound to the application context and to the ACPluginFile folder
 * under the app's private files directory, and hands that same instance to every caller.
 */
package com.ac.plugin.acpluginfile.manager;

import android.content.Context;

import java.io.File;

/**
 * 文件插件的缓存目录管理
 */
public class FileManager {

    private static FileManager sInstance;
    private final ACCacheDir mAcCacheDir;

    private FileManager(Context context) {
        mAcCacheDir = new ACCacheDir(context.getApplicationContext(),
                new File(context.getApplicationContext().getFilesDir(), "ACPluginFile"));
    }

    public static synchronized FileManager getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileManager(context);
        }
        return sInstance;
    }

    public ACCacheDir getAcCacheDir() {
        return mAcCacheDir;
    }
}
