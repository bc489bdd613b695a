/*
 * Sets the launcher icon's badge number in two ways: a badge-count broadcast naming the app's
 * launch activity, and a reflective call on a notification's extraNotification field.
 */
package com.utils;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public class BadgeUtil {

    /**
     * 设置桌面图标角标数量，0为清除；通过启动器角标广播通知支持的桌面
     */
    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        // Negative counts are clamped, so -3 is sent as 0 and clears the badge.
        if (count < 0) {
            count = 0;
        }
        // The broadcast must name the launch activity's package and class; with no launch intent
        // or component there is nothing to address, so the method returns quietly.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return;
        }
        ComponentName componentName = launchIntent.getComponent();
        if (componentName == null) {
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", componentName.getPackageName());
            intent.putExtra("badge_count_class_name", componentName.getClassName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小米桌面：角标数随通知设置（extraNotification.setMessageCount），其他系统无此字段时忽略
     */
    public static void setMIUICountNotification(Notification notification, int count) {
        try {
            // Reflection is needed because neither member is part of the public Notification
            // class.
            Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extraNotification, count);
        } catch (Exception e) {
            // 非小米系统
        }
    }
}
