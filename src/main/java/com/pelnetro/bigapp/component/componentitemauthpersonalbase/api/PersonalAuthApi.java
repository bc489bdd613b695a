/*
 * Wraps the personal real-name authentication endpoints and picks the screen to open from the
 * user's authentication status. openPersonalAuth first fetches the status for TYPE_PERSONAL, and
 * then its overload routes on it. No authentication opens the caller's upload screen for a result,
 * and success invokes the auth-center success page through ACRouter. Failure goes through reAuth,
 * which loads the stored card details and restarts the named screen with them. The other methods
 * only build URLs from CommonConfig and pass the request and handler to AppHttpUtils.
 */
package com.pelnetro.bigapp.component.componentitemauthpersonalbase.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.innochina.entity.dto.user.auth.UserAuthDetailDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;

public class PersonalAuthApi {
    /**
     * Appended to the status URL in openPersonalAuth to ask for the personal authentication
     * status.
     */
    public static final int TYPE_PERSONAL = 1;

    public static final int CARD_TYPE_HK_PASS = 5;//港澳通行证
    public static final int CARD_TYPE_PASS = 6;
    public static final int CARD_TYPE_HK_LIVE = 7;//港澳居住证
    public static final int CARD_TYPE_TW_PASS = 8;//台胞证
    public static final int CARD_TYPE_TW_LIVE = 9;//台湾居住证

    /**
     * Sends the card parameters as a JSON POST to the hmt-card endpoint, while update sends the
     * same parameter type as a PUT to the idcard endpoint.
     */
    public static void save(Context mContext, HMTCardParams params, AppHttpResultHandler<Object> handler) {
        String reqUrl = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/hmt-card");
        AppHttpUtils.postJson(mContext, reqUrl, params, handler, "");
    }

    public static void update(Context mContext, HMTCardParams params, AppHttpResultHandler<Object> handler) {
        String reqUrl = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/idcard");
        AppHttpUtils.putJson(mContext, reqUrl, params, handler, "");
    }

    private static CustomDialog.Builder getDialog(Activity activity, int authStatus, int currentAuthType, int operate){
        return null;
    }

    public static void openPersonalAuth(final Activity activity, final int type, final Class uploadClass) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/info/" + TYPE_PERSONAL);
        AppHttpUtils.getJson(activity, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // Starting at NONE means a missing, JSON-null or empty "authStatus" field is
                // treated as not yet authenticated.
                int authStatus = AuthStatusType.NONE.getCode();

                // The result is re-parsed from its toString() text; a null result skips parsing
                // and leaves the status at NONE.
                JsonObject jsonObject = result == null ? null : GsonUtil.getJsonObject(result.toString());
                String status = null;
                if (jsonObject != null && jsonObject.has("authStatus") && !jsonObject.get("authStatus").isJsonNull()) {
                    status = jsonObject.get("authStatus").getAsString();
                }

                if (StringUtil.isEmpty(status)) {
                    openPersonalAuth(activity, authStatus, type, uploadClass);
                } else {
                    // For example, a status text "2" becomes 2, which the overload compares
                    // against the AuthStatusType codes.
                    authStatus = Integer.valueOf(status);
                    openPersonalAuth(activity, authStatus, type, uploadClass);
                }
            }
        });
    }

    /**
     * Routes on the status code, and a code matching none of NONE, SUCCESS or FAIL opens nothing.
     * Only the NONE branch builds an intent, so the launch code after the branches runs only for
     * that case.
     */
    public static void openPersonalAuth(final Activity activity, int authStatus, final int type, Class uploadClass) {
        Intent intent = null;
        if (authStatus == AuthStatusType.NONE.getCode()) {//没有实名认证
            intent = new Intent(activity, uploadClass);
        } else if (authStatus == AuthStatusType.SUCCESS.getCode()) {//个人实名认证成功
            String url = "ACComponentItemAuthCenter://method/startSuccessPersonal";
            ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), new RouterCallback<Boolean>() {
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {

                }
            });
        } else if (authStatus == AuthStatusType.FAIL.getCode()) {//个人实名认证失败
            // The type selects which card info reAuth fetches, and the upload class is passed by
            // name because reAuth starts it with setClassName.
            reAuth(activity, type, uploadClass.getName());
        }

        if (intent == null) {
            return;
        }
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Request code 20 is what the calling activity's onActivityResult sees for this upload
        // screen.
        activity.startActivityForResult(intent, 20);
    }

    /**
     * Opens the same success page as the SUCCESS branch above, without checking the status first.
     */
    public static void openPersonalAuthSuccess(Activity activity){
        String url = "ACComponentItemAuthCenter://method/startSuccessPersonal";
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {

            }
        });
    }

    public static void getUserAuthDetail(Context mContext, AppHttpResultHandler appHttpResultHandler) {
        String reqUrl = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/info");
        AppHttpUtils.getJson(mContext, reqUrl, appHttpResultHandler);
    }

    public static void getUserAuthInfo(Context mContext, String cardType, AppHttpResultHandler appHttpResultHandler) {
        String reqUrl = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/htm-info/" + cardType);
        AppHttpUtils.getJson(mContext, reqUrl, appHttpResultHandler);
    }

    public static void reAuth(final Activity activity, int type, final String className) {
        AppHttpResultHandler appHttpResultHandler = new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                UserAuthDetailDTO mUserAuthDetailDTO = null;
                // An empty result still starts the screen, just without the "KEY_DATA" extra.
                if (result != null && !StringUtil.isEmpty(result.toString())) {
                    mUserAuthDetailDTO = GsonUtil.jsonToBean(result.toString(), UserAuthDetailDTO.class);
                }
                Intent intent = new Intent();
                intent.setClassName(activity, className);
                if (mUserAuthDetailDTO != null) {
                    intent.putExtra("KEY_DATA", GsonUtil.getJsonStr(mUserAuthDetailDTO));
                }
                // The current activity is finished right after, so the re-opened screen takes its
                // place.
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }
        };
        // The type is sent as text in the URL path; for example, type 8 requests ".../htm-info/8".
        // reAuth returns before the request completes, and the screen switch happens only in
        // onSuccess.
        getUserAuthInfo(activity, "" + type, appHttpResultHandler);
    }

    public static void getAuthFailReason(Context mContext, int authType, AppHttpResultHandler appHttpResultHandler) {
        // authType is appended to the path as-is; for example, 1 gives ".../auth-fail_reasons/1".
        String reqUrl = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/auth-fail_reasons/" + authType);
        AppHttpUtils.getJson(mContext, reqUrl, appHttpResultHandler);
    }
}
