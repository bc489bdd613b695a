/*
 * Wraps the user-authentication endpoints and routes the user to a screen based on the auth
 * status. openPersonalAuth(context[, fromData]) fetches the status for TYPE_PERSONAL and passes
 * the parsed code to openPersonalAuth(context, code, fromData). From there, NONE starts a new auth
 * through AliAuthUtils.startAuth and FAIL calls reAuth. SUCCESS first loads the user's auth detail
 * through getUserAuthDetail and opens PersonalAuthSuccessActivity only when the detail parses and
 * fromData is false. reAuth also loads the detail first, and only when it parses does it start a
 * new auth and finish the activity. save and update send the identity params, and
 * getAuthFailReason fetches the failure reason text.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceali.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.activity.PersonalAuthSuccessActivity;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.utils.AliAuthUtils;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.innochina.entity.dto.user.auth.UserAuthDetailDTO;
import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

/**
 * @ Description: 第三方人脸api
 */
public class PersonalAuthApi {
    /**
     * 个人类型
     */
    public static final int TYPE_PERSONAL = 1;

    /**
     * 保存用户身份证档案认证
     * @param context
     * @param params
     * @param httpResultHandler
     */
    public static void save(Context context, UserAuthenticationParams params, AppHttpResultHandler<Object> httpResultHandler){
        // save and update use the same URL: save sends a POST and update sends a PUT.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/baidu-idcard");
        AppHttpUtils.postJson(context,url,params,httpResultHandler);
    }

    /**
     * 更新用户身份证档案认证
     * @param context
     * @param params
     * @param httpResultHandler
     */
    public static void update(Context context, UserAuthenticationParams params, AppHttpResultHandler<Object> httpResultHandler){
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/baidu-idcard");
        AppHttpUtils.putJson(context,url,params,httpResultHandler,"");
    }

    public static void openPersonalAuth(Context context){
        // Defaults fromData to false, so a confirmed SUCCESS opens the success screen.
        openPersonalAuth(context,false);
    }

    /**
     * 打开个人认证页面
     */
    public static void openPersonalAuth(final Context context, final boolean fromData){
        // TYPE_PERSONAL is 1, so the path ends in /info/1.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/info/"+TYPE_PERSONAL);
        AppHttpUtils.getJson(context, url, new AppHttpResultHandler<Object>(){
            @Override
            public void onSuccess(Object obj, JsonObject allResult) {
                super.onSuccess(obj, allResult);
                String authStatusType = null;
                JsonObject authStatus = obj == null ? null : GsonUtil.getJsonObject(obj.toString());
                // A null payload or a missing or JSON-null authStatus is treated as NONE.
                if (authStatus != null && authStatus.has("authStatus") && !authStatus.get("authStatus").isJsonNull())
                    authStatusType = authStatus.get("authStatus").getAsString();

                if (StringUtil.isEmpty(authStatusType)){
                    openPersonalAuth(context,AuthStatusType.NONE.getCode(),fromData);
                }else{
                    // The status text must be numeric. For example, "2" becomes int 2 and is
                    // compared with the NONE, SUCCESS and FAIL codes; a code that matches none of
                    // them opens nothing.
                    int intAuthStatusType = Integer.valueOf(authStatusType);
                    openPersonalAuth(context,intAuthStatusType,fromData);
                }
            }
        });
    }

    /**
     * Defaults fromData to false.
     */
    public static void openPersonalAuth(final Context context, final int authStatusType){
        openPersonalAuth(context,authStatusType,false);
    }

    /**
     * 打开认证界面或者已经认证界面
     * @param context
     */
    public static void openPersonalAuth(final Context context, final int authStatusType, final boolean fromData){
        boolean hasAuthenticated = false;
        Intent intent = null;
        if (authStatusType == AuthStatusType.NONE.getCode()){
            hasAuthenticated = false;
            // The cast means context must be an Activity when the status is NONE; any other
            // Context would throw ClassCastException.
            AliAuthUtils.startAuth((Activity) context, null);
        }else if (authStatusType == AuthStatusType.SUCCESS.getCode()){
            // SUCCESS is confirmed against the stored auth detail. An empty or unparsable detail
            // falls back to NONE and starts a new auth when context is an Activity.
            AppHttpResultHandler httpResultHandler = new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object obj, JsonObject allResult) {
                    super.onSuccess(obj, allResult);
                    if(obj != null && !StringUtil.isEmpty(obj.toString())) {
                        UserAuthDetailDTO mUserAuthDetailDTO = GsonUtil.jsonToBean(obj.toString(), UserAuthDetailDTO.class);
                        if (mUserAuthDetailDTO == null) {
                            //认证失败重新认证
                            if (context instanceof Activity) {
                                openPersonalAuth(context,AuthStatusType.NONE.getCode(),fromData);
                            }
                            return;
                        }

                        // With fromData true, a confirmed SUCCESS opens nothing.
                        if(!fromData) {
                            Intent intent = new Intent(context, PersonalAuthSuccessActivity.class);
                            if (!(context instanceof Activity)) {
                                // Starting an activity from a non-Activity context requires
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }else{
                        //认证失败重新认证
                        if (context instanceof Activity) {
                            openPersonalAuth(context,AuthStatusType.NONE.getCode(),fromData);
                        }
                    }
                }

                @Override
                public boolean onFail(JsonObject allResult) {
                    // Failures go to the base handler and no screen is opened.
                    return super.onFail(allResult);
                }
            };
            //请求详情判断是否认证
            getUserAuthDetail(context,httpResultHandler);
        }else if (authStatusType == AuthStatusType.FAIL.getCode()){
            //认证失败重新认证
            hasAuthenticated = false;
            // Like the NONE branch, this cast requires context to be an Activity.
            PersonalAuthApi.reAuth((Activity) context);
        }
        // 准备跳转
        if (hasAuthenticated) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 获取自己的认证信息
     * @param context
     */
    public static void getUserAuthDetail(Context context, AppHttpResultHandler httpResultHandler){
        // Shared by the SUCCESS check and reAuth; each caller's handler decides what to do with
        // the detail JSON.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/info");
        AppHttpUtils.getJson(context, url, httpResultHandler);
    }


    /**
     * 重新认证
     * @param activity
     */
    public static void reAuth(final Activity activity){
        final AppHttpResultHandler httpResultHandler = new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object obj, JsonObject allResult) {
                super.onSuccess(obj, allResult);
                // A null, empty or unparsable detail starts nothing and leaves the activity open.
                if(obj != null && !StringUtil.isEmpty(obj.toString())) {
                    UserAuthDetailDTO mUserAuthDetailDTO = GsonUtil.jsonToBean(obj.toString(), UserAuthDetailDTO.class);
                    if (mUserAuthDetailDTO == null) {
                        return;
                    }
                    AliAuthUtils.startAuth(activity,null);
                    // Finishing after startAuth closes the calling screen, such as
                    // PersonalAuthFailActivity, once the new auth has been started.
                    activity.finish();
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }
        };
        getUserAuthDetail(activity,httpResultHandler);
    }

    /**
     * 获取认证信息失败的原因
     * @param context
     * @param authType
     * @param httpResultHandler
     */
    public static void getAuthFailReason(Context context,int authType,AppHttpResultHandler httpResultHandler){
        // authType is appended to the path, so TYPE_PERSONAL gives .../auth-fail_reasons/1.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/auth-fail_reasons/"+authType);
        AppHttpUtils.getJson(context, url, httpResultHandler);
    }
}
