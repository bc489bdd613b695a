/*
 * Parameter annotation kept at runtime, giving one or more names and a type that defaults to
 * Object.class when omitted.
 */
package com.melverio.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数在uri中的名称(取第一个)；type为参数类型
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterParam {
    String[] value();

    Class<?> type() default Object.class;
}
