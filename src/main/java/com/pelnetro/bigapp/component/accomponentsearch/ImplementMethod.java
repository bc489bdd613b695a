/*
 * Router-invoked entry points for the search component: one hands out the search-bar fragment
 * registered for an instance id, one opens the search page directly, and two take a JSON component
 * configuration. The config path parses the JSON into a ComponentNavigationDTO, stores it in
 * ModuleManager under its instance id, and passes it to that instance's search-bar fragment.
 * startSearchPageByConfig relies on that step running before it starts SearchPageActivity with the
 * same instance id.
 */
package com.pelnetro.bigapp.component.accomponentsearch;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentsearch.bean.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accomponentsearch.fragment.SearchBarFragment;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {

    /**
     * Reports through the callback instead of returning, so the router caller always gets exactly
     * one Result, whether the lookup succeeds or throws.
     */
    public void getView(Context context, RouterCallback<Fragment> callback,
            String id) {
        RouterCallback.Result<Fragment> result;
        try {
            SearchBarFragment searchBarFragment = ModuleManager.getModule(id, SearchBarFragment.class);
            // Code 0 carries the fragment found for the id.
            result = new RouterCallback.Result<>(0, null, searchBarFragment);
        } catch (Exception e) {
            e.printStackTrace();
            // Code 1 carries the exception message and no fragment, so callers must check the code
            // before using the data.
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    /**
     * The callback is never invoked here; the activity is started from the given context.
     */
    public void startSearchPage(Context context, RouterCallback<Fragment> callback, String searchword, String type) {
        Intent intent = new Intent(context, SearchPageActivity.class);
        // Empty or null search words are left out of the intent, while "type" is always put, even
        // when null.
        if (!TextUtils.isEmpty(searchword)) {
            intent.putExtra("searchword", searchword);
        }
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    public void onReceiveConfigData(RouterCallback callback, String componentConfig) {
        Log.i("InfoLog", "componentConfig:" + componentConfig);
        ComponentNavigationDTO componentNavigationDTO = GsonUtil.jsonToBean(componentConfig, ComponentNavigationDTO.class);
        // SearchPageActivity reads this instance's config from ModuleManager
        ModuleManager.setConfig(componentNavigationDTO.getInstanceId(), componentNavigationDTO);
        // Hands the same parsed DTO to the fragment registered under this instance id, so its bar
        // can read the options later.
        SearchBarFragment searchBarFragment = ModuleManager.getModule(componentNavigationDTO.getInstanceId(), SearchBarFragment.class);
        searchBarFragment.setConfigDto(componentNavigationDTO);
    }


    public void startSearchPageByConfig(Context context, RouterCallback<Fragment> callback, String componentConfig) {
        // Runs first so the config is stored and pushed to the fragment before the activity that
        // reads it starts.
        onReceiveConfigData(callback, componentConfig);
        // The JSON is parsed again here only to read the instance id and the options' position id
        // for the intent.
        ComponentNavigationDTO componentNavigationDTO = GsonUtil.jsonToBean(componentConfig, ComponentNavigationDTO.class);
        String id = componentNavigationDTO.getInstanceId();
        Intent intent = new Intent(context, SearchPageActivity.class);
        intent.putExtra("KEY_INSTANCE_ID", id);
        intent.putExtra("positionId", componentNavigationDTO.getOptions().getPositionId());
        context.startActivity(intent);
    }
}
