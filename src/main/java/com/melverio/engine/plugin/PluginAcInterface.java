package com.melverio.engine.plugin;

/**
 * PluginAc 的宿主回调
 */
public interface PluginAcInterface {
}
