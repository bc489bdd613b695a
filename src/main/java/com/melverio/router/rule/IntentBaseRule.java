/*
 * Implements CorRule for Intents with empty bodies: regist ignores its arguments and route returns
 * null, so subclasses override them.
 */
package com.melverio.router.rule;

import android.content.Intent;

import com.melverio.router.uri.ACUri;

/**
 * 针对Intent跳转基本的路由处理规则
 */
public abstract class IntentBaseRule<T>  implements CorRule<T,Intent,ACUri> {


    @Override
    public void regist(ACUri acUri, Class<T> clazz) {

    }

    @Override
    public Intent route(ACUri acUri) {
        return null;
    }
}
