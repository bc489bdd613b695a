/*
 * Base for registering one router service: a subclass supplies its module id through initModule
 * and names its service interface as the type argument, which the constructor reads and checks.
 */
package com.melverio.router;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract  class ServiceStub<T> {

    /**
     * This field initializer runs before any subclass field initializer or constructor body, so
     * initModule must not rely on the subclass's own fields.
     */
    private String mModule = initModule();

    public String getmModule() {
        return mModule;
    }

    public Class<T> getmService() {
        return mService;
    }

    public void setmService(Class<T> mService) {
        this.mService = mService;
    }

    public void setmModule(String mModule) {
        this.mModule = mModule;
    }

    private Class<T> mService;

    public ServiceStub(){
        Type superclass = getClass().getGenericSuperclass();
        // Requires the concrete class to extend ServiceStub directly with a class as the type
        // argument.
        mService  =(Class<T>) ((ParameterizedType) superclass).getActualTypeArguments()[0];
        validateServiceInterface(mService);
    }

    public abstract String initModule();

    /**
     * Accepts only an interface whose first extended interface is RouterService.
     */
    private void validateServiceInterface(Class<T> mStub) {
        if (!mStub.isInterface()) {
            throw new IllegalArgumentException("该组件注册的并不是一个接口类型.");
        }

        if (mStub.getInterfaces() == null || mStub.getInterfaces().length == 0) {
            throw new IllegalArgumentException("注册的接口不存在任何路由规则.");
        }


        if (mStub.getInterfaces()[0] != RouterService.class) {
            throw new IllegalArgumentException("注册的接口不是一个RouterService的接口.");
        }

    }


}
