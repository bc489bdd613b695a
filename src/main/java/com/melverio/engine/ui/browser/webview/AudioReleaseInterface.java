/*
 * Single-method hook for releasing an audio player when a page is destroyed.
 */
package com.melverio.engine.ui.browser.webview;

/**
 * 页面销毁时释放播放器
 */
public interface AudioReleaseInterface {

    void realeaseAudio();
}
