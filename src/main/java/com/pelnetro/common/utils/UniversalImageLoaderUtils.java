/*
 * Image helpers built on Universal Image Loader and Android resources. displayImage loads a URL
 * and uses one placeholder for loading, failure and an empty address. getFormatUrl adds a resize
 * query to matching storage URLs. The remaining helpers set or decode bundled resource images.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;

/**
 * 网络图片加载（带占位图）和本地图片
 */
public class UniversalImageLoaderUtils {

    public static int ScreenWidth;
    public static int ScreenHeight;

    /**
     * 加载中、失败、地址为空时显示 defaultRes；ImageLoader 未初始化时只显示 defaultRes
     */
    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        if (imageView == null) {
            return;
        }
        // ImageLoader cannot be used before it is initialised, so in that case the URL is skipped
        // and only the placeholder is set.
        if (!ImageLoader.getInstance().isInited()) {
            if (defaultRes != 0) {
                imageView.setImageResource(defaultRes);
            }
            return;
        }
        // Images are cached in memory and on disk, and considerExifParams makes decoding follow
        // the photo's EXIF orientation.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 阿里云 oss 的图片按宽度取缩略图，其它地址不变
     */
    public static String getFormatUrl(String url, int width) {
        // Example: a matching URL ending in /a.jpg with width 200 becomes
        // /a.jpg?x-oss-process=image/resize,w_200. If the URL already has a query, the separator
        // is & instead. A URL that already carries x-oss-process comes back untouched, so the
        // parameter is never added twice.
        if (StringUtil.isEmpty(url) || width <= 0 || !url.contains("aliyuncs.com")
                || url.contains("x-oss-process")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + width;
    }

    public static void displayLoaclImage(ImageView imageView, int resId) {
        if (imageView != null && resId != 0) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * 以较省内存的方式读取资源图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves memory for
        // opaque images.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                // Close failures are swallowed, so the decoded bitmap (or null) is still returned.
                is.close();
            } catch (Exception e) {
            }
        }
    }
}
