/*
 * Router-invoked entry points for the tab bar container: storing its configuration, launching or
 * refocusing MainActivity, and changing which page and mode the main screen uses. Configuration
 * goes into the static Config.tabbarContainerDTO. Main-page and mode choices are written to
 * SharedPreferences and announced through EventBus events. The launch methods build intents for
 * MainActivity, and no method relies on another having run first.
 */
package com.pelnetro.bigapp.component.accomponenttabbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melverio.activity.MainActivity;
import com.melverio.router.RouterCallback;
import com.dto.TabbarContainerDTO;
import com.pelnetro.bigapp.config.Config;
import com.pelnetro.bigapp.event.MainPageEvent;
import com.pelnetro.bigapp.event.MainPageModelEvent;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import org.greenrobot.eventbus.EventBus;

public class ImplementMethod {

    public void onReceiveConfigData(final Context context, RouterCallback callback, String componentConfig){
        // Parsed into a static field for shared access; the raw string is also handed to
        // ComponentConfigLoader.
        Config.tabbarContainerDTO = GsonUtil.jsonToBean(componentConfig,TabbarContainerDTO.class);
        Log.i("ACComponentTabbar", "onReceiveConfigData componentConfig: "+componentConfig);
        ComponentConfigLoader.handleAppConfig(context,componentConfig);
    }

    public void changeTabBarBackground(RouterCallback callback, String tabbarContainerColor) {
        RouterCallback.Result result;
        try{
            // The callback gets code 0 with no message or data; it gets code 1 with the exception
            // message only if building the result throws.
            result = new RouterCallback.Result(0,null,null);

        }catch (Exception e){
            e.printStackTrace();
            result = new RouterCallback.Result(1,e.getMessage(),null);
        }
        callback.callback(result);
    }

    public void getView(Context context, RouterCallback<View> callback) {
        RouterCallback.Result<View> result;
        try{
            // No View is attached, so callers receive code 0 with null data.
            result = new RouterCallback.Result<>(0,null,null);
        }catch (Exception e){
            e.printStackTrace();
            result = new RouterCallback.Result<>(1,e.getMessage(),null);
        }
        callback.callback(result);
    }


    public void startPage(RouterCallback callback, Context context) {

    }

    /**
     * 启动主页
     */
    public void startMain(RouterCallback callback, Context context){
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing MainActivity and reuses
        // that instance instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK when an activity is started from a non-Activity context,
            // such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startMainPage(RouterCallback callback, Context context, String mainType,
                              String extraParamJsonStr) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With SINGLE_TOP, an existing MainActivity receives these extras through a new intent
        // rather than at creation.
        intent.putExtra("KEY_PAGE_ID",mainType);
        intent.putExtra("KEY_EXTRA_PARAMS",extraParamJsonStr);
        context.startActivity(intent);
    }

    /**
     * 设置首页
     */
    public void setMainPage(RouterCallback callback, Context context, String instanceIds) {
        if (!TextUtils.isEmpty(instanceIds)){
            // "-1" becomes an empty string, and that empty string is what gets saved and posted;
            // null or empty input passes through unchanged.
            if (instanceIds.equals("-1")){
                instanceIds = "";
            }
        }
        LoginResultDTO loginInfo = AppSessionUtils.getInstance().getLoginInfo(context);
        // The choice is saved per user under "MAIN_PAGE" plus the user id, and only when someone
        // is logged in, but the event below is posted either way.
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getUserId())){
            String userId = loginInfo.getUserId();
            SharedPreferencesUtil.save(context, "MAIN_PAGE"+userId,
                    instanceIds);
        }

        MainPageEvent event = new MainPageEvent();
        event.setInstanceIds(instanceIds);
        EventBus.getDefault().post(event);
    }

    /**
     * 改变主页模式
     */
    public void changeMainMode(RouterCallback callback,Context context,int mode){
        // Any mode other than KEY_MAIN_MODEL_OTHER is stored as KEY_MAIN_MODEL_NORMAL, so unknown
        // values fall back to normal. The posted event has no fields set here.
        SharedPreferencesUtil.save(context,"KEY_MAIN_MODEL", mode == MainActivity.KEY_MAIN_MODEL_OTHER
                ? MainActivity.KEY_MAIN_MODEL_OTHER : MainActivity.KEY_MAIN_MODEL_NORMAL);
        MainPageModelEvent event = new MainPageModelEvent();
        EventBus.getDefault().post(event);
    }
}
