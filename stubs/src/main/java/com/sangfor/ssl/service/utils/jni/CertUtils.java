// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
package com.sangfor.ssl.service.utils.jni;

import android.content.Context;
import android.net.Uri;

public class CertUtils {

    /** The file path of a content/file uri as far as it can be told without a resolver query. */
    public static String fromUriGetRealPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String path = uri.getPath();
        return path == null ? "" : path;
    }
}
