/*
 * Wraps the personal identity-verification HTTP calls and picks which screen to open from the
 * user's personal auth status. The one-argument and boolean openPersonalAuth overloads fetch the
 * status from the server, read "authStatus" from the result, use NONE when it is absent, null or
 * empty, and pass the integer to the status overload. That overload opens the photo upload screen
 * for NONE, invokes a router path for SUCCESS, and for FAIL calls reAuth. reAuth loads the stored
 * auth detail, reopens the upload screen with it as JSON and finishes the calling activity.
 * saveValidate, save and update only send the caller's params and hand the outcome to the caller's
 * handler.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity.FaceCertificationUploadPhotoActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.innochina.entity.dto.user.auth.UserAuthDetailDTO;
import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

public class PersonalAuthApi {

    /**
     * Appended to the status URL path so the server returns the personal auth type's status.
     */
    public static final int TYPE_PERSONAL = 1; // 个人

    /**
     * Sends the params to the ID-card validation endpoint; the caller's handler receives the
     * result.
     */
    public static void saveValidate(
            final Context context,
            UserAuthenticationParams params,
            AppHttpResultHandler<Object> appHttpResultHandler) {

        AppHttpUtils.postJson(
                context,
                CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/validate-id-card"),
                params,
                appHttpResultHandler,
                ""
        );
    }

    //个人认证
    public static void save(
            final Context context,
            UserAuthenticationParams userAuthenticationParams,
            AppHttpResultHandler<Object> appHttpResultHandler) {

        AppHttpUtils.postJson(
                context,
                CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/idcard"),
                userAuthenticationParams,
                appHttpResultHandler,
                ""
        );
    }

    public static void update(
            final Context context,
            UserAuthenticationParams userAuthenticationParams,
            AppHttpResultHandler<Object> appHttpResultHandler) {

        // Same path as save; only the HTTP method differs (PUT here, POST in save).
        AppHttpUtils.putJson(
                context,
                CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/idcard"),
                userAuthenticationParams,
                appHttpResultHandler,
                ""
        );
    }

    private static CustomDialog.Builder getDialog(Activity context, int authStatus, int authType, int operate) {
        return null;
    }

    public static void openPersonalAuth(Activity activity) {
        openPersonalAuth(activity, false);
    }

    public static void openPersonalAuth(Activity activity, boolean fromData) {
        String url = CommonConfig.getUrl(
                "/tongplatform/base/user-authentication/v1/auth-user-status/info/" + TYPE_PERSONAL
        );

        AppHttpUtils.getJson(activity, url, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object o, JsonObject allResult) {
                super.onSuccess(o, allResult);
                // The result is turned back into text and reparsed; a null result leaves
                // statusJson null, which ends in the NONE branch.
                JsonObject statusJson = o == null ? null : GsonUtil.getJsonObject(o.toString());
                String status = null;
                // Checking has() and isJsonNull() first matters because Gson's getAsString throws
                // on a JSON null.
                if (statusJson != null && statusJson.has("authStatus") && !statusJson.get("authStatus").isJsonNull()) {
                    status = statusJson.get("authStatus").getAsString();
                }
                if (StringUtil.isEmpty(status)) {
                    openPersonalAuth(activity, AuthStatusType.NONE.getCode(), fromData);
                } else {
                    // A numeric string such as "2" becomes 2; a non-numeric value makes
                    // Integer.valueOf throw NumberFormatException inside this callback.
                    int authStatus = Integer.valueOf(status);
                    openPersonalAuth(activity, authStatus, fromData);
                }
            }
        });
    }

    public static void openPersonalAuth(Activity activity, int status) {
        openPersonalAuth(activity, status, false);
    }

    public static void openPersonalAuth(Activity activity, int status, boolean fromData) {

        Intent intent = null;
        // A status other than NONE, SUCCESS or FAIL matches no branch, so nothing opens.
        if (status == AuthStatusType.NONE.getCode()) {
            intent = new Intent(activity, FaceCertificationUploadPhotoActivity.class);
        } else if (status == AuthStatusType.SUCCESS.getCode()) {
            // The success screen belongs to another component and is reached by router URI; the
            // callback's result is ignored.
            String path = "ACComponentItemAuthCenter://method/startSuccessPersonal";
            ACUri acUri = new ACUri(path);
            ACRouter.getACRouter().getmClient().invoke(activity, acUri, new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                }
            });
        } else if (status == AuthStatusType.FAIL.getCode()) {
            // reAuth opens its screen asynchronously after its own request, so intent stays null
            // and the block below is skipped.
            reAuth(activity);
        }
        if (intent != null) {
            if (!(activity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Request code 20 is what the calling activity receives in onActivityResult when the
            // upload screen returns.
            activity.startActivityForResult(intent, 20);
        }
    }

    /**
     * Fetches the current user's stored auth detail; the raw handler type leaves parsing to the
     * caller.
     */
    public static void getUserAuthDetail(Context context, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/info");

        AppHttpUtils.getJson(context, url, appHttpResultHandler);
    }

    public static void reAuth(Activity activity) {
        AppHttpResultHandler appHttpResultHandler = new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object o, JsonObject allResult) {
                super.onSuccess(o, allResult);
                // A null or empty body opens nothing and leaves the current activity in place.
                if (o == null || StringUtil.isEmpty(o.toString())) {
                    return;
                }
                UserAuthDetailDTO mUserAuthDetailDTO = GsonUtil.jsonToBean(
                        o.toString(), UserAuthDetailDTO.class);

                if (mUserAuthDetailDTO == null) {
                    return;
                }

                Intent intent = new Intent(activity, FaceCertificationUploadPhotoActivity.class);
                // The detail goes as JSON, which the upload screen reads with getStringExtra.
                intent.putExtra("KEY_DATA", GsonUtil.getJsonStr(mUserAuthDetailDTO));
                // The calling activity is finished after starting the upload screen, so Back does
                // not return to it.
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Failure handling is left to the base handler's default.
                return super.onFail(allResult);
            }
        };

        getUserAuthDetail(activity, appHttpResultHandler);
    }

}
