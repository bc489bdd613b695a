/*
 * Serves a common-service component through router calls: getView returns the fragment registered
 * under a key, updateData asks that fragment to refresh, and onReceiveConfigData parses a JSON
 * config and hands it to the fragment named by the config's instance id. ModuleManager.getModule
 * is the shared lookup tying the three together. After the config is set, initData posts a request
 * for the service list sized by the configured grid. A response that passes its checks is stored
 * in the page cache, keyed by the request's final URL.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.dto.CommonServiceDTO;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.view.CommonServiceViewFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.GsonUtil;

import java.util.HashMap;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

public class ImplementMethod {

    public void getView(Context context, RouterCallback<Fragment> routerCallback, String key) {
        RouterCallback.Result<Fragment> result;
        try {
            // Success is reported with code 0 and the fragment, and failure with code 1 and the
            // exception message, so the callback runs once either way.
            result = new RouterCallback.Result<>(0, null, ModuleManager.getModule(key, CommonServiceViewFragment.class));
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        routerCallback.callback(result);
    }

    public void updateData(String key) {
        // Unlike getView, an exception from this lookup is not caught and reaches the caller.
        CommonServiceViewFragment commonServiceViewFragment = ModuleManager.getModule(key, CommonServiceViewFragment.class);
        commonServiceViewFragment.updateData();
    }

    /**
     * onReceiveConfigData 接收配置数据
     *
     * @param context
     * @param routerCallback
     * @param componentConfig
     */
    public void onReceiveConfigData(final Context context, RouterCallback routerCallback, String componentConfig) {
        Log.d("ACComponentIndexTab", "onReceiveConfigData componentConfig: " + componentConfig);
        // The raw config goes to the app-level loader before it is parsed into the DTO.
        ComponentConfigLoader.handleAppConfig(componentConfig);
        final CommonServiceDTO serviceDTO = GsonUtil.jsonToBean(componentConfig, CommonServiceDTO.class);
        // The instance id inside the config decides which registered fragment receives it.
        CommonServiceViewFragment commonServiceViewFragment = ModuleManager.getModule(serviceDTO.getInstanceId(), CommonServiceViewFragment.class);
        commonServiceViewFragment.setConfigDto(serviceDTO);
        initData(context, serviceDTO);
    }
    /**
     *初始化数据
     * @param commonServiceDTO
     */
    private void  initData(final Context context, CommonServiceDTO commonServiceDTO) {
        if (context == null) {
            return;
        }
        if (commonServiceDTO == null || commonServiceDTO.getOptions() == null) {
            return;
        }
            int mColumn = commonServiceDTO.getOptions().getColumn();
            int mRow = commonServiceDTO.getOptions().getRow();
            // A column or row count of zero or less is treated as 1, so the grid is at least 1 by
            // 1.
            if (mColumn <= 0) {
                mColumn = 1;
            }
            if (mRow <= 0) {
                mRow = 1;
            }
            // One less than the cell count is requested; a 4 by 2 grid asks for 7 items, while a 1
            // by 1 grid gives 0 and sends no request.
            int count = mColumn * mRow - 1;
        if (count > 0) {
            HashMap<String, Object> postParams = new HashMap<>();
            postParams.put("positionId", commonServiceDTO.getOptions().getPositionId());
            postParams.put("pageSize", count);
            ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(context,
                UrlParam.reqListIndexSerVer.resetHost(CommonConfig.getServiceUrl()),
                JsonUtil.mapToJSON(postParams).toString(),
                new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse httpResponse) {
                        // Any exception while reading or caching the response is caught and
                        // ignored.
                        try {
                            String resultStr = httpResponse.getResponseString();
                            // The body is cached only if it is non-empty, comes from the server
                            // and carries code 1; otherwise nothing is written.
                            if (TextUtils.isEmpty(resultStr)) {
                                return;
                            }
                            if (!httpResponse.isServerResponse()) {
                                return;
                            }
                            if (httpResponse.getCode() != 1) {
                                return;
                            }
                            //保存数据到缓存
                            PageCache pageCache = PageCache.get(context);
                            String finalUrl = UrlParam.reqListIndexSerVer.getFinalUrl();
                            pageCache.getString(finalUrl);
                            // The newest successful response replaces whatever was stored under
                            // the same URL.
                            pageCache.saveString(finalUrl, resultStr);
                        } catch (Exception e) {

                        }
                    }
                });
        }
    }

}
