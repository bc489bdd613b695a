package com.pelnetro.bigapp.component.accomponentitemauthenterprise;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.api.EnterpriseAuthApi;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

import java.lang.reflect.Type;

/**
 * 组件表现形式接口实现
 *
 */

public class ImplementMethod {
    /**
     * 获得 组件首页的 微应用入口的展现形式。
     * 返回一个图标和文字 ,或者一个图标加文字，或者显示二级列表等，或者就是一个文本
     *
     * @param context 应用的上下文。
     * @param rcb     用来返回当前view的
     */
    public void getView(Context context, RouterCallback<Fragment> rcb, String instanceId) {

    }

    /**
     * 如果 需要定时更新组件数据，可以在这个方法里面更新。
     */
    public void updateData(String instanceId) {

    }

    /**
     * 接收到组件平台数据刷新的 数据
     *
     * @param context         上下文
     * @param rcb             router回调。
     * @param componentConfig 组件平台推送的 组件配置
     */
    public void onReceiveConfigData(Context context, RouterCallback<View> rcb, String componentConfig) {
        Log.i("ACComponentCarousel", "onReceiveConfigData componentConfig: " + componentConfig);
        // The raw config string goes to the shared loader before it is parsed into the module DTO
        // below.
        ComponentConfigLoader.handleAppConfig(componentConfig);
        // Gson needs the full parameterized type, because generics are erased at runtime. Without
        // it, options would not be read as OptionsDTO.
        Type type = new TypeToken<CommonModuleDTO<OptionsDTO>>() {
        }.getType();
        CommonModuleDTO<OptionsDTO> moduleDTO = GsonUtil.jsonToBean(componentConfig, type);
        // Stored under the instance id carried inside the config itself.
        ModuleManager.setConfig(moduleDTO.getInstanceId(), moduleDTO);
    }

    /**
     * 认证
     * @param context
     * @param rcb
     */
    public void startAuth(Context context, RouterCallback<View> rcb) {
        // rcb is never invoked; the page is opened directly from the given context.
        EnterpriseAuthApi.openEnterpriseAuth(context);
    }
    /***
     * 认证
     * @param context
     * @param rcb
     * @param state 认证状态
     */
    public void startAuth(Context context, RouterCallback<View> rcb, int state) {
        EnterpriseAuthApi.openEnterpriseAuth(context,state);
    }
    /***
     * 认证
     * @param context
     * @param rcb
     * @param state 认证状态
     * @param requestCode 未使用
     */
    public void startAuth(Context context, RouterCallback<View> rcb, int state,int requestCode) {
        // Same as the state-only overload.
        EnterpriseAuthApi.openEnterpriseAuth(context,state);
    }
}
