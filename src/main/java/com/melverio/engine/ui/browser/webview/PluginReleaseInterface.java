/*
 * Lets a plugin free its resources when the hosting page is destroyed.
 */
package com.melverio.engine.ui.browser.webview;

/**
 * 页面销毁时释放插件资源
 */
public interface PluginReleaseInterface {

    void release();
}
