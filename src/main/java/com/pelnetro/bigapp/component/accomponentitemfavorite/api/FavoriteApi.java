/*
 * Static wrappers over the favorites REST endpoints. Each one builds its URL with
 * CommonConfig.getUrl and posts the given params object as JSON through AppHttpUtils, delivering
 * the outcome to the caller's handler. The class holds no state. The favorite-list path is the
 * same one the list fragment uses as its service URL.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.api;

import android.content.Context;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.innochina.core.entity.params.base.FavoritePageParams;
import com.pelnetro.innochina.core.entity.params.base.FavoriteParams;

public class FavoriteApi {


    /** 获取收藏列表 */
    public static void getFavoriteList(Context context,FavoritePageParams params, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/business/content/v1/social-favorite/favorite-list");
        AppHttpUtils.postJson(context, url, params, appHttpResultHandler);
    }

    /** 一键清空 */
    public static void oneKeyClearFavoriteList(Context context,FavoriteParams params, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/business/content/v1/social-favorite/clear-favorite-list");
        AppHttpUtils.postJson(context, url, params, appHttpResultHandler);
    }

    /** 多选取消资源 */
    public static void multiCancelFavoriteList(Context context,FavoriteParams params, AppHttpResultHandler appHttpResultHandler) {
        // The list fragment calls this with a single resource id to delete one invalid favorite.
        String url = CommonConfig.getUrl("/tongplatform/business/content/v1/social-favorite/multi-select-cancel");
        AppHttpUtils.postJson(context, url, params, appHttpResultHandler);
    }

    /** 收藏资源 */
    public static void addFavorite(Context context,FavoriteParams params, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/business/content/v1/social-favorite/favorite");
        AppHttpUtils.postJson(context, url, params, appHttpResultHandler);
    }
}
