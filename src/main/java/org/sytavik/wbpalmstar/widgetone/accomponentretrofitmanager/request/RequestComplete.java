/*
 * Callback through which HttpMgr hands a finished request's HttpResponse to its caller.
 */
package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request;

/**
 * 请求完成回调（主线程）
 */
public interface RequestComplete {

    void onRequestComplete(HttpResponse response);
}
