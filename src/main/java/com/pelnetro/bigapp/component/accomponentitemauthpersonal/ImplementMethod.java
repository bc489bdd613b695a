/*
 * Entry methods for the personal-auth component. onReceiveConfigData parses the component's JSON
 * config into a CommonModuleDTO and registers it with ModuleManager under its instance id.
 * startAuth opens the personal-auth screen through PersonalAuthApi.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.PersonalAuthApi;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

/**
 *
 * 实现个人认证组件的方法类
 *
 */
public class ImplementMethod {

    /**
     * The same JSON string is first passed to ComponentConfigLoader.handleAppConfig and then
     * parsed again for the module registry.
     */
    public void onReceiveConfigData(Context content,
                                    RouterCallback<View> callback,
                                    String componentConfig) {

        Log.i("ACComponentCarousel", "onReceiveConfigData componentConfig: " + componentConfig);

        //处理配置数据
        ComponentConfigLoader.handleAppConfig(componentConfig);

        // The anonymous TypeToken subclass keeps the generic type CommonModuleDTO<OptionsDTO>,
        // which a plain Class object would lose.
        CommonModuleDTO<OptionsDTO> dto = GsonUtil.jsonToBean(
                componentConfig,
                new TypeToken<CommonModuleDTO<OptionsDTO>>() {
                }.getType()
        );
        // A config without instanceId is still stored, under whatever key getInstanceId returns.
        ModuleManager.setConfig(dto.getInstanceId(), dto);

    }



    /**
     * Has an empty body: calling it changes nothing.
     */
    public void updateData(String moduleId) {

    }


    /**
     * 组件前台
     */
    public void getView(Context content, RouterCallback<Fragment> callback, String instanceId){

    }


    /**
     * Passes authStatus straight to PersonalAuthApi.openPersonalAuth.
     */
    public void startAuth(Activity activity, RouterCallback<Boolean> callback,int authStatus,int requestCode) {
        PersonalAuthApi.openPersonalAuth(activity, authStatus);
    }

}
