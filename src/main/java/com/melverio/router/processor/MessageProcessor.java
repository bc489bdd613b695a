/*
 * Performs a "message" route as a plain reflective call, either on a fresh instance of the
 * RouterImp class or on the proxy entity's object.
 */
package com.melverio.router.processor;

import com.melverio.router.ProxyEntity;
import com.melverio.router.annotations.RouterImp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

//消息处理器
public class MessageProcessor extends PattenProcessor {


    public MessageProcessor(ProxyEntity proxy, Method method, Object[] args) {
        super(proxy, method, args);
    }

    @Override
    protected Object invoke() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        //组织参数并调用


        //具体实现的方法
        RouterImp routerImp = method.getAnnotation(RouterImp.class);
        Object invokeObj = proxy.getProxyObject();
        if (routerImp != null) {
            //使用RouterImp中指明的类来作为被路由的类
            Class<?> refectImp = routerImp.impClass();
            // impClass needs an accessible no-arg constructor, and getMethod a public method with
            // the same name and parameter types.
            invokeObj = refectImp.newInstance();
            method = refectImp.getMethod(method.getName(), method.getParameterTypes());
        } else if (invokeObj != null && Proxy.isProxyClass(invokeObj.getClass())) {
            //没有RouterImp时不能在代理对象上再次调用
            throw new NoSuchMethodException("No RouterImp implementation for " + method.getName());
        }

        // Without RouterImp the original method runs on the entity's object; a
        // java.lang.reflect.Proxy instance is refused above since invoking it would go back
        // through its handler.
        return method.invoke(invokeObj, args);
    }
}
