/*
 * Router-invoked entry points for the container list tab module. onReceiveConfigData parses the
 * JSON config, forwards each navigation-bar addFunction item to its own module's
 * onReceiveConfigData through the router, hands the raw config to ComponentConfigLoader, and
 * registers the parsed options in ModuleManager under the config's instanceId. The getView,
 * getViewRefresh and getFixedView methods look up a HomeFragment by instanceId in ModuleManager.
 * Each of them answers its callback once, with code 0 and the payload on success or code 1 and the
 * exception message on any exception.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.LinearLayout;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.activity.HomeFragment;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto.ModuleOptionsDTO;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto.NavigationItemDTO;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        RouterCallback.Result<Fragment> result;
        try {
            // Any exception here, including one thrown by the fragment calls that follow, becomes
            // result code 1 with a null payload.
            HomeFragment baseFragment = ModuleManager.getModule(instanceId, HomeFragment.class);
            result = new RouterCallback.Result<Fragment>(0, null, baseFragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }
        // The callback is called after the try/catch, so it runs exactly once on both paths.
        callback.callback(result);
    }

    public void getViewRefresh(Context context, RouterCallback<Fragment> callback, String instanceId, boolean refreshEnable) {
        RouterCallback.Result<Fragment> result;
        try {
            HomeFragment baseFragment = ModuleManager.getModule(instanceId, HomeFragment.class);
            // If getModule returns null, this call throws and the catch reports code 1 instead of
            // returning a fragment.
            baseFragment.setRefreshEnable(refreshEnable);
            result = new RouterCallback.Result<Fragment>(0, null, baseFragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    public void onReceiveConfigData(final Context context, RouterCallback callback, String componentConfig) {
        Log.d("ACComponentIndexTabed", "onReceiveConfigData componentConfig: " + componentConfig);

        // Times only the JSON parse and logs the elapsed milliseconds.
        long startTime = System.currentTimeMillis();
        ModuleOptionsDTO componentConfigBean = GsonUtil.jsonToBean(componentConfig, ModuleOptionsDTO.class);
        Log.e("ACComponentIndexTab", (System.currentTimeMillis() - startTime) + "ms");
        // The config must contain options, because getOptions() is dereferenced here; a missing
        // navigation bar is handled inside handlerNavigationBean.
        handlerNavigationBean(context, componentConfigBean.getOptions().getNavigationBar());
        ComponentConfigLoader.handleAppConfig(context, componentConfig);
        // creatMoreInstance parses the same JSON again instead of reusing componentConfigBean.
        creatMoreInstance(componentConfig);
    }

    private void handlerNavigationBean(final Context context, ComponentNavigationDTO navigationBarBean) {
        if (navigationBarBean == null) {
            return;
        }

        if (navigationBarBean.getAddFunction() == null) {
            return;
        }

        for (NavigationItemDTO item : navigationBarBean.getAddFunction()) {
            String url = item.getModuleId() + "://method/onReceiveConfigData?componentConfig=" + GsonUtil.getJsonStr(item);
            ACUri acRUri = new ACUri(url);
            // Replies from the forwarded modules are ignored, so a failure in one item does not
            // stop the loop.
            ACRouter.getACRouter().getmClient().invoke(context, acRUri, new RouterCallback() {
                @Override
                public void callback(RouterCallback.Result result) {
                }
            });
        }
    }

    private void creatMoreInstance(String ComponentConfig) {
        ModuleOptionsDTO config = GsonUtil.jsonToBean(ComponentConfig, ModuleOptionsDTO.class);
        String instanceId = config.getInstanceId();
        // Keyed by the config's own instanceId, the same key the getView methods later pass to
        // ModuleManager.getModule.
        ModuleManager.setConfig(instanceId, config);
    }

    public void getFixedView(Context context, RouterCallback<LinearLayout> callback, String instanceId) {
        RouterCallback.Result<LinearLayout> result;
        try {
            HomeFragment baseFragment = ModuleManager.getModule(instanceId, HomeFragment.class);
            // Returns the fragment's fixed view rather than the fragment itself.
            result = new RouterCallback.Result<LinearLayout>(0, null, baseFragment.getFixedView());
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<LinearLayout>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }
}
