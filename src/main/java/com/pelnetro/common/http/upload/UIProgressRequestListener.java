package com.pelnetro.common.http.upload;

/**
 * 上传进度回调，在主线程执行
 */
public abstract class UIProgressRequestListener {

    /**
     * @param bytesWrite    已上传字节数
     * @param contentLength 总字节数
     * @param done          是否完成
     */
    public abstract void onUIRequestProgress(long bytesWrite, long contentLength, boolean done);
}
