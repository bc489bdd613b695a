package com.ac.plugin.acpluginnetwork;

/**
 * OkHttpUtil 请求结果，在主线程回调
 */
public abstract class ResultCallback {

    /**
     * @param response   响应体文本
     * @param statusCode HTTP 状态码
     * @param header     响应头文本
     */
    public abstract void onResponse(Object response, String statusCode, String header);

    public abstract void onFailure(Exception e);
}
