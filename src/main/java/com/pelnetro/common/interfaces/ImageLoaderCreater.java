/*
 * Process-wide holder for a single IImageloader, created by reflection from the class passed to
 * init.
 */
package com.pelnetro.common.interfaces;

/**
 * 持有注册的图片加载实现，未注册时 getImageLoader 返回 null
 */
public class ImageLoaderCreater {

    private static ImageLoaderCreater instance;

    private IImageloader imageLoader;

    public static synchronized ImageLoaderCreater getInstance() {
        if (instance == null) {
            instance = new ImageLoaderCreater();
        }
        return instance;
    }

    public void init(Class<? extends IImageloader> clazz) {
        try {
            // Needs a public no-arg constructor; on failure the trace is printed and any earlier
            // loader stays in place.
            imageLoader = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IImageloader getImageLoader() {
        return imageLoader;
    }
}
