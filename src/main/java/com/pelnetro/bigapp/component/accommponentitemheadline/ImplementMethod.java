/*
 * Router entry points for the headline component. Each looks up the HeadlineViewFragment
 * registered for an instance id through ModuleManager. getView hands that fragment to the router
 * callback. onReceiveConfigData parses the config JSON, stores it on the fragment and starts a
 * headline request. updateData asks the fragment to reload.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.HeadLineBriefDTO;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.HeadlineDTO;
import com.pelnetro.bigapp.component.accommponentitemheadline.view.HeadlineViewFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

public class ImplementMethod {

    /**
     * @param context    上下文
     * @param callback   回调方法
     * @param instanceId 组件实例id
     */
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        // The callback runs exactly once. On success it gets code 0, a null message and the
        // fragment. On failure it gets code 1, the exception message and no fragment.
        RouterCallback.Result<Fragment> result;
        try {

            Fragment fragment = ModuleManager.getModule(instanceId, HeadlineViewFragment.class);
            result = new RouterCallback.Result<>(0,
                    null,  //成功时可为null
                    fragment);
        } catch (Exception e) {
            e.printStackTrace();
            //失败时fragment为null
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    /**
     * 承载的基本配置项，仅仅更新配置，刷新视图不是该方法实现
     *
     * @param context
     * @param callback
     * @param componentConfig 组件配置json
     */
    public void onReceiveConfigData(Context context, RouterCallback callback, String componentConfig) {
        Log.d("ACComponentIndexTab", "onReceiveConfigData componentConfig: " + componentConfig);
        // The raw config string goes to the shared loader before it is parsed into this
        // component's HeadlineDTO.
        ComponentConfigLoader.handleAppConfig(componentConfig);

        HeadlineDTO configDto = GsonUtil.jsonToBean(componentConfig, HeadlineDTO.class);

        HeadlineViewFragment headlineViewFragment =
                ModuleManager.getModule(configDto.getInstanceId(), HeadlineViewFragment.class);
        // This only stores the config. The fragment reads it when it builds its view or reloads,
        // so the view is not refreshed here.
        headlineViewFragment.setConfigDto(configDto);

        initData(context, configDto);

    }

    /**
     * Returns without a request when the context is null or the config has no options. Otherwise
     * getBriefList stores a successful reply under its request URL, so the fragment's own request
     * for the same position can be answered from the page cache.
     */
    private void initData(Context mContext, HeadlineDTO configDto) {
        String baseUrl = CommonConfig.getServiceUrl();
        if (mContext == null) {
            return;
        }
        if (configDto != null && configDto.getOptions() != null) {
            AppHeadlineAPI.getInstance(baseUrl).getBriefList(mContext, configDto.getOptions().getPositionId(),
                    configDto.getInstanceId(),
                    new AppHeadlineAPI.AppResultHandler<List<HeadLineBriefDTO>>() {
                @Override
                public void onSuccess(List<HeadLineBriefDTO> result) {


                }

                @Override
                public void onFail() {
                    super.onFail();

                }
            });
        }
    }

    /**
     * 只需要刷新数据的情况
     *
     * @param instanceId
     */
    public void updateData(String instanceId) {

        // Reloads by running the fragment's getData again, with the config it already holds.
        HeadlineViewFragment headlineViewFragment = ModuleManager.getModule(instanceId, HeadlineViewFragment.class);

        headlineViewFragment.updateData();

    }
}
