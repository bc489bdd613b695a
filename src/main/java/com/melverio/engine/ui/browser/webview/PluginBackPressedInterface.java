/*
 * Lets a plugin take over the back key instead of the default handling.
 */
package com.melverio.engine.ui.browser.webview;

/**
 * 插件接管返回键
 */
public interface PluginBackPressedInterface {

    void onBackPressed();
}
