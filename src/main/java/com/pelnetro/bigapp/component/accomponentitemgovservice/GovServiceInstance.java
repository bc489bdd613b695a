/*
 * Runs the login and logout flow for the government service backend through one shared instance.
 * init must run first: it stores the service and H5 base URLs in CommonConfig, and login builds
 * its endpoint from that service URL on each call. A successful login turns the result into a
 * session, tells the Ecezt component through the router to load its data, then passes the result
 * to the caller's handler. loginout does the reverse for a logged-in user: it posts a logout
 * request, tells the same component to log out and clears the local session.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.app.Activity;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.BaseParamsInits;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class GovServiceInstance {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private final static GovServiceInstance govServiceInstance=new GovServiceInstance();

    private GovServiceInstance(){};

    public static GovServiceInstance getInstance(){
        return govServiceInstance;
    }

    /**
     * 初始化登录的访问地址
     * @param baseUrl
     */
    public void init(String baseUrl,String baseH5ServiceUrl,String thirdH5ServiceUrl){
        // Classes that join the service URL into static constants when they load, such as
        // InnochinaServiceConfig, see only the value set before that load, so this should run
        // before them.
        CommonConfig.setServiceUrl(baseUrl);
        CommonConfig.setH5Url(baseH5ServiceUrl);
        CommonConfig.setThirdH5Url(thirdH5ServiceUrl);
        BaseParamsInits.setAppId("YOUR_APP_ID");
    }

    /**
     * 调用登录接口，登录区政务服务系统
     * @param activity
     * @param params
     * @param appHttpResultHandler
     * @param loadingMsg
     */
    public void login(final Activity activity, GovServiceLoginParams params, final AppHttpResultHandler appHttpResultHandler, String loadingMsg){
        String loginUrl=CommonConfig.getServiceUrl()+"/tongplatform/base/user-sso/v1/user/qingdao-login";
        AppHttpUtils.postJson(activity, loginUrl, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                //登录结果
                MobileLoginResultDTO dto= GsonUtil.jsonToBean(result.toString(), MobileLoginResultDTO.class);
                // The session is stored before the caller is notified, so the caller's onSuccess
                // runs with the session already set.
                AppSessionUtils.getInstance().initSession(activity,dto);
                String ecerturi="ACComponentItemEcezt://method/initData";
                ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(ecerturi), new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });

                if(appHttpResultHandler!=null){
                    appHttpResultHandler.onSuccess(result,allResult);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if(appHttpResultHandler!=null){
                    appHttpResultHandler.onFail(allResult);
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // A system failure is also passed to the caller's onFail, so callers receive both
                // kinds of failure through onFail; the return value still comes from the base
                // handler.
                if(appHttpResultHandler!=null){
                    appHttpResultHandler.onFail(allResult);
                }
                return super.onSysFail(allResult);
            }
        },loadingMsg);
    }

    public  static  void loginout(final Activity activity){
        // Does nothing when no session exists, so once a call has cleared the session a second
        // call does nothing.
        if(AppSessionUtils.getInstance().isLogin(activity)){
            BaseParams param=new BaseParams();
            AppHttpUtils.postJson(activity, CommonConfig.getServiceUrl()+"/tongplatform/base/user-sso/v1/user/logout",param, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {

                }

                @Override
                public boolean onFail(JsonObject allResult) {
                    return super.onFail(allResult);
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    return super.onSysFail(allResult);
                }
            });
            String ecerturi="ACComponentItemEcezt://method/loginOutEcezt";
            ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(ecerturi), new RouterCallback() {
                @Override
                public void callback(Result result) {

                }
            });
            // The local session is cleared in this call whatever the logout request returns; its
            // handlers do nothing with the response.
            AppSessionUtils.getInstance().invalidate(activity);
        }

    }


}
