/*
 * Computes the MD5 of the app's first signing certificate as upper-case hex text.
 */
package com.gartalix.sdk.acanalyticssdk.encryption;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 当前应用签名标识（签名的 MD5）
 */
public class SignatureUtils {

    public static String getCurrentAppIdentifier(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // A package with no signatures yields an empty string, the same result as any
            // exception below, so callers cannot tell these cases apart.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Only the first signature is hashed; its 16 digest bytes become 32 hex characters.
            return HexConverter.BinaryToHexString(md.digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }
}
