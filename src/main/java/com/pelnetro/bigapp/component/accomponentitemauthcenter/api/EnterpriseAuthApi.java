/*
 * Sends JSON GET requests for enterprise authentication data and passes each response to the
 * caller's handler without inspecting it.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.api;

import android.content.Context;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

public class EnterpriseAuthApi {
    /**
     * 获取用户认证成功的详细信息
     *
     * @param context
     * @param appHttpResultHandler
     */
    public static void getAuthSuccessDetail(Context context, AppHttpResultHandler appHttpResultHandler) {
        // Neither request carries an id or query in its URL; both are plain GETs on fixed paths
        // built by CommonConfig.getUrl.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth/app/enterAuth/get/mask-enterpriseInfo");
        AppHttpUtils.getJson(context, url, appHttpResultHandler);
    }

    /**
     * 获取审核失败原因
     */
    public static void getAuthFailReason(Context context, AppHttpResultHandler appHttpResultHandler) {
        // Unlike AuthCenterApi.getAuthFailReason, this fail-reason request takes no component id.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth/app/enterAuth/getByUserId");
        AppHttpUtils.getJson(context, url, appHttpResultHandler);
    }

}
