/*
 * Dispatches a proxied call to one of three processor subclasses. getInstance reads the first
 * RouterUri value of the called method, looks up the processor class in sProcessorMap and builds
 * it reflectively with the entity, method and arguments. The subclass's invoke then performs the
 * call, reading these shared fields; the method and message processors may replace method with the
 * implementation's method.
 */
package com.melverio.router.processor;

import com.melverio.router.ProxyEntity;
import com.melverio.router.annotations.RouterUri;
import com.melverio.router.uri.ACUri;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 请求分发器，采用集合装载途径的分发器实现
 * <p>
 * 该分发器的作用是通过代理路由，将请求对应的uri信息转换成本地方法方法调用，
 * 最终实现方式为根据按照uri的消息类型来决定采用何种方式调用真正的方法接口
 */
public abstract class PattenProcessor {

    /**
     * Keys are ACUri.Patten names; any class added must have a public (ProxyEntity, Method,
     * Object[]) constructor for getInstance.
     */
    public static HashMap<String, Class<? extends PattenProcessor>> sProcessorMap = new HashMap<>();

    static {
        sProcessorMap.put(ACUri.Patten.METHOD, MethodProcessor.class);
        sProcessorMap.put(ACUri.Patten.ACTIVITY, ActivityProcessor.class);
        sProcessorMap.put(ACUri.Patten.MESSAGE, MessageProcessor.class);
    }

    protected ProxyEntity proxy;
    protected Method method;
    /**
     * Null when the interface method takes no arguments, as java.lang.reflect.Proxy passes it.
     */
    protected Object[] args;

    public PattenProcessor(ProxyEntity proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public static <T extends PattenProcessor> T getInstance(ProxyEntity proxy, Method method, Object[] args) {


        try {
            RouterUri router = method.getAnnotation(RouterUri.class);
            // Only the first value counts, e.g. {"activity", "x"} selects ActivityProcessor; a
            // missing annotation or unknown key throws NullPointerException, which is not caught
            // here.
            String patten = router.value()[0];
            Class<?> processCls = sProcessorMap.get(patten);
            Constructor<?> constructor = processCls.getConstructor(ProxyEntity.class, Method.class, Object[].class);
            return (T) constructor.newInstance(proxy, method, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Reached only after one of the four reflection exceptions was printed.
        return null;
    }


    protected abstract Object invoke() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;


    /**
     * Returns null for null and the text of a String; other values become JSON through Gson.
     */
    private String conver2String(Object value) {

        if (value == null) {
            return null;
        }

        if (value.getClass() == String.class) {
            return String.valueOf(value);
        } else if (value.getClass() == int.class) {
            return String.valueOf(value);
        } else if (value.getClass() == boolean.class) {
            return String.valueOf(value);
        } else if (value.getClass() == long.class) {
            return String.valueOf(value);
        } else if (value.getClass() == short.class) {
            return String.valueOf(value);
        } else if (value.getClass() == float.class) {
            return String.valueOf(value);
        } else if (value.getClass() == double.class) {
            return String.valueOf(value);
        } else if (value.getClass() == char.class) {
            return String.valueOf(value);
        } else {
            //对象的话，将对象转为json字符串
            Gson gson = new Gson();
            return gson.toJson(value);
        }
    }

}
