/*
 * Declares the favorite component's router entry points. They cover config receipt, a list view
 * Fragment, a favorite button Fragment, the favorite toggle, a presence check, a button background
 * switch, and two page launches. All nine methods use the URI "method" with ImplementMethod as the
 * implementation, and report results through callbacks.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * 收藏组件路由接口
 */
public interface IntentBridge extends RouterService {

    /**
     * Unlike the other components' versions, this one takes no context. The callback is raw, so
     * the result type is unchecked.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback cb, @RouterParam("componentConfig") String componentConfig);

    /**
     * Returns the Fragment for the given instanceId through cb.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> cb,
                 @RouterParam("instanceId") String instanceId);

    /**
     * 详情页的收藏按钮
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getButton(@RouterParam("context") Context context,
                   RouterCallback<Fragment> cb,
                   @RouterParam("isFavorited") boolean isFavorited,
                   @RouterParam("resourceId") String resourceId,
                   @RouterParam("resourceType") String resourceType,
                   @RouterParam("originId") String originId,
                   @RouterParam("fragmentId") String fragmentId,
                   @RouterParam("isBlackBackGround") boolean isBlackBackGround);

    /**
     * Takes only a context and reports a Boolean. startAction, further down, has the same
     * signature.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startActivity(@RouterParam("context") Context context, RouterCallback<Boolean> cb);

    /**
     * 收藏或取消收藏
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void doFavorite(@RouterParam("context") Context context,
                    RouterCallback<Boolean> cb,
                    @RouterParam("isFavorited") boolean isFavorited,
                    @RouterParam("resourceId") String resourceId,
                    @RouterParam("resourceType") String resourceType,
                    @RouterParam("originId") String originId,
                    @RouterParam("fragmentId") String fragmentId);

    /**
     * Answers with a Boolean through cb and needs no keys besides context.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void hasComponent(@RouterParam("context") Context context, RouterCallback<Boolean> cb);

    /**
     * Takes the same fragmentId and isBlackBackGround keys that getButton and doFavorite accept,
     * and reports a Boolean.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void changeButtonBg(@RouterParam("context") Context context,
                        RouterCallback<Boolean> cb,
                        @RouterParam("fragmentId") String fragmentId,
                        @RouterParam("isBlackBackGround") boolean isBlackBackGround);

    /**
     * 我的收藏入口（需登录）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("context") Context context, RouterCallback<Boolean> callback);
}
