/*
 * Turns a file into a Uri that other apps can open, and builds an Intent that views the file with
 * a MIME type taken from its extension.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 7.0 以上通过 FileProvider（authority 为 包名.fileprovider）共享文件
 */
public class FileProviderUtils {

    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is reached below Android 7.0, or when getUriForFile throws, for example for a file
        // outside the provider's configured paths.
        return Uri.fromFile(file);
    }

    /**
     * 打开文件的 Intent，没有可打开的应用时返回 null
     */
    public static Intent openFileIntent(Context context, File file) {
        String name = file.getName();
        // The text after the last dot is lower-cased, so "Report.PDF" gives "pdf"; a name without
        // a dot gives "".
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.getDefault()) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the app that opens the Intent read a content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An unknown extension gives a null type, so any viewer is asked.
        intent.setDataAndType(getUri(context, file), type == null ? "*/*" : type);
        if (!SystemUtils.isIntentAvailable(context, intent)) {
            return null;
        }
        return intent;
    }
}
