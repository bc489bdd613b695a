/*
 * Describes one routed method parameter by its name and declared type; the value is not part of
 * construction and stays null until setValue.
 */
package com.melverio.router;

/**
 * 方法参数：RouterParam名称、声明类型与调用时的值
 */
public class ProxyParam {

    private String name;
    private Class<?> type;
    private Object value;

    public ProxyParam(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
