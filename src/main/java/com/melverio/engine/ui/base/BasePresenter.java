/*
 * Base presenter holding its page, which BaseActivity sets right after creating the presenter; the
 * page is null before that.
 */
package com.melverio.engine.ui.base;

/**
 * 页面逻辑，context 为其页面
 */
public class BasePresenter<V extends IView> {

    protected V context;

    protected void setContext(V context) {
        this.context = context;
    }
}
