/*
 * Declares the gov service router entry points: config receipt, two Fragment views, a favorite
 * list view, a data refresh, online processing, and a set of page launches reporting Boolean.
 * Every method uses the URI "method" with ImplementMethod as its implementation. Several Java
 * parameter names differ from their keys, so callers must use the key strings, not the Java names.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * 政务服务组件路由接口，参数名与调用方URI一致
 */
public interface IntentBridge extends RouterService {

    /**
     * H5办事指南页的在线办理：onlineProcessing?mode=&serviceId=
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onlineProcessing(@RouterParam("context") Context context, @RouterParam("serviceId") String prdUnid,
                          @RouterParam("mode") String declareObjUnid);

    /**
     * Takes the whole configuration as one String under componentConfig, and its callback is raw.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * Has the same keys and callback type as getView.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getInstanceView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                         @RouterParam("instanceId") String id);

    /**
     * 首页容器的特色服务页（FeatureFragment）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String id);

    /**
     * The key mode fills declareObjectType, and areaServiceCode fills deptCode.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAffairsPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                          @RouterParam("mode") String declareObjectType, @RouterParam("areaServiceCode") String deptCode);

    /**
     * Needs only a context and reports a Boolean. startOrderAffairsPage below has the same shape.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAffairsProgressPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * Takes no keys besides context.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startOrderAffairsPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * Opens a detail page for the value under key id.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAffairsDetailPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                                @RouterParam("id") String id);

    /**
     * 事项列表：startAllServicePage?mode=&areaCode=&themeValue=&deptValue=&areaServiceCode=
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAllServicePage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                             @RouterParam("mode") String userType, @RouterParam("areaCode") String legalForm,
                             @RouterParam("themeValue") String themeValue, @RouterParam("deptValue") String deptValue,
                             @RouterParam("areaServiceCode") String areaServiceCode);

    /**
     * Pairs an id with areaServiceCode, the same area key that startAffairsPage and
     * startAllServicePage take.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startSpecialTopicServicePage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                                      @RouterParam("id") String id, @RouterParam("areaServiceCode") String areaServiceCode);

    /**
     * Takes context only, like startMyPersonalAffairsPage and startMyEnterpriseAffairsPage.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMyAffairsPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * No keys besides context.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMyPersonalAffairsPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * No keys besides context.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMyEnterpriseAffairsPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * No keys besides context, with a Boolean result.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * The key id fills prdUnid. isPre is a boolean key, so the caller must send a boolean value.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startSelectIdentityPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                                 @RouterParam("id") String prdUnid, @RouterParam("isPre") boolean isPre);

    /**
     * specialType is an int key. SpecialTopicServiceActivity, which takes the same pair of values,
     * falls back to 1 when it is missing.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startTopicServicePage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                               @RouterParam("specialType") int specialType,
                               @RouterParam("areaServiceCode") String areaServiceCode);

    /**
     * Takes a single id key, the same shape as startDeptSearchPage.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAreaDeptSearchPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                                 @RouterParam("id") String id);

    /**
     * Takes a single id key.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startDeptSearchPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                             @RouterParam("id") String id);

    /**
     * 部门事项：startDeptAffairSearchPage?id=&title=
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startDeptAffairSearchPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                                   @RouterParam("id") String id, @RouterParam("title") String title);

    /**
     * The key id fills the parameter s.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startServiceMattersPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                                 @RouterParam("id") String s);

    /**
     * Has no context or callback, so the caller is not told when the refresh finishes.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String instanceId);

    /**
     * Needs only a context and reports a Boolean.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startConvenientActivity(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * 收藏页的办事指南列表
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getFavoriteListView(@RouterParam("context") Context context, RouterCallback<Fragment> callback);
}
