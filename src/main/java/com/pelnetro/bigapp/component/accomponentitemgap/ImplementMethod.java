/*
 * Router entry points for the gap component. onReceiveConfigData parses a JSON config and
 * registers it with ModuleManager under its instance id. getView later looks up the ItemGapFrament
 * for an id and hands it to the router callback.
 */
package com.pelnetro.bigapp.component.accomponentitemgap;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgap.dto.GapOptionsDTO;
import com.pelnetro.bigapp.component.accomponentitemgap.view.ItemGapFrament;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

import java.lang.reflect.Type;

public class ImplementMethod {

    /**
     * 接收一个配置实体
     * @param callback
     * @param componentConfig
     */
    public void onReceiveConfigData(RouterCallback callback, String componentConfig){

        // The TypeToken keeps the generic argument at runtime, so Gson builds the nested options
        // object as GapOptionsDTO.
        Type configType = new TypeToken<CommonModuleDTO<GapOptionsDTO>>(){}.getType();
        CommonModuleDTO<OptionsDTO> configDto = GsonUtil.jsonToBean(componentConfig, configType);

        ModuleManager.setConfig(configDto.getInstanceId(),configDto);

    }

    /**
     * 获取FRAGMENT
     * @param context
     * @param callback
     * @param id 实例ID
     */
    public void getView(Context context, RouterCallback<Fragment> callback, String id){

        RouterCallback.Result<Fragment> result;
        try {
            ItemGapFrament gap = ModuleManager.getModule(id, ItemGapFrament.class);
            // Code 0 with the fragment signals success; any exception becomes code 1 with its
            // message and no fragment, so the callback is reached on both paths.
            result = new RouterCallback.Result<Fragment>(0,
                    null, gap);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1,
                    e.getMessage(), null);
        }

        callback.callback(result);


    }

}
