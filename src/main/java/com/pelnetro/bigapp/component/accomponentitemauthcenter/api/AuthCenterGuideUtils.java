/*
 * Chooses, from the prefix of an authentication component id, which guide dialog to show a user
 * who must be authenticated before continuing, and launches the matching authentication flow when
 * the user confirms. getUserAuthInfo first asks the server for the personal authentication status.
 * A passed status goes straight to the caller's RouterCallback; otherwise showGuideDialog picks a
 * layout by prefix and showAuthGuide builds the dialog. The confirm button calls startAuth, which
 * either invokes a router URI for WXMini ids or opens one of two authentication center activities,
 * chosen by a stored style preference.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.R;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivity;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivityNew;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;

/**
 * 需要认证才能继续的界面，弹框提示认证
 */

public class AuthCenterGuideUtils {
    /**
     * 弹框提示认证引导
     *
     * @param mActivity
     * @param callback
     */
    public static void showGuideDialog(Activity mActivity, String componentId, RouterCallback callback) {
        // An empty or null id shows nothing and never invokes the callback.
        if (TextUtils.isEmpty(componentId)) {
            return;
        }
        // Prefixes are tested in order and only the first match runs; both the AC-prefixed and the
        // plain spellings are accepted, and an id matching no prefix shows nothing.
        if (componentId.startsWith("ACComponentItemAuthPersonal")
                || componentId.startsWith("ComponentItemAuthPersonal")) {
            // Only the personal, face and MZT branches store the callback in CommonActivity under
            // the shared key; the enterprise and bankcard guides are shown without storing it.
            CommonActivity.addRouterCallback(AuthCenterApi.KEY_CALLBACK, callback);
            showUserAuthGuide(mActivity, componentId);
        } else if (componentId.startsWith("ACComponentItemAuthPersonalOffline")
                || componentId.startsWith("ComponentItemAuthPersonalOffline")) {
            // 已被上面的前缀判断覆盖，不做处理
        } else if (componentId.startsWith("ACComponentItemAuthFace")
                || componentId.startsWith("ComponentItemAuthFace")) {
            CommonActivity.addRouterCallback(AuthCenterApi.KEY_CALLBACK, callback);
            showFaceAuthGuide(mActivity, componentId);
        } else if (componentId.startsWith("ACComponentItemAuthEnterprise")
                || componentId.startsWith("ComponentItemAuthEnterprise")) {
            showEnterpriseAuthGuide(mActivity, componentId);
        } else if (componentId.startsWith("ACComponentItemAuthEnterpriseOffline")
                || componentId.startsWith("ComponentItemAuthEnterpriseOffline")) {
            // 已被上面的前缀判断覆盖，不做处理
        } else if (componentId.startsWith("ACComponentItemAuthBankcard")
                || componentId.startsWith("ComponentItemAuthBankcard")) {
            showBankcardAuthGuide(mActivity, componentId);
        } else if (componentId.startsWith("ACComponentItemAuthMZT")
                || componentId.startsWith("ComponentItemAuthMZT")) {
            CommonActivity.addRouterCallback(AuthCenterApi.KEY_CALLBACK, callback);
            // MZT ids reuse the personal guide layout but keep their own id, which is later passed
            // to startAuth.
            showUserAuthGuide(mActivity, componentId);
        }
    }

    /**
     * 获取用户的认证状态
     *
     * @param mActivity
     * @param callback
     */
    public static void getUserAuthInfo(Activity mActivity, RouterCallback callback) {
        // The status query always uses type 1 (TYPE_PERSONAL) as the last path segment, whatever
        // component the caller needs.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/info/" + AuthCenterApi.TYPE_PERSONAL);
        AppHttpUtils.getJson(mActivity, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                String authStatus = null;
                // This default is used when the response carries no componentId, so the personal
                // guide is shown.
                String componentId = "ACComponentItemAuthPersonal";
                // The result is re-serialised and parsed as a JSON object; each field is read only
                // when it is present and not JSON null, otherwise the defaults stay.
                JsonObject datas = result == null ? null : GsonUtil.getJsonObject(result.toString());
                if (datas != null && datas.has("authStatus") && !datas.get("authStatus").isJsonNull()) {
                    authStatus = datas.get("authStatus").getAsString();
                }
                if (datas != null && datas.has("componentId") && !datas.get("componentId").isJsonNull()) {
                    componentId = datas.get("componentId").getAsString();
                }
                // A missing status is treated like a failed one, and the guide is shown.
                if (StringUtil.isEmpty(authStatus)) {
                    showGuideDialog(mActivity, componentId, callback);
                } else {
                    // The status string is parsed to an int and compared with the code of
                    // AuthStatusType.SUCCESS. On a match the callback receives Result(0, "", true)
                    // and no dialog appears; any other code shows the guide for the returned
                    // componentId.
                    int status = Integer.valueOf(authStatus);
                    if (status == AuthStatusType.SUCCESS.getCode()) {
                        //已通过认证
                        callback.callback(new RouterCallback.Result(0, "", true));
                    } else {
                        //未通过认证
                        showGuideDialog(mActivity, componentId, callback);
                    }
                }
            }
        }, "");
    }

    /**
     * 显示用户认证引导
     *
     * @param mActivity
     */
    private static void showUserAuthGuide(Activity mActivity, String componentId) {
        showAuthGuide(mActivity, R.layout.certification_guide_user_auth, componentId);
    }

    /**
     * 显示人脸认证引导
     *
     * @param mActivity
     */
    private static void showFaceAuthGuide(Activity mActivity, String componentId) {
        showAuthGuide(mActivity, R.layout.certification_guide_face_auth, componentId);
    }

    /**
     * 显示法人认证引导
     *
     * @param mActivity
     */
    private static void showEnterpriseAuthGuide(Activity mActivity, String componentId) {
        showAuthGuide(mActivity, R.layout.certification_guide_enterprise_auth, componentId);
    }

    /**
     * 显示银行卡认证引导
     *
     * @param mActivity
     */
    private static void showBankcardAuthGuide(Activity mActivity, String componentId) {
        showAuthGuide(mActivity, R.layout.certification_guide_bankcard_auth, componentId);
    }

    /**
     * 显示认证引导
     *
     * @param mActivity
     */
    private static void showAuthGuide(Activity mActivity, int layout, String componentId) {
        // Inflates the given layout into a CustomDialog styled curDialog; the layout must contain
        // views with the common module's ids button_close and button_ok, since both are looked up
        // and given listeners.
        final LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(mActivity, com.pelnetro.common.R.style.curDialog);
        View layout1 = inflater.inflate(layout, null);
        layout1.findViewById(com.pelnetro.common.R.id.button_close)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // 取消
                        dialog.dismiss();
                    }
                });
        layout1.findViewById(com.pelnetro.common.R.id.button_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // startAuth runs before dismiss, using the Activity and id captured when
                        // the dialog was built.
                        startAuth(mActivity, componentId);
                        dialog.dismiss();
                    }
                });
        dialog.addContentView(layout1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //点击外部不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 开始认证
     *
     * @param mActivity
     */
    private static void startAuth(Activity mActivity, String componentId) {
        if (componentId.startsWith("ACComponentItemAuthPersonalWXMini") || componentId.startsWith("ACComponentItemAuthFaceWXMini")){
            String uriString = "ACComponentItemAuthPersonalWXMini://method/startAuth?componentId="+componentId;
            // The empty callback ignores the router result.
            ACRouter.getACRouter().getmClient().invoke(mActivity,new ACUri(uriString), new RouterCallback() {
                @Override
                public void callback(Result result) {

                }
            });
        }else {
            // The AUTH_CENTER_STYLE preference defaults to an empty string; only the value "2"
            // opens AuthCenterActivityNew, and anything else, including unset, opens
            // AuthCenterActivity, with both receiving the componentId.
            String style = (String) SharedPreferencesUtil.get(mActivity, "AUTH_CENTER_STYLE", "");
            if (!TextUtils.isEmpty(style) && style.equals("2")) {  //2是新界面，其他是原界面
                AuthCenterActivityNew.startAction(mActivity, componentId);
            } else {
                AuthCenterActivity.startAction(mActivity, componentId);
            }
        }

    }

}
