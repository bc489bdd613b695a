/*
 * Connects the user-info component to the router. It hands out the UserInfoViewFragment that
 * ModuleManager returns for each instance id and forwards refreshes and parsed config to that
 * fragment. It also turns the outcome of the sign-in HTTP call into a Boolean router result.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.SignInApi;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.UserInfoModuleDTO;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.view.UserInfoViewFragment;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod implements IntentBridge {
    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        // A failed module lookup is returned as code 1 with the exception message instead of being
        // thrown, so the callback is called exactly once on either path.
        RouterCallback.Result<Fragment> result;
        try {
            result = new RouterCallback.Result<Fragment>(0, null, ModuleManager.getModule(instanceId, UserInfoViewFragment.class));
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    @Override
    public void updateData(String instanceId) {
        // The refresh is delegated to the fragment that ModuleManager returns for this instance
        // id.
        ModuleManager.getModule(instanceId, UserInfoViewFragment.class).updateData();
    }

    @Override
    public void signin(Activity context, final RouterCallback<Boolean> callback) {
        // Every outcome reports code 0 and only the Boolean differs: true from onSuccess, false
        // from onFail or onSysFail. Each handler still calls the base handler after the router
        // callback.
        SignInApi.signIn(context, new AppHttpResultHandler() {
            @Override
            public boolean onFail(JsonObject allResult) {
                RouterCallback.Result<Boolean> resultBack = new RouterCallback.Result<Boolean>(0, null, false);
                callback.callback(resultBack);
                return super.onFail(allResult);
            }

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                RouterCallback.Result<Boolean> resultBack = new RouterCallback.Result<Boolean>(0, null, true);
                callback.callback(resultBack);
                super.onSuccess(result, allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                RouterCallback.Result<Boolean> resultBack = new RouterCallback.Result<Boolean>(0, null, false);
                callback.callback(resultBack);
                return super.onSysFail(allResult);
            }
        });
    }

    @Override
    public void onReceiveConfigData(RouterCallback callback, String componentConfig) {
        // The shared app config is applied before the component-specific DTO is parsed. The DTO's
        // own instanceId then picks which fragment receives it.
        Log.d("ACComponentIndexTab", "onReceiveConfigData componentConfig: " + componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);

        UserInfoModuleDTO configDto = GsonUtil.jsonToBean(componentConfig, UserInfoModuleDTO.class);
        UserInfoViewFragment instance = ModuleManager.getModule(configDto.getInstanceId(), UserInfoViewFragment.class);
        instance.setConfigDto(configDto);
    }
}
