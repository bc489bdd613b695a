/*
 * Loads carousel items for a position in a cache-then-network order. If a cached response exists
 * for the request URL, it is parsed and delivered at once. A network request follows, whose result
 * replaces the cache and is delivered again, so onSuccess can fire twice for one call. A system
 * failure posts a HomeNetErrorEvent with the instance id and whether a cache exists. The service
 * URL is static state, so getInstance must run with the right URL before getData.
 */
package com.pelnetro.bigapp.component.accomponentitemcarousel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemcarousel.dto.CarouselDetailDTO;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppCarouselAPI {

    //获取轮播图地址
    public static final String GET_APP_CAROUSEL_LIST = "/tongplatform/common/generalconfig/v1/carousels/search-by-position?positionId=";


    private static AppCarouselAPI instance = new AppCarouselAPI();

    /**
     * Shared by every caller; the latest getInstance call decides the base URL for all later
     * getData calls.
     */
    private static String mServiceUrl;

    private AppCarouselAPI() {

    }

    public static AppCarouselAPI getInstance(String serviceUrl) {
        mServiceUrl = serviceUrl;
        return instance;
    }



    /**
     * Only the first loading message is used; passing none gives a null message.
     */
    public <T> void getData(final Context context, String positionId, final String instanceId, final AppResultHandler<T> appResultHandler, final String... loadingMsgs) {
        String loadingMsg = null;
        if(loadingMsgs != null && loadingMsgs.length > 0){
            loadingMsg = loadingMsgs[0];
        }
        // The full URL is also the cache key: base "S" and position "7" give "S" + the list path +
        // "7"; a null positionId appends the text "null".
        final String serviceUrl = mServiceUrl + GET_APP_CAROUSEL_LIST + positionId;

        PageCache pageCache = PageCache.get(context);
        String resultCache = pageCache.getString(serviceUrl);
        if (resultCache != null) {
            // A cache parse error is reported but neither fails the handler nor stops the network
            // request below.
            try {
                List<CarouselDetailDTO> list = GsonUtil.jsonToBean(resultCache, new TypeToken<List<CarouselDetailDTO>>(){}.getType());
                appResultHandler.onSuccess((T)list);
            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
            }
        }

        AppHttpUtils.getJson(context, serviceUrl, new AppHttpResultHandler<Object>(){
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // A null result is stored and parsed as "[]", so the handler receives an empty
                // list.
                String json = result == null ? "[]" : result.toString();
                PageCache pageCache = PageCache.get(context);
                pageCache.getString(serviceUrl);
                // Saving happens before parsing, so the cache holds whatever the server sent even
                // if parsing fails below.
                pageCache.saveString(serviceUrl, json);
                try {
                    List<CarouselDetailDTO> list = GsonUtil.jsonToBean(json, new TypeToken<List<CarouselDetailDTO>>(){}.getType());
                    appResultHandler.onSuccess((T) list);
                } catch (Exception e) {
                    BugReporter.getInstance().postException(e);
                    appResultHandler.onFail();
                }
            }
            @Override
            public void onFail(String failMsg) {
                appResultHandler.onFail();
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                HomeNetErrorEvent event = new HomeNetErrorEvent();
                event.setInstanceId(instanceId);
                // hasCache is true only when a non-empty string is stored under this URL.
                event.setHasCache(!TextUtils.isEmpty(PageCache.get(context).getString(serviceUrl)));
                EventBus.getDefault().post(event);
                appResultHandler.onFail();
                return true;
            }
        }, loadingMsg);
    }



}
