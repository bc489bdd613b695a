/*
 * Detects an installed Alipay client by asking the package manager whether any activity handles
 * the alipays scheme.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceali.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * 支付宝客户端检测（人脸认证和支付宝登录共用）
 */
public class AliZmUtils {

    /**
     * 是否有应用能打开 alipays:// ，即是否安装了支付宝
     */
    public static boolean hasApplication(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        // GET_RESOLVED_FILTER only adds filter details to each result; a null or empty list means
        // no handler, so the method returns false.
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }
}
