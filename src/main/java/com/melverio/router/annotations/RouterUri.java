/*
 * Method annotation kept at runtime, with a required array of call-style strings and an optional
 * data string.
 */
package com.melverio.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 调用方式(取第一个)：method、activity或message；data为message的订阅主题
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterUri {
    String[] value();

    String data() default "";
}
