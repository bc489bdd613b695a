/*
 * Declares the message component's routed calls, all dispatched as method calls to
 * ImplementMethod, whose public methods mirror these six signatures one for one. Each argument is
 * read under its RouterParam name, so getView takes the instance id under id while getInstanceView
 * takes it under instanceId; callback parameters carry no RouterParam and receive the results.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * needLogin is the only method without a context parameter; it takes just a callback.
 */
public interface IntentBridge extends RouterService {

    /**
     * 底部导航以getView?id=实例id调用
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("id") String instanceId);

    /**
     * 首页容器只有本组件时以getInstanceView?instanceId=调用
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getInstanceView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                         @RouterParam("instanceId") String instanceId);

    /**
     * 消息页需要登录
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void needLogin(RouterCallback<Boolean> callback);

    /**
     * 刷新未读数并显示到底部导航角标
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getMsgCount(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * 未读消息总数
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getTheNumberOfunreadMessage(@RouterParam("context") Context context, RouterCallback<Integer> callback);

    /**
     * 打开某系统的消息列表
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startNotifyMessageListPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                                    @RouterParam("systemId") String systemId, @RouterParam("title") String title);
}
