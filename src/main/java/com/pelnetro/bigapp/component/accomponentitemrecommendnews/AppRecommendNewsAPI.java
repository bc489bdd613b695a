/*
 * Fetches recommended article categories for one position, optionally replaying a cached copy
 * first and then always requesting fresh data over HTTP. The URL built from the common service URL
 * and the positionId query doubles as the PageCache key, so a response saved by one call is what a
 * later call for the same position reads back. Results reach the caller through an
 * AppResultHandler, which may see onSuccess twice on a cache hit. System failures also post a
 * HomeNetErrorEvent on the default EventBus.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.ArticleCategoryRcmdDTO;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppRecommendNewsAPI {

    private static AppRecommendNewsAPI instance = new AppRecommendNewsAPI();

    private static String mServiceUrl;

    private AppRecommendNewsAPI() {
    }

    public static AppRecommendNewsAPI getInstance(String serviceUrl) {
        // Each call overwrites the shared static, and the same single instance is returned
        // regardless of the argument.
        mServiceUrl = serviceUrl;
        return instance;
    }

    public <T> void getData(final Context context,
                            boolean isLoadCache,
                            String positionId,
                            final String instanceId,
                            final AppResultHandler<T> appResultHandler,
                            String... loadingMsgs) {

        // Only the first optional message is used; with none given, null is passed on to the HTTP
        // call.
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }
        final String serviceUrl =
                CommonConfig.getServiceUrl() + "/tongplatform/business/content/v1/article-recomm/list-index-article-category" + "?positionId=" + positionId;
        // 从缓存中获取数据显示
        final PageCache pageCache = PageCache.get(context);
        String resultCache = pageCache.getString(serviceUrl);
        // The cached list is delivered before the request starts, so callers get data at once. A
        // cache parse failure reports the exception and calls onFail, yet the request below still
        // runs.
        if (isLoadCache && resultCache != null) {
            try {
                List<ArticleCategoryRcmdDTO> list =
                        (List<ArticleCategoryRcmdDTO>) GsonUtil.jsonToBean(resultCache,
                                new TypeToken<List<ArticleCategoryRcmdDTO>>() {
                                }.getType());
                appResultHandler.onSuccess((T) list);
            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
                appResultHandler.onFail();
            }

        }

        AppHttpUtils.getJson((Activity) context, serviceUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                String resultStr = result.toString();
                PageCache pageCache = PageCache.get(context);
                // The raw response is cached before parsing, so even a payload that then fails to
                // parse replaces the previous cache entry.
                pageCache.saveString(serviceUrl, resultStr);
                List<ArticleCategoryRcmdDTO> list = null;
                try {
                    list = (List<ArticleCategoryRcmdDTO>) GsonUtil.jsonToBean(resultStr,
                            new TypeToken<List<ArticleCategoryRcmdDTO>>() {
                            }.getType());
                    appResultHandler.onSuccess((T) list);
                } catch (Exception e) {
                    BugReporter.getInstance().postException(e);
                    appResultHandler.onFail();
                }
            }

            @Override
            public void onFail(String message) {
                appResultHandler.onFail();
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                HomeNetErrorEvent homeNetErrorEvent = new HomeNetErrorEvent();
                homeNetErrorEvent.setInstanceId(instanceId);
                // Checked at failure time, so it reflects data saved by any earlier successful
                // call for this URL.
                homeNetErrorEvent.setHasCache(!TextUtils.isEmpty(PageCache.get(context).getString(serviceUrl)));
                EventBus.getDefault().post(homeNetErrorEvent);
                appResultHandler.onFail();
                return true;
            }
        }, loadingMsg);

    }

}
