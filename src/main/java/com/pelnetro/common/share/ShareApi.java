/*
 * Reports a finished share to the server: the share id, share type and category id are wrapped in
 * ShareParams and posted as JSON to the share-callback endpoint, and the outcome goes to
 * resultHandler.
 */
package com.pelnetro.common.share;

import android.content.Context;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

public class ShareApi {
 public static <T> void callback(Context context,String shareId,String shareType,String categoryId, AppHttpResultHandler<T> resultHandler){
     ShareParams params = new ShareParams();
     params.setShareId(shareId);
     params.setShareType(shareType);
     params.setCategoryId(categoryId);
     String url = CommonConfig.getUrl("/tongplatform/business/mall/v1/user/share/share-callback");
     AppHttpUtils.postJson(context,url,params,resultHandler);
 }

}
