/*
 * Connects Universal Image Loader to the app's IImageloader interface. Display calls go through
 * the UniversalImageLoader helper, while cache checks and preloading use the ImageLoader singleton
 * directly. Both methods that take a listener wrap UIL callbacks into OnLoadListener calls. They
 * pass the failure reason as its toString text and drop the loaded Bitmap. A null listener is
 * allowed and turns the callbacks into no-ops.
 */
package com.pelnetro.common.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.common.interfaces.IImageloader;
import com.pelnetro.common.interfaces.OnLoadListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

public class UILImageLoader implements IImageloader {
    @Override
    public void displayImage(String path, ImageView imageView) {
        UniversalImageLoader.displayImage(path,imageView);
    }

    @Override
    public void displayImage(String path, ImageView imageView, final OnLoadListener onLoadListener) {
        // Each UIL callback is passed on one to one to the OnLoadListener method of the same name.
        UniversalImageLoader.displayImage(path, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if(onLoadListener != null){
                    onLoadListener.onLoadingStarted(imageUri,view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if(onLoadListener != null){
                    // FailReason becomes a string, so callers cannot check its type.
                    onLoadListener.onLoadingFailed(imageUri,view,failReason.toString());
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(onLoadListener != null){
                    onLoadListener.onLoadingComplete(imageUri,view);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if(onLoadListener != null){
                    onLoadListener.onLoadingCancelled(imageUri, view);
                }
            }
        });
    }

    @Override
    public boolean isCached(String path) {
        // All memory-cache keys that match this uri are gathered, and any one of them counts as
        // cached.
        List<String> memCacheKeys = MemoryCacheUtils.findCacheKeysForImageUri(path, ImageLoader.getInstance().getMemoryCache());
        if(memCacheKeys == null || memCacheKeys.isEmpty()){
            //disc
            File file = DiskCacheUtils.findInCache(path,ImageLoader.getInstance().getDiskCache());
            return file != null && file.exists();
        }else{
            return true;
        }
    }

    @Override
    public void preloadImage(String path, final OnLoadListener onLoadListener) {
        // No target view is given here. The loaded Bitmap is dropped in onLoadingComplete, so the
        // caller only learns that loading finished.
        ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if(onLoadListener != null){
                    onLoadListener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if(onLoadListener != null){
                    onLoadListener.onLoadingFailed(imageUri,view,failReason.toString());
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(onLoadListener != null){
                    onLoadListener.onLoadingComplete(imageUri,view);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if(onLoadListener != null){
                    onLoadListener.onLoadingCancelled(imageUri,view);
                }
            }
        });
    }
}
