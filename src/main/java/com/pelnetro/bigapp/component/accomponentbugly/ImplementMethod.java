package com.pelnetro.bigapp.component.accomponentbugly;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;

/**
 * 组件路由方法的默认空实现，子类按需重写
 */
public class ImplementMethod {

    /**
     * 配置数据回调
     *
     * @param callback
     * @param componentConfig
     */
    public void onReceiveConfigData(RouterCallback callback,String componentConfig) {}

    /**
     * 获取Fragment
     *
     * @param callback
     */
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {}

    /**
     * 启动页面
     *
     * @param callback
     */
    public void startPage(Context context, RouterCallback<Boolean> callback) {

    }

}
