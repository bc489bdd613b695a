/*
 * Supplies each tab's title and icons to CommonTabLayout, which uses the resource id only when the
 * bitmap is null.
 */
package com.melverio.engine.ui.common.tabbar;

import android.graphics.Bitmap;

/**
 * 底部导航的一项：标题与选中/未选中图标（资源 id 或图片，图片优先）
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();

    Bitmap getTabSelectedIconBitmap();

    Bitmap getTabUnselectedIconBitmap();
}
