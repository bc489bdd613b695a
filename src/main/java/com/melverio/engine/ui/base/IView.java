package com.melverio.engine.ui.base;

/**
 * 页面视图标记
 */
public interface IView {
}
