/*
 * Static helpers for the device flow: they list, delete and verify the user's devices. Each builds
 * its URL with CommonConfig.getUrl and passes the caller's AppHttpResultHandler straight to
 * AppHttpUtils, so all result and error handling belongs to the caller.
 */
package com.pelnetro.bigapp.component.accomponentlogin.api;

import android.content.Context;

import com.pelnetro.common.params.FaceAuthParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

import java.util.List;

public class NewDeviceApi {

    public static void getList(Context context, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user-use-device/list");
        AppHttpUtils.getJson(context, url, appHttpResultHandler);
    }

    public static void deleteDevice(Context context, String uuid, AppHttpResultHandler appHttpResultHandler) {
        // The uuid is appended to the path as given; a null uuid becomes the text "null" in the
        // URL.
        String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user-use-device/" + uuid);
        AppHttpUtils.deleteJson(context, url, appHttpResultHandler);
    }

    public static void getVertifyList(Context context, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user-use-device/list-vertify");
        AppHttpUtils.getJson(context, url, appHttpResultHandler);
    }


    public static void sendVertifyCode(Context context, AppHttpResultHandler appHttpResultHandler){
        String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user-use-device/send-vertify-code");
        AppHttpUtils.getJson(context,url,appHttpResultHandler);
    }

    public static void vertifyCode(Context context,String code,AppHttpResultHandler appHttpResultHandler){
        // The code is placed in the path itself, not in a query or body, and is sent with GET.
        String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user-use-device/vertify-code/" + code);
        AppHttpUtils.getJson(context,url,appHttpResultHandler);
    }

    public static void vertifyFace(Context context,List<String> data , AppHttpResultHandler appHttpResultHandler){
        // The picture strings go into FaceAuthParams' picture list. This is the only request in
        // this class that sends a body, and the only one that passes a loading label argument.
        FaceAuthParams params = new FaceAuthParams();
        params.setPicList(data);
        String url = CommonConfig.getUrl( "/tongplatform/base/user-authentication/v1/user-auth/baiduface-recognition-device");
        AppHttpUtils.postJson(context,url,params,appHttpResultHandler,"");
    }
}
