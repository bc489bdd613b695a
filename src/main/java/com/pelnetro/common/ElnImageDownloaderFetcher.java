/*
 * Fresco network image fetcher built on HttpURLConnection, set up only by passing
 * Constants.HTTP_OVER_TIME_MS to the superclass as its timeout.
 */
package com.pelnetro.common;

import android.content.Context;

import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.pelnetro.common.constants.Constants;

/**
 * 大图浏览（Fresco）的网络图片下载，超时与普通接口一致
 */
public class ElnImageDownloaderFetcher extends HttpUrlConnectionNetworkFetcher {

    public ElnImageDownloaderFetcher(Context context) {
        super(Constants.HTTP_OVER_TIME_MS);
    }
}
