/*
 * Static helpers for micro apps and for complaint and feedback data. Each list or detail fetch
 * sends a GET through AppHttpUtils and wraps the caller's handler in an untyped one. That wrapper
 * parses the raw result with GsonUtil into the typed value and forwards success or failure. The
 * save helpers post the given params directly with the caller's handler. openMicroApp builds a
 * router URI from its arguments and invokes it through ACRouter.
 */
package com.pelnetro.common.module.microapp;

import android.app.Activity;
import android.content.Context;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

/**
 * 描述: 微应用工具类
 */

public class MicroAppUtils{

    /**
     * 描述: 获取微应用详情
     */
    public static void getMicroAppInfo(Context mContext, String microAppId, final AppHttpResultHandler<QrCodeDetailDTO> appHttpResultHandler) {
        // The micro app id is appended to the path as given.
        String url = CommonConfig.getUrl("/tongplatform/support/opensite/v1/service/getQrCodeDetail/"+microAppId);
        AppHttpUtils.getJson(mContext, url, new AppHttpResultHandler<Object>(){
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // With no caller handler, the response is not parsed; only the base success
                // handling runs.
                if(appHttpResultHandler != null) {
                    // The result is turned back into a JSON string and then parsed into
                    // QrCodeDetailDTO.
                    QrCodeDetailDTO qrCodeDetailDTO = GsonUtil.jsonToBean(result.toString(), QrCodeDetailDTO.class);
                    appHttpResultHandler.onSuccess(qrCodeDetailDTO, allResult);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // When a caller handler exists, its return value is the outcome; otherwise the
                // base handler decides.
                if(appHttpResultHandler != null){
                    return appHttpResultHandler.onFail(allResult);
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if(appHttpResultHandler != null){
                    return appHttpResultHandler.onSysFail(allResult);
                }
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * 描述: 微应用跳转
     */
    public static void openMicroApp(Activity activity,String id,String appIcon,String downUrl,String version,String versionId,String appName,String appInfo){
        // Each argument is concatenated into the query string as given, in this fixed key order.
        String microAppOpenUrl = "ACComponentEngine://method/getView?id="+id+"&" +
                "appIcon="+appIcon+"&" +
                "downUrl="+downUrl+"&" +
                "version="+version+"&" +
                "appName="+appName+"&" +
                "appInfo="+appInfo+"&" +
                "versionId="+versionId;

        // The callback only reads the result code when a result is present.
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(microAppOpenUrl), new RouterCallback<Object>() {
            @Override
            public void callback(Result<Object> result) {
                if(result != null){
                    result.getCode();
                }
            }
        });
    }

    /**
     * 描述: 获取投诉类型
     */
    public static void getComplainTypeList(Context mContext, final AppHttpResultHandler<List<ComplainType>> appHttpResultHandler){
        String url = CommonConfig.getUrl("/tongplatform/support/opensite/v1/complainType/list");
        AppHttpUtils.getJson(mContext, url, new AppHttpResultHandler<Object>(){
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if(appHttpResultHandler != null) {
                    // The anonymous TypeToken subclass keeps the full List<ComplainType> type at
                    // runtime, which a plain List.class would lose to erasure.
                    List<ComplainType> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<ComplainType>>(){}.getType());
                    appHttpResultHandler.onSuccess(list, allResult);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if(appHttpResultHandler != null){
                    return appHttpResultHandler.onFail(allResult);
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if(appHttpResultHandler != null){
                    return appHttpResultHandler.onSysFail(allResult);
                }
                return super.onSysFail(allResult);
            }
        });

    }

    /**
     * No wrapping here: the caller's raw handler receives the response exactly as AppHttpUtils
     * delivers it.
     */
    public static void saveComplain(Context mContext, ComplainParams params, AppHttpResultHandler appHttpResultHandler){
        String url = CommonConfig.getUrl("/tongplatform/support/opensite/v1/complain/save");
        AppHttpUtils.postJson(mContext,url,params,appHttpResultHandler);
    }

    /**
     * 描述: 获取反馈类型
     */
    public static void getFeedbackTypeList(Context mContext, final AppHttpResultHandler<List<ComplainType>> appHttpResultHandler){
        String url = CommonConfig.getUrl("/tongplatform/support/opensite/v1/feedbackType/list");
        AppHttpUtils.getJson(mContext, url, new AppHttpResultHandler<Object>(){
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if(appHttpResultHandler != null) {
                    // Feedback types are parsed into the same ComplainType shape as complaint
                    // types.
                    List<ComplainType> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<ComplainType>>(){}.getType());
                    appHttpResultHandler.onSuccess(list, allResult);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if(appHttpResultHandler != null){
                    return appHttpResultHandler.onFail(allResult);
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if(appHttpResultHandler != null){
                    return appHttpResultHandler.onSysFail(allResult);
                }
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * Like saveComplain, the params go out as the JSON body and the handler is passed through
     * unchanged.
     */
    public static void saveFeedback(Context mContext,FeedbackParams params, AppHttpResultHandler appHttpResultHandler){
        String url = CommonConfig.getUrl("/tongplatform/support/opensite/v1/feedBack/save");
        AppHttpUtils.postJson(mContext,url,params,appHttpResultHandler);
    }
}
