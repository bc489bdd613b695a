/*
 * Method annotation kept at runtime so reflection can read the single implementation class it
 * names.
 */
package com.melverio.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实现类：方法调用时的实现对象，或activity调用时启动的Activity
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterImp {
    Class<?> impClass();
}
