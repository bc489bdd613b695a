/*
 * Reads the app's version name and code from PackageManager, returning an empty string or 0 on any
 * failure. Also compares dotted version strings numerically, segment by segment.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class ApkUtils {

    public static String getVerName(Context context) {
        return getVerName(context, context.getPackageName());
    }

    public static String getVerName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // A package without a version name yields an empty string, never null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 按点分段逐段比较数字，version1 大于 version2 时返回 true
     */
    public static boolean compareVersion(String version1, String version2) {
        // An empty version1 is never newer, even when version2 is empty too; a non-empty version1
        // is always newer than an empty version2.
        if (StringUtil.isEmpty(version1)) {
            return false;
        }
        if (StringUtil.isEmpty(version2)) {
            return true;
        }
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        // Missing segments count as 0, so "1.2" and "1.2.0" are equal and the result is false.
        int len = Math.max(v1.length, v2.length);
        for (int i = 0; i < len; i++) {
            int n1 = i < v1.length ? parse(v1[i]) : 0;
            int n2 = i < v2.length ? parse(v2[i]) : 0;
            if (n1 != n2) {
                // The first differing segment decides; "1.10" against "1.9" compares 10 with 9 and
                // returns true.
                return n1 > n2;
            }
        }
        return false;
    }

    /**
     * Uses only the leading digits of a segment: "3-beta" gives 3 and "rc1" gives 0. A digit run
     * too large for an int also gives 0.
     */
    private static int parse(String s) {
        StringBuilder digits = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            } else {
                break;
            }
        }
        try {
            return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
