/*
 * Fetches the signed-in user's enterprise authentication status from the server and opens the
 * screen that matches it. The one-argument openEnterpriseAuth sends a GET whose path ends in
 * TYPE_ENTERPRISE and reads "authStatus" from the response payload. It then passes the parsed code
 * to the two-argument overload, which starts one of three certification activities. Callers that
 * already know the status can call the overload directly and skip the request.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity.CertificationEnterpriseActivity;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity.CertificationEnterpriseProcessActivity;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity.CertificationEnterpriseSuccessActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;

public class EnterpriseAuthApi {

    /**
     * Appended as the last path segment of the status URL, so the request path ends in "/info/5".
     */
    public static final int TYPE_ENTERPRISE = 5;

    /**
     * 判断企业的认证类型,并打开对应的认证界面
     * @param activity
     */
    public static void openEnterpriseAuth(final Context activity) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/info/" + TYPE_ENTERPRISE);
        AppHttpUtils.getJson(activity, url, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object object, JsonObject allResult) {
                super.onSuccess(object, allResult);
                // The payload is re-parsed from its toString form; a null payload leaves
                // jsonObject null, and both cases fall through to the empty-status branch below.
                JsonObject jsonObject = object == null ? null : GsonUtil.getJsonObject(object.toString());
                String statusStr=null;
                // A missing key and an explicit JSON null both leave statusStr null.
                if(jsonObject != null && jsonObject.has("authStatus")&&!jsonObject.get("authStatus").isJsonNull())
                {
                    statusStr = jsonObject.get("authStatus").getAsString();
                }
                // A null or empty status is treated as AuthStatusType.NONE, so the user is sent to
                // the blank certification form.
                if(StringUtil.isEmpty(statusStr))
                {
                    openEnterpriseAuth(activity, AuthStatusType.NONE.getCode());
                }else{
                    // A numeric string such as "2" becomes 2 and is matched against the
                    // AuthStatusType codes by the overload.
                    int authStatus = Integer.valueOf(statusStr);
                    openEnterpriseAuth(activity, authStatus);
                }

            }
        });
    }

    /**
     * 判断企业的认证类型,并打开对应的认证界面
     * @param activity
     * @param authStatus 认证类型
     */
    public static void openEnterpriseAuth(Context activity, int authStatus){


        // NONE and FAIL open the same form and differ only by the flag (false, or true after a
        // rejection). A code that matches none of the four types opens nothing.
        if(authStatus==AuthStatusType.NONE.getCode()){
            //待认证，进入认证页面
            CertificationEnterpriseActivity.startAction(activity, false);
        }else if(authStatus==AuthStatusType.CERTIFICATING.getCode()){
            //认证中
            CertificationEnterpriseProcessActivity.startAction(activity);
        }else  if(authStatus==AuthStatusType.FAIL.getCode()){
            //认证拒绝
            CertificationEnterpriseActivity.startAction(activity, true);
        }else  if(authStatus==AuthStatusType.SUCCESS.getCode()){
            //认证通过
            CertificationEnterpriseSuccessActivity.startAction(activity);
        }
    }

}
