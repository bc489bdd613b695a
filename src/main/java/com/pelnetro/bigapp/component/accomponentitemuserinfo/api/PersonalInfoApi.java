/*
 * Wraps the user-profile endpoints: each static method resolves a path through CommonConfig.getUrl
 * and issues a request through AppHttpUtils, with the result delivered later to the caller's
 * handler. Every single-field edit funnels into changeValue, which sends a PUT carrying the new
 * value plus the logged-in user's id and turns the HTTP callbacks into the simpler
 * AppResultHandler success and fail calls. getUserBaseDTO differs: it is an instance method and
 * reports success only.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.innochina.core.entity.params.base.EditFieldValueParams;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

/**
 * 个人信息服务
 *
 */

public class PersonalInfoApi {

    /**
     * 获取我的基本信息
     */
    public static void getMyBaseInfo(Context context, AppHttpResultHandler<Object> appHttpResultHandler) {
        // The caller's handler is passed straight through, so it receives the full HTTP callbacks
        // unchanged.
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/my-base-info");
        AppHttpUtils.getJson(context,url,appHttpResultHandler,"");
    }

    /**
     * 获取我的社交信息
     */
    public static void getMySocialInfo(Context context, String userId, AppHttpResultHandler<Object> appHttpResultHandler) {
        String url = CommonConfig.getUrl("user/getMySocialInfo");
        // The user id travels as the id field of an IDParams body in a POST, not as a query
        // parameter.
        IDParams params = new IDParams();
        params.setId(userId);
        AppHttpUtils.postJson(context, url, params, appHttpResultHandler);
    }

    /**
     * 修改昵称
     */
    public static void changeNickname(Context context, String nickname, AppResultHandler appResultHandler, String... loadingMsgs){
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-nickname");
        changeValue(context, url, nickname, appResultHandler, loadingMsgs);
    }

    /**
     * 修改简介
     */
    public static void changeIntroduction(Context context, String introduction, AppResultHandler appResultHandler, String... loadingMsgs){
        String url = CommonConfig.getUrl("user/changeIntroduction");
        changeValue(context, url, introduction, appResultHandler, loadingMsgs);
    }

    /**
     * 修改性别
     */
    public static void changeGender(Context context, String genderCode, AppResultHandler appResultHandler, String... loadingMsgs){
        // The gender code goes out as a string, so a GenderType code such as 2 must be passed as
        // "2".
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-gender");
        changeValue(context, url, genderCode, appResultHandler, loadingMsgs);
    }

    /**
     * 修改头像
     */
    public static void changePhoto(Context context, String photo, AppResultHandler appResultHandler, String... loadingMsgs){
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-photo") ;
        changeValue(context, url, photo, appResultHandler, loadingMsgs);
    }

    /**
     * 修改地址
     */
    public static void changeAddressDetail(Context context, String value, AppResultHandler appResultHandler, String... loadingMsgs){
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/update-address-detail");
        changeValue(context, url, value, appResultHandler, loadingMsgs);
    }

    /**
     * Shared body of the change methods; any endpoint that accepts an EditFieldValueParams PUT can
     * reuse it. Only the first loading message is used, and an empty or null array gives a null
     * message.
     */
    public static void changeValue(Context context, String url, String value, AppResultHandler appResultHandler, String... loadingMsgs){
        String loadingMsg = null;
        if (loadingMsgs!=null&&loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }
        EditFieldValueParams params = new EditFieldValueParams();
        params.setValue(value);
        // With no login info the id is left unset and the request is still sent.
        if (AppSessionUtils.getInstance().getLoginInfo(context) != null) {
            params.setId(AppSessionUtils.getInstance().getLoginInfo(context).getUserId());
        }
        AppHttpUtils.putJson(context, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // Only the result object is handed on; the full response in allResult is dropped.
                if(appResultHandler != null){
                    appResultHandler.onSuccess(result);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Business failures and system failures both become the same no-argument onFail,
                // so the caller cannot tell them apart; super's return value is kept so the base
                // handler's default failure handling still runs.
                if(appResultHandler != null) {
                    appResultHandler.onFail();
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if(appResultHandler != null) {
                    appResultHandler.onFail();
                }
                return super.onSysFail(allResult);
            }
        }, loadingMsg);
    }
    /**
     * @param appResultHandler  回调处理
     */
    public void getUserBaseDTO(final Context context, String userId, final AppResultHandler appResultHandler){
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/search-base-info?userId=");
        if (AppSessionUtils.getInstance().getLoginInfo(context) != null) {
            // The URL ends in userId=, and the id is appended only when someone is logged in;
            // otherwise the request goes out with an empty userId.
            url = url+userId;
        }
        AppHttpUtils.getJson(context, url,
                new AppHttpResultHandler<JsonObject>(){
                    // Only success is overridden, so failures reach AppHttpResultHandler's default
                    // handling and appResultHandler never hears of them.
                    @Override
                    public void onSuccess(JsonObject result, JsonObject allResult) {
                        if(appResultHandler != null){
                            appResultHandler.onSuccess(result);
                        }
                    }
                });
    }
}
