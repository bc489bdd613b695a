/*
 * Routes an in-app link by pageId. Only "103" is handled: it reads "id" from the JSON, opens a
 * news detail page from a configured URL template and returns true; any other id returns false.
 */
package com.pelnetro.common.html;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;

/**
 * 功能: 处理内部链接
 */
public class InnerLinkUtils {

    public static boolean handleInnerLink(Context context,String pageId , JsonObject jsonObject) {
        // pageId must not be null, since equals is called on it.
        if (pageId.equals("103")) {
            String recomId = JsonObjectGetValueUtils.getString(jsonObject, "id", null);
            new NewsViewWrapper(context).openDetail(recomId, CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"));
            return true;
        } else {
            return false;
        }
    }

}
