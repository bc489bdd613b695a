/*
 * Receives a web page file download's start, its downloaded file, or failure.
 */
package com.pelnetro.common.html;

import java.io.File;

/**
 * 网页文件下载回调
 */
public interface H5FileDownloadListener {

    void onStart();

    void onSuccess(File file);

    void onFailure();
}
