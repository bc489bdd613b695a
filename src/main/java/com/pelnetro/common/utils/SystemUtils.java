/*
 * Collects device and app helpers: unit conversion and screen size, soft keyboard control, network
 * state, password hashing by configured type, intent and package checks, a device identifier,
 * resource lookups, size text, cache measurement and clearing, and a root check. Cache handling
 * builds on FileUtil's recursive size and delete. Password hashing uses MD5 and the secret type
 * from CommonConfig. The channel lookup reads manifest meta-data through MetaDataUtils.
 */
package com.pelnetro.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pelnetro.common.config.CommonConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.DecimalFormat;

public class SystemUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 隐藏当前获得焦点的输入框的软键盘
     */
    public static void hideSoftInput(Context context, int flags) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view's window token is used, so this window's
            // keyboard can still be dismissed.
            view = ((Activity) context).getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }

    public static void showSoftInput(Context context, View view, int flags) {
        if (view == null) {
            return;
        }
        // Focus comes first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, flags);
        }
    }

    public static boolean isNetConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 网络类型："wifi"、"mobile"，无网络为 "none"
     */
    public static String getNetConnectType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected network other than Wi-Fi, Ethernet included, is reported as "mobile".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return "mobile";
    }

    /**
     * 按配置的 loginPwdSecretType 处理密码：md5（默认）、sha256，其它原样返回
     */
    public static String getPwdSecret(String password) {
        if (password == null) {
            return null;
        }
        String type = CommonConfig.getLoginPwdSecretType();
        // A missing or empty type falls back to MD5, and the type comparison ignores case.
        if (StringUtil.isEmpty(type) || "md5".equalsIgnoreCase(type)) {
            return MD5.getMD5Code(password);
        }
        if ("sha256".equalsIgnoreCase(type)) {
            try {
                // Produces 64 lowercase hex characters. Any failure returns the unhashed password.
                byte[] bytes = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Exception e) {
                return password;
            }
        }
        return password;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the same
        // set an implicit startActivity resolves against.
        return context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId throws SecurityException without the phone-state permission. The
                // catch lets that case fall through to ANDROID_ID.
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
        }
        if (StringUtil.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never null: an empty string comes back when neither source gives a value.
        return imei == null ? "" : imei;
    }

    public static Uri getUriFromDrawableRes(Context context, int id) {
        // Builds an android.resource URI of the form package/type/entry, such as
        // package/drawable/icon, which ContentResolver can open.
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + context.getResources().getResourcePackageName(id) + "/"
                + context.getResources().getResourceTypeName(id) + "/"
                + context.getResources().getResourceEntryName(id));
    }

    /**
     * Divides by powers of 1024 with two fixed decimals, so 1536 bytes is "1.50KB" and 1048576 is
     * "1.00MB". Everything from 1024^3 bytes up is shown in GB, unlike
     * FileUtil.getReadableFileSize, which trims trailing zeros and goes up to TB.
     */
    public static String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (fileSize <= 0) {
            return "0B";
        } else if (fileSize < 1024) {
            return df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            return df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            return df.format((double) fileSize / 1048576) + "MB";
        }
        return df.format((double) fileSize / 1073741824) + "GB";
    }

    /**
     * 设置输入框光标样式
     */
    public static void setTextCursor(TextView textView, int drawableRes) {
        try {
            // Sets a private TextView field by reflection. Where the field is absent, the catch
            // turns the call into a no-op.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(textView, drawableRes);
        } catch (Exception e) {
        }
    }

    public static String getAppChannel(Context context) {
        // Reads the channel name from manifest meta-data, falling back to a fixed default when the
        // key is absent.
        return MetaDataUtils.getAppMetaDataString(context, "UMENG_CHANNEL", "citizencloud");
    }

    public static boolean checkPackInfo(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch turns it into false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // True when either GPS or network location is on; no other provider is checked.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 按名称取 R.id 这类资源类中的 int 值，没有时为 0
     */
    public static int getStringUnid(Class rClass, String name) {
        try {
            Field field = rClass.getField(name);
            // Works only for public static int fields: getField finds public members, and
            // getInt(null) throws for an instance field. Any missing name or failure yields 0.
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getDirSize(File dir) {
        return FileUtil.getFileSize(dir);
    }

    /**
     * 应用缓存目录（内部和外部）的大小
     */
    public static long calculateCacheSizeLong(Context context) {
        long size = getDirSize(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, so that part is
        // skipped then.
        if (context.getExternalCacheDir() != null) {
            size += getDirSize(context.getExternalCacheDir());
        }
        return size;
    }

    /**
     * 清空应用缓存目录（内部和外部）里的内容
     */
    public static void cleanCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    /**
     * Deletes the contents of dir but keeps dir itself, so the app can go on writing to its cache
     * directory. A null or missing directory does nothing, and failed deletions are ignored.
     */
    private static void clearDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                FileUtil.deleteDirectory(f);
            } else {
                f.delete();
            }
        }
    }

    /**
     * 存在 su 可执行文件时视为已 root
     */
    public static boolean isRooted() {
        // The result depends only on whether one of these fixed paths exists; the files are
        // neither run nor inspected.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
