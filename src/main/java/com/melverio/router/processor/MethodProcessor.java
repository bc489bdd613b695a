/*
 * Performs a "method" route as a reflective call, either on a fresh instance of the RouterImp
 * class or on the proxy entity's object.
 */
package com.melverio.router.processor;

import com.melverio.router.ProxyEntity;
import com.melverio.router.annotations.RouterImp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MethodProcessor extends PattenProcessor {

    public MethodProcessor(ProxyEntity proxyEntity, Method method, Object[] args) {
        super(proxyEntity, method, args);
    }

    @Override
    protected Object invoke() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        //具体实现的方法
        RouterImp routerImp = method.getAnnotation(RouterImp.class);
        Object invokeObj = proxy.getProxyObject();
        if (routerImp != null) {
            //使用RouterImp中指明的类来作为被路由的类
            Class<?> refectImp = routerImp.impClass();
            // A new instance per call, so no state is kept between calls; it needs an accessible
            // no-arg constructor.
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
