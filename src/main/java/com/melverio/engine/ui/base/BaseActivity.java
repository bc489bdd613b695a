/*
 * Base page whose onCreate sets the layout, creates the presenter from the subclass's generic type
 * argument, and attaches the page to it. Only then does it call initViewAndEvent, so that method
 * can already use mPresenter.
 */
package com.melverio.engine.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 页面基类：设置布局，按类型参数创建 presenter 并交给它本页面，再初始化视图
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    public P mPresenter;

    public abstract int getLayoutResId();

    public abstract void initViewAndEvent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The cast requires every subclass to implement IView; otherwise it throws
            // ClassCastException here.
            mPresenter.setContext((IView) this);
        }
        initViewAndEvent();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        // Only the direct superclass is read, so a presenter is created when the concrete page
        // extends BaseActivity with a concrete class argument. A further subclass, or a type
        // variable as the argument, yields no presenter and leaves mPresenter null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                try {
                    // newInstance needs an accessible no-argument constructor, and any failure is
                    // rethrown as IllegalStateException.
                    return (P) ((Class<?>) arg).newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("presenter " + arg, e);
                }
            }
        }
        return null;
    }
}
