/*
 * Method annotation kept at runtime that holds one required subject string, with no default.
 */
package com.melverio.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * message调用的订阅主题
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterSubject {
    String value();
}
