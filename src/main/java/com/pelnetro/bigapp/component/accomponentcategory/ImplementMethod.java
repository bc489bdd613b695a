/*
 * Acts as the category component's router entry points. Configuration pushed in through
 * onReceiveConfigData is parsed into a ModuleOptionsDTO and stored in ModuleManager under its
 * instance id, its style is copied into ServiceCategoryActivity's static field, and any navigation
 * bar section is forwarded to the module it names. The view methods later read the stored
 * configuration for an instance id to choose which category fragment to return. When nothing is
 * stored for the instance, they fall back to parsing ModuleManager's raw config string.
 */
package com.pelnetro.bigapp.component.accomponentcategory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.uri.ACUri;
import com.google.gson.Gson;
import com.pelnetro.bigapp.component.accomponentcategory.activity.ServiceCategoryActivity;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.bigapp.component.accomponentcategory.fragment.CategoryFragment;
import com.pelnetro.bigapp.component.accomponentcategory.v2.CategoryFragmentV2;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {

    /**
     * Reports through the callback once, after the try/catch: code 0 with the fragment, or code 1
     * with the exception message. A configuration that is still null makes getOptions throw, so it
     * ends up as code 1. Style "2" selects CategoryFragmentV2; any other style, or no options,
     * selects CategoryFragment.
     */
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        Fragment fragment = null;
        RouterCallback.Result<Fragment> result = null;
        try {
            // The object registered by creatMoreInstance is used first; the raw config string is
            // parsed only when nothing is stored.
            ModuleOptionsDTO optionsDto = (ModuleOptionsDTO) ModuleManager.getConfig(instanceId);
            if(optionsDto == null){
                optionsDto = GsonUtil.jsonToBean(ModuleManager.getConfigStr(instanceId), ModuleOptionsDTO.class);
            }
            if(optionsDto.getOptions()!=null && "2".equals(optionsDto.getOptions().getStyle())){
                fragment = ModuleManager.getModule(instanceId, CategoryFragmentV2.class);
            }else {
                fragment = ModuleManager.getModule(instanceId, CategoryFragment.class);
            }
            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
         callback.callback(result);
    }

    /**
     * Follows the same steps as getView, with the same fragment choice and result codes.
     */
    public void getInstanceView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        Fragment fragment = null;
        RouterCallback.Result<Fragment> result = null;
        try {
            ModuleOptionsDTO optionsDto = (ModuleOptionsDTO) ModuleManager.getConfig(instanceId);
            if(optionsDto == null){
                optionsDto = GsonUtil.jsonToBean(ModuleManager.getConfigStr(instanceId), ModuleOptionsDTO.class);
            }
            if(optionsDto.getOptions()!=null && "2".equals(optionsDto.getOptions().getStyle())){
                fragment = ModuleManager.getModule(instanceId, CategoryFragmentV2.class);
            }else {
                fragment = ModuleManager.getModule(instanceId, CategoryFragment.class);
            }
            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    public void onReceiveConfigData(RouterCallback callback, String componentConfig) {
        Log.d("ACComponentCategorygyb","onReceiveConfigData componentConfig: "+componentConfig);
        long start = System.currentTimeMillis();
        // A null parse means nothing is stored or forwarded.
        ModuleOptionsDTO optionsDto = GsonUtil.jsonToBean(componentConfig, ModuleOptionsDTO.class);
        long end = System.currentTimeMillis();
        Log.d("ACComponentIndexTab", end - start + "ms");
        if (optionsDto != null) {
            ComponentConfigLoader.handleAppConfig(componentConfig);
            // Parses the string again and registers it, which is what later lets the view methods
            // find the options by instance id.
            creatMoreInstance(componentConfig);

            //有导航栏配置时转发给对应模块
            if (optionsDto.getOptions() != null && optionsDto.getOptions().getNavigationBar() != null) {
                handlerNavigationBean(optionsDto.getOptions().getNavigationBar());
            }
        }
    }

    public void startServiceCategoryPage(RouterCallback callback,Context context,@RouterParam("positionId") String positionId, @RouterParam("count") String count){
    }

    private void handlerNavigationBean(ComponentNavigationDTO navigationBarBean) {
        Gson gson = new Gson();
        String gsonString = gson.toJson(navigationBarBean);
        String url = navigationBarBean.getModuleId() + "://method/onReceiveConfigData?componentConfig=" + gsonString;
        ACUri acUri = new ACUri(url);
        ACRouter.getACRouter().getmClient().invoke(acUri, new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
    }

    /**
     * Only reached after onReceiveConfigData has checked that the same string parses to non-null.
     * The style goes into a static field, so the most recently received configuration sets it for
     * the whole ServiceCategoryActivity class.
     */
    private void creatMoreInstance(String componentConfig) {
        ModuleOptionsDTO optionsDto = GsonUtil.jsonToBean(componentConfig, ModuleOptionsDTO.class);
        String instanceId = optionsDto.getInstanceId();
        ModuleManager.setConfig(instanceId,optionsDto);
        if (optionsDto.getOptions() != null) {
            ServiceCategoryActivity.style = optionsDto.getOptions().getStyle();
        }
    }
}
