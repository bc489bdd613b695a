/*
 * Acts as the router entry point for the search bar component. getView looks up the
 * SearchBarFragment registered under an instance id through ModuleManager and hands it to the
 * callback with code 0, or with code 1 and the exception message if the lookup throws.
 * onReceiveConfigData parses a JSON config into a ComponentNavigationDTO and pushes it onto the
 * fragment registered under that config's own instance id.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.bean.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment.SearchBarFragment;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {

    /**
     * 获取搜索栏目
     */
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId){
        // Both branches assign result, so the callback runs once whether the lookup succeeds or
        // throws.
        RouterCallback.Result<Fragment> result;
        try {
            SearchBarFragment moduleFragment = ModuleManager.getModule(instanceId, SearchBarFragment.class);
            result = new RouterCallback.Result<>(0, null, moduleFragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    public void onReceiveConfigData(RouterCallback callback, String componentConfig){
        Log.i("InfoLog", "componentConfig:" + componentConfig);
        // There is no try here, unlike getView, so a parse or lookup failure propagates to the
        // caller.
        ComponentNavigationDTO componentNavigationDTO = GsonUtil.jsonToBean(componentConfig, ComponentNavigationDTO.class);
        SearchBarFragment searchBarFragment = ModuleManager.getModule(componentNavigationDTO.getInstanceId(), SearchBarFragment.class);
        searchBarFragment.setConfigDto(componentNavigationDTO);
    }

}
