/*
 * Image load callbacks: start, failure with a text reason and completion must be implemented;
 * cancellation does nothing unless overridden.
 */
package com.pelnetro.common.interfaces;

import android.view.View;

/**
 * 图片加载回调
 */
public abstract class OnLoadListener {

    public abstract void onLoadingStarted(String imageUri, View view);

    public abstract void onLoadingFailed(String imageUri, View view, String failReason);

    public abstract void onLoadingComplete(String imageUri, View view);

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
