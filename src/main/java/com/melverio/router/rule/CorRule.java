/*
 * Contract: regist binds a U to a class, route maps a U to R.
 */
package com.melverio.router.rule;

/**
 * 路由规则：注册一个目标类，按uri得到路由结果
 */
public interface CorRule<T, R, U> {

    void regist(U uri, Class<T> clazz);

    R route(U uri);
}
