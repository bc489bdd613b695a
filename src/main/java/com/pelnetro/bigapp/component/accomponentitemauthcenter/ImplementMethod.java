/*
 * Router-facing entry points for the real-name auth component. onReceiveConfigData parses the
 * module config, saves its style in the AUTH_CENTER_STYLE preference and registers the module
 * under its instanceId. getView later reads that registration to return the fragment. Every
 * navigation path goes through toAuthCenter, which reads the same preference; Initializer also
 * writes it, so whichever writes last decides the screen. Several methods check the login session
 * first and only continue if the login route returns true.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivity;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivityNew;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.PersonalAuthSuccessActivity;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.PersonalAuthSuccessDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.api.AuthCenterGuideUtils;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.api.AuthCenterMessageUtils;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.dto.AuthCenterOptionsDTO;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.view.AuthCenterViewFragment;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;

public class ImplementMethod {
    public void onReceiveConfigData(Context context, RouterCallback<View> routerCallback,
                                    String embedViewConfig) {
        Log.i("ACComponentCarousel", "onReceiveConfigData componentConfig: " + embedViewConfig);
        ComponentConfigLoader.handleAppConfig(embedViewConfig);

        // The TypeToken keeps the generic option type, so getOptions yields an
        // AuthCenterOptionsDTO instead of a generic map.
        CommonModuleDTO<AuthCenterOptionsDTO> moduleDTO = (CommonModuleDTO<AuthCenterOptionsDTO>) GsonUtil.jsonToBean(embedViewConfig, new TypeToken<CommonModuleDTO<AuthCenterOptionsDTO>>() {}.getType());

        AuthCenterOptionsDTO onpotionDto = moduleDTO.getOptions();
        // A missing or empty style does not clear a value saved earlier, so the older style
        // remains in effect.
        if (onpotionDto != null) {
            String style = onpotionDto.getStyle();
            if (!TextUtils.isEmpty(style)) {
                SharedPreferencesUtil.save(context, "AUTH_CENTER_STYLE", style);
            }
        }
        // Registering under instanceId lets getView later find the module built from this config.
        ModuleManager.setConfig(moduleDTO.getInstanceId(), moduleDTO);
    }



    /**
     * Calls the callback once in both cases: code 0 with the fragment on success, or code 1 with
     * the exception message and no fragment on failure.
     */
    public void getView(Context context, RouterCallback<Fragment> routerCallback, String instanceId) {
        RouterCallback.Result<Fragment> result;
        try {
            AuthCenterViewFragment fragment = ModuleManager.getModule(instanceId, AuthCenterViewFragment.class);
            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        routerCallback.callback(result);
    }

    public void updateData(String instanceId) {

    }


    /**
     * Ignores jsonParams and routerCallback and skips the login check that startAction performs.
     */
    public void startAuthCenter(final Context context, RouterCallback<Boolean> routerCallback, String jsonParams) {
        toAuthCenter(context);
    }

    /**
     * Only the exact value "2" selects AuthCenterActivityNew; an empty or missing value, or any
     * other value such as "1", opens AuthCenterActivity.
     */
    public void toAuthCenter(final Context context) {
        String style = (String) SharedPreferencesUtil.get(context, "AUTH_CENTER_STYLE", "");
        if (!TextUtils.isEmpty(style) && style.equals("2")) {
            AuthCenterActivityNew.startAction(context);
        } else {
            AuthCenterActivity.startAction(context);
        }
    }

    public void showGuideDialog(Context context, RouterCallback<Boolean> routerCallback, String jsonParams) {
        // Without an Activity context this returns without calling routerCallback, so the caller
        // gets no answer.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        AuthCenterGuideUtils.showGuideDialog(activity, jsonParams, routerCallback);
    }

    public void getPersonalAuthInfo(Context context, RouterCallback<Boolean> routerCallback) {
        // Same rule as showGuideDialog: a non-Activity context returns silently with no callback.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        AuthCenterGuideUtils.getUserAuthInfo(activity, routerCallback);
    }

    public void startPageFromNotify(Context context, RouterCallback<Boolean> routerCallback, String jsonParams) {
        AuthCenterMessageUtils.startpage(context, jsonParams, routerCallback);
    }

    /**
     * Never calls routerCallback itself; a logged-in user goes straight to the auth center, and
     * anyone else goes only after the login route reports true.
     */
    public void startAction(final Context context, RouterCallback<Boolean> routerCallback) {
        if (AppSessionUtils.getInstance().isLogin(context)) {
            toAuthCenter(context);
        } else {
            // 拉起登录，登录成功后再跳转实名认证
            String url = "ACComponentLogin://method/login";
            ACUri uri = new ACUri(url);
            ACRouter.getACRouter().getmClient().invoke(context, uri, new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    if (result.getData()) {
                        toAuthCenter(context);
                    }
                }
            });
        }
    }

    /**
     * Opens the success screen directly, with no login check.
     */
    public void startSuccessPersonal(Context context, RouterCallback<Boolean> routerCallback) {
        Intent intent = new Intent(context, PersonalAuthSuccessActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the same login gate as startAction, but the target is the detail screen instead of
     * toAuthCenter.
     */
    public void startSuccessPersonalDetail(final Context context, RouterCallback<Boolean> routerCallback) {
        if (AppSessionUtils.getInstance().isLogin(context)) {
            Intent intent = new Intent(context, PersonalAuthSuccessDetailActivity.class);
            context.startActivity(intent);
        } else {
            // 拉起登录，登录成功后再跳转实名认证信息详情界面
            String url = "ACComponentLogin://method/login";
            ACUri uri = new ACUri(url);
            ACRouter.getACRouter().getmClient().invoke(context, uri, new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    if (result.getData()) {
                        Intent intent = new Intent(context, PersonalAuthSuccessDetailActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
