/*
 * Pairs a service interface class with the proxy object made for it; both fields are
 * package-visible.
 */
package com.melverio.router;

/**
 * 组件服务接口与其代理对象
 */
public class ProxyEntity {

    Class<?> orgService;
    Object proxyObject;

    public ProxyEntity(Class<?> orgService, Object proxyObject) {
        this.orgService = orgService;
        this.proxyObject = proxyObject;
    }

    public Class<?> getOrgService() {
        return orgService;
    }

    public Object getProxyObject() {
        return proxyObject;
    }
}
