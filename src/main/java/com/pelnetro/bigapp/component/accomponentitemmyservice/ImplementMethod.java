/*
 * Router entry points that hand out and configure MyServiceFragment instances. Instances are
 * fetched from ModuleManager by instance id. Configuration arrives either as JSON in
 * onReceiveConfigData, or is built from a custom parameter in getCustomParamsView. The two view
 * methods report to the callback with code 0 and the fragment on success, or code 1 and the
 * exception message on failure.
 */
package com.pelnetro.bigapp.component.accomponentitemmyservice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemmyservice.bean.MyServiceConfigDTO;
import com.pelnetro.bigapp.component.accomponentitemmyservice.bean.MyServiceOptionsDTO;
import com.pelnetro.bigapp.component.accomponentitemmyservice.view.MyServiceFragment;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {
    /**
     * 接收配置数据
     * @param context   上下文
     * @param callback  回调
     * @param data      配置数据
     */
    public void onReceiveConfigData(Context context, final RouterCallback<View> callback, String data) {
        // The app-level config is handled first, then the same JSON is parsed into the fragment's
        // DTO.
        ComponentConfigLoader.handleAppConfig(data);

        final MyServiceConfigDTO configDto = GsonUtil.jsonToBean(data, MyServiceConfigDTO.class);
        // The fragment is looked up by the instanceId inside the JSON. The callback is not invoked
        // in this method.
        final MyServiceFragment myServiceFragment = ModuleManager.getModule(configDto.getInstanceId(),
                MyServiceFragment.class);
        myServiceFragment.setConfigDto(configDto);
    }

    /**
     * 获取view
     * @param context   上下文
     * @param param     参数
     * @param callback  回调
     */
    public void getView(Context context, RouterCallback<Fragment> callback, String param) {
        RouterCallback.Result<Fragment> rs;
        try {
            // param is used as the instance id.
            rs = new RouterCallback.Result<>(0, null,
                    ModuleManager.getModule(param, MyServiceFragment.class));
        } catch (Exception e) {
            e.printStackTrace();
            rs = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        // The callback is called exactly once, on either path.
        callback.callback(rs);
    }

    /**
     * 更新数据
     * @param instanceId    实例id
     */
    public void updateData(String instanceId) {
        // There is no try block here, so lookup or update exceptions reach the caller.
        final MyServiceFragment myServiceFragment = ModuleManager.getModule(instanceId, MyServiceFragment.class);
        myServiceFragment.updateData();
    }

    /**
     * 获取view
     * @param context       上下文
     * @param callback      回调
     * @param instanceId    实例id
     * @param customParam   自定义参数
     */
    public void getCustomParamsView(Context context, RouterCallback<Fragment> callback,
                                    String instanceId, String customParam) {
        RouterCallback.Result<Fragment> rs;
        try {
            MyServiceFragment myServiceFragment = ModuleManager.getModule(instanceId, MyServiceFragment.class);
            // The new config holds only the instance id and customParam as the position id.
            MyServiceConfigDTO configDto = new MyServiceConfigDTO();
            configDto.setInstanceId(instanceId);
            MyServiceOptionsDTO options = new MyServiceOptionsDTO();
            options.setPositionId(customParam);
            configDto.setOptions(options);
            myServiceFragment.setConfigDto(configDto);
            rs = new RouterCallback.Result<>(0, null, myServiceFragment);
        } catch (Exception e) {
            e.printStackTrace();
            rs = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(rs);
    }
}
