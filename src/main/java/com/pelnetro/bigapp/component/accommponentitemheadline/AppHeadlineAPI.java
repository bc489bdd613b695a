/*
 * Loads the headline list for a position id and hands it to an AppResultHandler, first from the
 * page cache and then from the network. getInstance stores the server base URL in a static field
 * that every caller shares, so getBriefList uses whichever URL was passed last. The full request
 * URL is also the cache key. A successful network reply is saved under it, and a system failure
 * checks it to report whether cached data exists.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.HeadLineBriefDTO;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppHeadlineAPI {

    /**
     * The position id is appended right after "positionId=". The base URL, this path and the id
     * together form both the request URL and the cache key.
     */
    public static final String GET_BRIEF_LIST =
            "/tongplatform/common/generalconfig/v1/headlines/list?positionId=";

    //单例
    private static AppHeadlineAPI instance = new AppHeadlineAPI();
    private static String mServiceUrl;

    //单例模式,私有构造方法
    private AppHeadlineAPI() {

    }

    //单例模式,获取AppHeadlineAPI实例
    public static AppHeadlineAPI getInstance(String serverUrl) {
        mServiceUrl = serverUrl;
        return instance;
    }

    /**
     * 请求得到首页头条列表接口
     */
    public <T> void getBriefList(final Context context, String positionId,String instanceId,
                                          final AppResultHandler<T> appResultHandler, String... loadingMsgs) {
        String loadingMsg = null;
        // Only the first optional loading message is used. With none given, it stays null.
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }
        final String serviceUrl = mServiceUrl + GET_BRIEF_LIST + positionId;
        String resultCache = PageCache.get(context).getString(serviceUrl);
        // A cached copy is delivered at once, and the network request below still runs. A caller
        // can therefore get onSuccess twice: first the cached list, then the fresh one.
        if (resultCache != null) {
            try {
                List<HeadLineBriefDTO> list = GsonUtil.jsonToBean(resultCache, new TypeToken<List<HeadLineBriefDTO>>() {
                }.getType());
                // The cast is unchecked, so T must be a List of HeadLineBriefDTO for callers to
                // use the result.
                appResultHandler.onSuccess((T)list);

            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
                appResultHandler.onFail();
            }
        }
        AppHttpUtils.getJson(context, serviceUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // A null payload is passed on as a successful null, and nothing is cached.
                if (result == null) {
                    appResultHandler.onSuccess(null);
                    return;
                }
                String resultStr = result.toString();
                PageCache pageCache = PageCache.get(context);
                pageCache.getString(serviceUrl);
                // The raw JSON string is stored before it is parsed, so the cache holds what the
                // server sent whether or not it parses.
                pageCache.saveString(serviceUrl, resultStr);
                try {
                    List<HeadLineBriefDTO> list = GsonUtil.jsonToBean(resultStr, new TypeToken<List<HeadLineBriefDTO>>() {
                    }.getType());
                    appResultHandler.onSuccess((T)list);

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
                // hasCache is true only when a non-empty string is stored under this URL.
                homeNetErrorEvent.setHasCache(!TextUtils.isEmpty(PageCache.get(context).getString(serviceUrl)));
                EventBus.getDefault().post(homeNetErrorEvent);
                appResultHandler.onFail();
                return true;
            }
        }, loadingMsg);
    }

    /**
     * Both callbacks do nothing by default, so subclasses override only the ones they need.
     */
    public static abstract class AppResultHandler<T> {
        /**
         * 成功返回数据
         */
        public void onSuccess(T result) {

        }

        /**
         * 返回数据失败
         */
        public void onFail() {

        }

    }
}
