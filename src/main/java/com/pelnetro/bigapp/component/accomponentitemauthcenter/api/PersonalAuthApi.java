/*
 * Wraps personal authentication requests and the re-authentication flow. reAuth fetches the user's
 * authentication details for a component and converts them to a UserAuthDetailDTO. It then starts
 * the activity named by className, with the details as JSON under KEY_DATA, and finishes the
 * calling activity. The other methods only build URLs and hand the responses to the caller's
 * handler.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelnetro.innochina.entity.dto.user.auth.UserAuthDetailDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;

public class PersonalAuthApi {

    /**
     * 个人身份证认证
     */
    public final static int TYPE_PERSONAL = 1;


    /**
     * 获取用户认证成功的详细信息
     *
     * @param context
     * @param appHttpResultHandler
     */
    public static void getAuthSuccessDetail(Context context, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/mask-detail");
        AppHttpUtils.getJson(context, url, appHttpResultHandler);
    }

    /**
     * 获取审核失败原因
     *
     * @param context
     * @param componentId
     * @param appHttpResultHandler
     */
    public static void getAuthFailReason(Context context, int componentId, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/auth-fail_reasons/" + componentId);
        AppHttpUtils.getJson(context, url, appHttpResultHandler);
    }

    /**
     * 重新认证
     *
     * @param activity
     * @param componentId
     * @param className
     */
    public static void reAuth(Activity activity, int componentId, String className) {
        // Only success leads anywhere: onFail defers to the base handler, and no new activity
        // starts.
        AppHttpResultHandler appHttpResultHandler = new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object value, JsonObject allResult) {
                super.onSuccess(value, allResult);
                UserAuthDetailDTO mUserAuthDetailDTO = null;
                // A null or empty payload leaves the DTO null, and the intent is then sent without
                // KEY_DATA.
                if (value != null && !StringUtil.isEmpty(value.toString())) {
                    mUserAuthDetailDTO = GsonUtil.jsonToBean(value.toString(), UserAuthDetailDTO.class);
                }
                Intent intent = new Intent();
                // className must be a fully qualified activity class in the caller's package,
                // since setClassName resolves it against that context.
                intent.setClassName(activity, className);
                if (mUserAuthDetailDTO != null) {
                    intent.putExtra("KEY_DATA", GsonUtil.getJsonStr(mUserAuthDetailDTO));
                }
                // The caller is finished right after the launch, so the new screen takes its
                // place.
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }
        };
        // The int id becomes a path segment; for example, componentId 4 requests
        // .../user-auth/htm-info/4.
        getUserAuthInfo(activity, componentId + "", appHttpResultHandler);
    }

    /**
     * 获取用户认证的详细信息
     *
     * @param activity
     * @param componentId
     * @param appHttpResultHandler
     */
    public static void getUserAuthInfo(Context activity, String componentId, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/htm-info/" + componentId);
        AppHttpUtils.getJson(activity, url, appHttpResultHandler);
    }

}
