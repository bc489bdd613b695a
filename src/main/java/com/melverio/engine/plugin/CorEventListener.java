package com.melverio.engine.plugin;

/**
 * 页面生命周期事件：1 恢复，2 暂停
 */
public interface CorEventListener {

    void onEvent(int event);
}
