/*
 * Holds the bodies of the settings router calls that IntentBridge points at this class.
 * onReceiveConfigData parses a component config and stores it in ModuleManager under the config's
 * own instance id. getView later uses an instance id to fetch the ItemSettingFrament and reports
 * it through the callback. unlock starts fingerprint verification, or gesture verification when
 * fingerprint unlock is not in use, but only for a logged-in session with no unlock screen already
 * flagged as showing. The other methods only start activities and never call their callbacks.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.FontSizeActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.ModifyPhoneActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.SettingActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock.BaseQuickUnlockActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock.FingerPrintUnlockActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock.GestureUnlockActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.utils.FingerPrintUnlockUtils;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util.GestureUnlockUtils;
import com.pelnetro.bigapp.component.accomponentitemsetting.view.ItemSettingFrament;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {
    /**
     * 实现 public abstract void onReceiveConfigData(RouterCallback
     * callback,@RouterParam ("componentConfig")String componentConfig);
     *
     * @param callback
     * @param componentConfig
     */
    public void onReceiveConfigData(RouterCallback callback,
                                    String componentConfig) {
        // The anonymous TypeToken keeps the generic OptionsDTO type, so Gson fills the options as
        // OptionsDTO rather than as plain maps.
        CommonModuleDTO<OptionsDTO> commonModuleDTO = GsonUtil.jsonToBean(componentConfig, new TypeToken<CommonModuleDTO<OptionsDTO>>() {
        }.getType());
        // The key comes from inside the config JSON, so a later getView call must pass that same
        // instanceId to find this module.
        ModuleManager.setConfig(commonModuleDTO.getInstanceId(), commonModuleDTO);
    }


    /**
     * 实现 public abstract void getView(@RouterParam ("context")Context context,
     * RouterCallback<Fragment> callback,@RouterParam
     * ("instanceId")String instanceId);
     *
     * @param context
     * @param callback
     * @param instanceId
     */
    public void getView(Context context, RouterCallback<Fragment> callback,
                        String instanceId) {
        // The callback is invoked exactly once on both paths: code 0 with the fragment on success,
        // or code 1 with the exception message and a null fragment when lookup throws.
        RouterCallback.Result<Fragment> result;
        try {
            ItemSettingFrament fragment = ModuleManager.getModule(instanceId, ItemSettingFrament.class);
            result = new RouterCallback.Result<Fragment>(0,
                    null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1,
                    e.getMessage(), null);
        }
        callback.callback(result);
    }


    /**
     * 实现 public abstract void unlock(RouterCallback callback,@RouterParam
     * ("context")Context context);
     *
     * @param callback
     * @param context
     */
    public void unlock(RouterCallback callback, Context context) {
        // Nothing happens when the user is logged out or while BaseQuickUnlockActivity.isShow is
        // true, and the callback is not invoked on any path.
        if (AppSessionUtils.getInstance().isLogin(context) && !BaseQuickUnlockActivity.isShow) {
            // Fingerprint is checked first, so it wins when both fingerprint and gesture unlock
            // are set up; if neither is set, no screen opens.
            if (FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(context)) {
                FingerPrintUnlockActivity.startVerifyFingerPrintUnlockAction(context);
            } else if (GestureUnlockUtils.getInstance().isGestureCodeSet(context)) {
                GestureUnlockActivity.startVerifyGestureUnlockAction(context);
            }
        }
    }

    /**
     * 实现 public abstract void startAction(@RouterParam ("context")Context
     * context,RouterCallback<Boolean> callback);
     *
     * @param context
     * @param callback
     */
    public void startAction(Context context, RouterCallback<Boolean> callback) {
        // No FLAG_ACTIVITY_NEW_TASK is added, and Android requires that flag when starting an
        // activity from a non-Activity context, so callers are expected to pass an Activity.
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 实现 public abstract void logOut(@RouterParam ("context")Context
     * context,RouterCallback<Boolean> callback);
     *
     * @param context
     * @param callback
     */
    public void logOut(Context context, RouterCallback<Boolean> callback) {
        // The cast throws ClassCastException unless the context is an Activity; null is passed as
        // the second argument to LogOut.
        SettingActivity.LogOut((Activity) context, null);
    }

    /**
     * 启动字体页面
     *
     * @param context
     * @param callback
     */
    public void startFontSizePage(Context context, RouterCallback<Boolean> callback) {
        FontSizeActivity.startAction(context);
    }


    /**
     * 实现 public abstract void startModifyPhoneAction(@RouterParam ("context")Context
     * context,RouterCallback<Boolean> callback,@RouterParam ("requestCode")int requestCode);
     *
     * @param context
     * @param callback
     * @param requestCode
     */
    public void startModifyPhoneAction(Context context, RouterCallback<Boolean> callback, int requestCode) {
        // The result returns to the calling Activity's onActivityResult under this requestCode,
        // and the cast requires that the context be an Activity.
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
