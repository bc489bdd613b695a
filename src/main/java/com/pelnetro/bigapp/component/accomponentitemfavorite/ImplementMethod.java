/*
 * Acts as the router-facing entry point of the favorites component: each public method takes a
 * RouterCallback and most answer through it. onReceiveConfigData stores a parsed component config
 * in ModuleManager under its instance id. getView and getButton hand back fragments fetched from
 * ModuleManager. doFavorite sends an add or cancel request and reports the resulting state, then
 * toggles the button fragment that getButton configured under the same fragmentId. startActivity
 * and startAction open one of two favorite screens depending on the FAVORITE_RANGE preference that
 * Initializer saves; startAction does so only after a successful login route call.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemfavorite.activity.FavoriteActivity;
import com.pelnetro.bigapp.component.accomponentitemfavorite.activity.FavoriteListActivity;
import com.pelnetro.bigapp.component.accomponentitemfavorite.api.AppFavoriteParams;
import com.pelnetro.bigapp.component.accomponentitemfavorite.api.FavoriteApi;
import com.pelnetro.bigapp.component.accomponentitemfavorite.view.FavoriteButtonFrament;
import com.pelnetro.bigapp.component.accomponentitemfavorite.view.ItemFavoriteFrament;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.ToastUtils;

public class ImplementMethod {

    /**
     * Parses componentConfig into a CommonModuleDTO of OptionsDTO and stores it in ModuleManager
     * keyed by the instance id found inside the JSON itself; the callback is not invoked here.
     */
    public void onReceiveConfigData(RouterCallback cb, String componentConfig) {
        CommonModuleDTO<OptionsDTO> config = (CommonModuleDTO<OptionsDTO>) GsonUtil.jsonToBean(componentConfig, new TypeToken<CommonModuleDTO<OptionsDTO>>() {
        }.getType());
        ModuleManager.setConfig(config.getInstanceId(), config);
    }

    /**
     * 获取收藏组件视图
     *
     * @param context
     * @param cb
     * @param instanceId 组件实例ID
     */
    public void getView(Context context, RouterCallback<Fragment> cb, String instanceId) {
        RouterCallback.Result<Fragment> result;
        // Success yields code 0 with the fragment as data; any exception becomes code 1 with the
        // exception message and null data, so cb receives exactly one result either way.
        try {
            ItemFavoriteFrament module = ModuleManager.getModule(instanceId, ItemFavoriteFrament.class);
            result = new RouterCallback.Result<>(0, null, module);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        cb.callback(result);
    }


    /**
     * 获取收藏图标
     *
     * @param context
     * @param cb
     * @param isFavorited  是否已收藏
     * @param resourceId   资源ID
     * @param resourceType 资源类型
     * @param originId     资源推荐ID
     * @param fragmentId   组件唯一ID
     */
    public void getButton(Context context,
                          RouterCallback<Fragment> cb,
                          boolean isFavorited,
                          String resourceId,
                          String resourceType,
                          String originId,
                          String fragmentId,
                          boolean isBlackBackGround) {
        RouterCallback.Result<Fragment> result;
        try {
            // The fragment is found by fragmentId; doFavorite and changeButtonBg look the button
            // up with that same id, so callers must reuse it to reach this instance.
            FavoriteButtonFrament module = ModuleManager.getModule(fragmentId, FavoriteButtonFrament.class);
            module.setFavorited(isFavorited);
            module.setResourceId(resourceId);
            module.setResourceType(resourceType);
            module.setOriginId(originId);
            module.setIsBlackBackGround(isBlackBackGround);
            // The result carries the configured fragment only after every setter has run; an
            // exception in any setter yields code 1 instead.
            result = new RouterCallback.Result<>(0, null, module);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        cb.callback(result);


    }

    /**
     * 进入我的收藏省略某些条件：登录验证等
     *
     * @param context
     * @param cb
     */
    public void startActivity(Context context, RouterCallback<Boolean> cb) {
        // An empty value, which is also the default when nothing was saved, opens
        // FavoriteActivity; any non-empty saved range opens FavoriteListActivity instead.
        String ctype = (String) SharedPreferencesUtil.get(context, "FAVORITE_RANGE", "");
        if (TextUtils.isEmpty(ctype)) {
            Intent intent = new Intent(context, FavoriteActivity.class);
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK or Android throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            FavoriteListActivity.startAction(context);
        }
    }

    /**
     * 收藏或取消收藏
     *
     * @param context
     * @param cb
     * @param isFavorited  是否已收藏
     * @param resourceId   资源ID
     * @param resourceType 资源类型
     * @param originId     资源推荐ID
     * @param fragmentId   组件唯一ID
     */
    public void doFavorite(Context context,
                           RouterCallback<Boolean> cb,
                           boolean isFavorited,
                           String resourceId,
                           String resourceType,
                           String originId,
                           String fragmentId) {

        AppFavoriteParams params = new AppFavoriteParams();
        params.setResourceId(resourceId);
        // resourceType must be a decimal integer string: "12" becomes 12, while null or "abc"
        // throws NumberFormatException here, before any request is sent and before cb is called.
        params.setResourceType(Integer.valueOf(resourceType));
        params.setOriginId(originId);
        // isFavorited is the current state, so true sends a cancel request and false sends an add
        // request.
        if (isFavorited) {
            FavoriteApi.multiCancelFavoriteList(context, params, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    super.onSuccess(result, allResult);
                    ToastUtils.show(context, "取消收藏");
                    // On success the data is true and msg names the new state, here "unfavorite"
                    // after a cancel.
                    RouterCallback.Result resultCb = new RouterCallback.Result(0, null, true);
                    resultCb.setMsg("unfavorite");
                    cb.callback(resultCb);
                    // After reporting, the button fragment registered under fragmentId, when
                    // found, gets favButtonClick so its display follows the new state.
                    FavoriteButtonFrament favoriteButtonFrament = ModuleManager.getModule(fragmentId, FavoriteButtonFrament.class);
                    if (null != favoriteButtonFrament) {
                        favoriteButtonFrament.favButtonClick();
                    }
                }

                @Override
                public boolean onFail(JsonObject allResult) {
                    ToastUtils.show(context, "取消收藏失败");
                    // Failures also use code 0 but carry false as data, and msg keeps the
                    // unchanged state, so callers must read data and msg rather than the code.
                    RouterCallback.Result resultCb = new RouterCallback.Result(0, null, false);
                    resultCb.setMsg("favorited");
                    cb.callback(resultCb);
                    return super.onFail(allResult);
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    ToastUtils.show(context, "取消收藏失败");
                    RouterCallback.Result resultCb = new RouterCallback.Result(0, null, false);
                    resultCb.setMsg("favorited");
                    cb.callback(resultCb);
                    return super.onSysFail(allResult);
                }
            });
        } else {
            // Mirrors the cancel branch: success reports "favorited" with true, and both failure
            // paths report "unfavorite" with false.
            FavoriteApi.addFavorite(context, params, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    super.onSuccess(result, allResult);
                    ToastUtils.show(context, "收藏成功");
                    RouterCallback.Result resultCb = new RouterCallback.Result(0, null, true);
                    resultCb.setMsg("favorited");
                    cb.callback(resultCb);
                    FavoriteButtonFrament favoriteButtonFrament = ModuleManager.getModule(fragmentId, FavoriteButtonFrament.class);
                    if (null != favoriteButtonFrament) {
                        favoriteButtonFrament.favButtonClick();
                    }
                }

                @Override
                public boolean onFail(JsonObject allResult) {
                    ToastUtils.show(context, "收藏失败");
                    RouterCallback.Result resultCb = new RouterCallback.Result(0, null, false);
                    resultCb.setMsg("unfavorite");
                    cb.callback(resultCb);
                    return super.onFail(allResult);
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    ToastUtils.show(context, "收藏失败");
                    RouterCallback.Result resultCb = new RouterCallback.Result(0, null, false);
                    resultCb.setMsg("unfavorite");
                    cb.callback(resultCb);
                    return super.onSysFail(allResult);
                }
            });
        }
    }

    public void hasComponent(Context context,
                             RouterCallback<Boolean> cb) {
        RouterCallback.Result<Boolean> callback;
        try {
            // Reports code 0 with true, letting a caller confirm that this component answers the
            // route.
            callback = new RouterCallback.Result<>(0, null, true);
        } catch (Exception e) {
            e.printStackTrace();
            callback = new RouterCallback.Result<>(1, e.getMessage(), false);
        }
        cb.callback(callback);
    }

    public void changeButtonBg(Context context,
                               RouterCallback<Boolean> cb,
                               String fragmentId,
                               boolean isBlackBackGround) {
        // Looks up the same fragment that getButton configured under fragmentId and switches its
        // background.
        FavoriteButtonFrament module = ModuleManager.getModule(fragmentId, FavoriteButtonFrament.class);
        module.changeButtonBg(isBlackBackGround);
    }

    /**
     * 我的收藏入口
     *
     * @param context
     * @param callback
     */
    public void startAction(final Context context, RouterCallback<Boolean> callback) {
        // Calls the login component's method route first; the favorites screen opens only when
        // that callback delivers Boolean.TRUE as data, and a null result or a false or null data
        // opens nothing.
        ACUri url = new ACUri("ACComponentLogin://method/login");
        ACRouter.getACRouter().getmClient().invoke(context, url, new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result != null && Boolean.TRUE.equals(result.getData())) {
                    // Applies the same range choice as startActivity: empty opens
                    // FavoriteActivity, non-empty opens FavoriteListActivity.
                    String ctype = (String) SharedPreferencesUtil.get(context, "FAVORITE_RANGE", "");
                    if (TextUtils.isEmpty(ctype)) {
                        Intent intent = new Intent(context, FavoriteActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        FavoriteListActivity.startAction(context);
                    }
                }
            }
        });
    }
}
