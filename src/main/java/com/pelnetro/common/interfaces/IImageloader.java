/*
 * Image loading contract: display into an ImageView with or without callbacks, check the cache and
 * preload by path.
 */
package com.pelnetro.common.interfaces;

import android.widget.ImageView;

/**
 * 图片加载实现（如 UILImageLoader），由 ImageLoaderCreater 提供
 */
public interface IImageloader {

    void displayImage(String path, ImageView imageView);

    void displayImage(String path, ImageView imageView, OnLoadListener onLoadListener);

    boolean isCached(String path);

    void preloadImage(String path, OnLoadListener onLoadListener);
}
