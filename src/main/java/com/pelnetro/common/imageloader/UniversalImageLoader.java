/*
 * Static front to Universal-Image-Loader that displays an image with memory and disk caching and
 * EXIF-based orientation, and turns absolute local paths into file URIs.
 */
package com.pelnetro.common.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Universal-Image-Loader 的静态调用，ImageLoader 未初始化时不加载
 */
public class UniversalImageLoader {

    private static DisplayImageOptions getOptions() {
        // Built anew on every call, with the same settings each time.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public static void displayImage(String path, ImageView imageView) {
        displayImage(path, imageView, null);
    }

    public static void displayImage(String path, ImageView imageView, ImageLoadingListener listener) {
        // Skips silently, leaving the view unchanged, when the global loader has not been given a
        // configuration yet.
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().displayImage(path, imageView, getOptions(), listener);
    }

    /**
     * 本地文件路径，未带 file:// 前缀时补上
     */
    public static void displaySDCardImage(String path, ImageView imageView) {
        if (path != null && path.startsWith("/")) {
            path = "file://" + path;
        }
        displayImage(path, imageView);
    }
}
