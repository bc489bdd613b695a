/*
 * Exposes the address component's router-callable entry points: it stores parsed component config
 * per instance id, returns the address view fragment registered for an id, and opens the address
 * list page either directly or only after a login call through the router succeeds. Results that
 * are reported go back through RouterCallback.Result, with code 0 on success and 1 when the
 * fragment lookup throws.
 */
package com.pelnetro.bigapp.component.accomponentitemaddress;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemaddress.activity.MyAddressListActivity;
import com.pelnetro.bigapp.component.accomponentitemaddress.api.MyAddressApi;
import com.pelnetro.bigapp.component.accomponentitemaddress.view.AddressViewFragment;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {
    /**
     * The raw config goes to ComponentConfigLoader first, then is parsed and stored under its
     * instance id so a later getView with that id can find the module; the callback reports code 0
     * once storing is done.
     */
    public void onReceiveConfigData(final Context context, final RouterCallback<View> back, String componentConfig) {
        Log.i("ACComponentCarousel", "onReceiveConfigData componentConfig: " + componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds OptionsDTO
        // inside the DTO rather than a generic map.
        CommonModuleDTO<OptionsDTO> commonModuleDTO = GsonUtil.jsonToBean(componentConfig, new TypeToken<CommonModuleDTO<OptionsDTO>>() {
        }.getType());
        ModuleManager.setConfig(commonModuleDTO.getInstanceId(), commonModuleDTO);
        back.callback(new RouterCallback.Result(0, null, null));
    }

    /**
     * Any exception from the lookup becomes a result with code 1 and the exception's message and
     * no data; otherwise the result carries code 0 and the fragment.
     */
    public void getView(final Context context, final RouterCallback<Fragment> back, String id) {
        RouterCallback.Result result;
        try {
            AddressViewFragment viewFragment = ModuleManager.getModule(id,AddressViewFragment.class);
            result = new RouterCallback.Result(0, null, viewFragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result(1, e.getMessage(), null);
        }
        back.callback(result);
    }

    public void updateData(String id) {

    }

    public void startAction(final Context context, final RouterCallback<Boolean> back) {
        final String uri = "ACComponentLogin://method/login";
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                // Boolean.TRUE.equals treats both null and false data as a failed login, so the
                // page opens only on an explicit true.
                if (Boolean.TRUE.equals(result.getData())) {           //登录成功则打开地址页
                    // The cast requires the caller's context to be an Activity; any other Context
                    // throws ClassCastException.
                    MyAddressListActivity.startActionForResult((Activity) context, MyAddressApi.REQUEST_CODE_MANAGE_ADDRESS, MyAddressApi.RECEIPT_MANAGE);
                }
            }
        });
    }

    /**
     * 打开收货地址页面
     * @param context
     * @param back
     * @param type
     * @param extra
     * @param requestCode
     */
    public void startListPage(Context context, RouterCallback<View> back, int type, String extra, int requestCode) {
        // Like startAction, this needs an Activity context; requestCode, extra and type are passed
        // straight through to the list page.
        MyAddressListActivity.startActionForResult((Activity)context, requestCode,extra,type);

    }
}
