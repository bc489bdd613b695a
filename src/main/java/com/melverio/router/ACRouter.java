/*
 * Exposes one lazily created router that registers service stubs and hands out a shared Client,
 * which sends invocations to ServiceProxyManager and event subscriptions to SubjectTable. Callers
 * get the router from either static getter, register stubs with regist, then call
 * getmClient().invoke with an ACUri and a RouterCallback, optionally passing a Context or Fragment
 * along.
 */
package com.melverio.router;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.uri.ACUri;

public class ACRouter {

    /**
     * The single instance behind both getters; it stays null until one of them is first called.
     */
    private static ACRouter mCorRouter;
    /**
     * One Client per router; it has no fields, so every caller of getmClient shares it freely.
     */
    private Client mClient = new Client();

    /**
     * Private so that instances come only through the static getters.
     */
    private ACRouter() {
    }

    /**
     * 获取CorRouter请调用这个方法
     *
     * @return
     */
    public static ACRouter getCorRouter() {
        // Both getters fill and return the same field, so whichever is called first creates the
        // instance and both return it afterwards.
        if (mCorRouter == null) {
            mCorRouter = new ACRouter();
        }
        return mCorRouter;
    }

    /**
     * 获取CorRouter请调用这个方法
     *
     * @return
     */
    public static ACRouter getACRouter() {
        if (mCorRouter == null) {
            mCorRouter = new ACRouter();
        }
        return mCorRouter;
    }

    /**
     * 注册组件服务
     *
     * @param serviceStub
     */
    public void regist(ServiceStub serviceStub) {
        // A null stub is dropped silently instead of reaching the proxy manager.
        if (serviceStub == null) {
            return;
        }
        ServiceProxyManager.getInstance().regist(serviceStub);
    }

    /**
     * 创建一个路由规则
     *
     * @param rule
     * @return
     */
    private ACUri createRule(String rule) {
        return new ACUri(rule);
    }

    /**
     * 通过获得Client来调用远程
     *
     * @return
     */
    public Client getmClient() {
        return mClient;
    }

    /**
     * 发起调用的客户端
     */
    public static class Client {

        public void invoke(ACUri rule, RouterCallback IRouterCallback) {
            // Both this and the Context and Fragment overloads only forward their arguments to the
            // ServiceProxyManager singleton.
            ServiceProxyManager.getInstance().invoke(rule, IRouterCallback);
        }

        /**
         * 携带Context发起调用
         *
         * @param context
         * @param corUri
         * @param IRouterCallback
         */
        public void invoke(Context context, ACUri corUri, RouterCallback IRouterCallback) {
            ServiceProxyManager.getInstance().invoke(context, corUri, IRouterCallback);
        }

        /**
         * 携带Fragment发起调用
         *
         * @param fragment
         * @param corUri
         * @param IRouterCallback
         */
        public void invoke(Fragment fragment, ACUri corUri, RouterCallback IRouterCallback) {
            ServiceProxyManager.getInstance().invoke(fragment, corUri, IRouterCallback);
        }

        /**
         * 订阅一个事件
         *
         * @param rule
         * @param paramName
         * @param callback
         */
        public void subscribe(String rule, String paramName, RouterCallback callback) {
            // A subscription is identified by rule, parameter name and callback; unSubscribe needs
            // the same three values to remove it.
            SubjectTable.getInstance().subscribe(rule, paramName, callback);
        }

        /**
         * 取消订阅一个事件
         *
         * @param rule
         * @param paramName
         * @param callback
         */
        public void unSubscribe(String rule, String paramName, RouterCallback callback) {
            SubjectTable.getInstance().unSubscribe(rule, paramName, callback);
        }


    }
}
