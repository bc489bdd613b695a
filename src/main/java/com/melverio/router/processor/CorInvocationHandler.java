/*
 * Handles every call on a router proxy by wrapping the stored interface and proxy instance in a
 * ProxyEntity, letting PattenProcessor pick a processor, and returning its result.
 */
package com.melverio.router.processor;

import com.melverio.router.ProxyEntity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CorInvocationHandler implements InvocationHandler {

    Class<?> orgService;

    public CorInvocationHandler(Class<?> service) {
        orgService = service;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        PattenProcessor pattenProcessor = PattenProcessor.getInstance(new ProxyEntity(orgService, o), method, objects);
        return pattenProcessor.invoke();
    }
}
