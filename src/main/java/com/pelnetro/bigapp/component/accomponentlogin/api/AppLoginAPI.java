/*
 * Sends login, auto-login and logout requests to a single-sign-on service and keeps the local
 * session in step with the replies. The base URL lives in a static field set by
 * getInstance(String), so that call must come before any request. Each of the three credential
 * logins builds a params object, posts it, and passes a successful reply to loginOnSucess. That
 * method either opens a device-selection screen and stashes the result in loginResultTemp, or
 * completes the session through loginOnSucessCallback and closes the calling activity. Logout
 * posts a request and then clears cookies, web storage, notifications and the session, tells
 * another router component, and publishes the new login state on a subject channel.
 */
package com.pelnetro.bigapp.component.accomponentlogin.api;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceSelectActivity;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.bigapp.component.accomponentlogin.params.AccountLoginParams;
import com.pelnetro.bigapp.component.accomponentlogin.params.LoginExParams;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.entity.params.user.LoginParams;
import com.pelnetro.innochina.entity.type.user.LoginType;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebStorage;

/**
 * 登陆相关API
 *
 */
public class AppLoginAPI {
    /**
     * Created eagerly, and both getInstance overloads return this one object, so loginResultTemp
     * is shared by every caller.
     */
    private static AppLoginAPI instance = new AppLoginAPI();

    /**
     * Overwrites the static base URL used by every later request, so the last caller's URL wins
     * for all users of the singleton.
     */
    public static synchronized AppLoginAPI getInstance(String serviceUrl) {
        mServiceUrl = serviceUrl;
        return instance;
    }

    public static synchronized AppLoginAPI getInstance() {
        return instance;
    }

    private AppLoginAPI() {
    }
    /**
     * Base URL that each endpoint path below is appended to; it is static and shared by all
     * callers.
     */
    private static String mServiceUrl;
    /**
     * Holds the login result while device binding is still pending, and getLoginResultTemp reads
     * it. A later login that takes the same branch overwrites it, and nothing in this class clears
     * it.
     */
    private MobileLoginResultDTO loginResultTemp;


    /**
     * 使用账号登陆
     *
     * @param context
     * @param account      账号
     * @param pw           登陆密码
     * @param resultHandler 结果处理
     * @param loadingMsgs   loading内容
     */
    public void loginByPassWordAccount(final Context context, String account, String pw, final String pushClientId,
                                       final AppResultHandler resultHandler, String... loadingMsgs) {

        // Only the first loading message is used. A null or empty varargs array leaves it null.
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }

        AccountLoginParams params = new AccountLoginParams();
        // The params carry the value returned by SystemUtils.getPwdSecret, not pw itself.
        params.setPwd(SystemUtils.getPwdSecret(pw));
        params.setLoginType(LoginType.PWD.getCode());
        params.setAccount(account);
        // pushClientId is used as a shared-preferences key here, and the value stored under it is
        // what gets sent, or "" when the key is absent.
        params.setPushClientId((String) SharedPreferencesUtil.get(context, pushClientId, ""));

        // Account logins post to the v2 pwd-login path, while phone logins below use the v1 path.
        AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v2/user/pwd-login",
                params, new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result, JsonObject allResult) {
                        // The Context is cast to Activity, so callers must pass an Activity or the
                        // cast throws at success time.
                        loginOnSucess((Activity) context, result, resultHandler);
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // The caller's handler gets the first chance; if it returns true the
                        // failure counts as handled and the base class's default handling is
                        // skipped.
                        if (resultHandler != null) {
                            if (resultHandler.onFail(allResult)) {
                                return true;
                            }
                        }
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        // On a system failure the caller is told through onFail, but its return
                        // value is ignored and the base handling always runs.
                        if (resultHandler != null) {
                            resultHandler.onFail(allResult);
                        }
                        return super.onSysFail(allResult);
                    }
                }, loadingMsg);
    }


    /**
     * 使用密码登陆
     *
     * @param context
     * @param phone        账户
     * @param pw           登陆密码
     * @param identityType 身份标识
     * @param resultHandler 结果处理
     * @param loadingMsgs   loading内容
     */
    public void loginByPassWord(final Context context, String phone, String pw, String identityType,
                                final String pushClientId, final AppResultHandler resultHandler,
                                String... loadingMsgs) {

        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }

        LoginExParams params = new LoginExParams();
        params.setIdentityType(identityType);
        params.setPhone(phone);
        params.setPwd(SystemUtils.getPwdSecret(pw));
        params.setLoginType(LoginType.PWD.getCode());
        // As in the account login, pushClientId is treated as a preferences key and its stored
        // value is sent.
        params.setPushClientId((String) SharedPreferencesUtil.get(context, pushClientId, ""));

        AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/user/pwd-login",
                params, new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result, JsonObject allResult) {
                        loginOnSucess((Activity) context, result, resultHandler);
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        if (resultHandler != null) {
                            if (resultHandler.onFail(allResult)) {
                                return true;
                            }
                        }
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        if (resultHandler != null) {
                            resultHandler.onFail(allResult);
                        }
                        return super.onSysFail(allResult);
                    }
                }, loadingMsg);
    }


    /**
     * 使用验证码登陆
     *
     * @param context
     * @param phone          手机号码
     * @param verifyCode     短信验证码
     * @param identityType   身份标识
     * @param resultHandler   结果处理
     * @param loadingMsgs     loading内容
     */
    public void loginByVerifyCode(final Context context, String phone, String verifyCode, String identityType,
                                  String pushClientId, final AppResultHandler resultHandler, String... loadingMsgs) {
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0)
            loadingMsg = loadingMsgs[0];

        LoginExParams params = new LoginExParams();
        params.setIdentityType(identityType);
        params.setPhone(phone);
        params.setVertifyCode(verifyCode);
        params.setLoginType(LoginType.SMS.getCode());
        // Unlike the password logins, pushClientId is sent exactly as given, with no preferences
        // lookup.
        params.setPushClientId(pushClientId);

        AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/user/phone-vertify-code-login",
                params, new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result, JsonObject allResult) {
                        loginOnSucess((Activity) context, result, resultHandler);
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        if (resultHandler != null) {
                            if (resultHandler.onFail(allResult)) {
                                return true;
                            }
                        }
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        if (resultHandler != null) {
                            resultHandler.onFail(allResult);
                        }
                        return super.onSysFail(allResult);
                    }
                }, loadingMsg);
    }

    /**
     * 自动登陆
     *
     * @param context
     */
    public void autoLogin(final Context context) {
        // Only a session already marked as logged in is refreshed; otherwise no request is made.
        if (!AppSessionUtils.getInstance().isLogin(context)) {
            return;
        }
        LoginParams params = new LoginParams();
        // The push client id is read from the fixed key "KEY_CLIENT_ID" rather than from a
        // caller-supplied key.
        params.setPushClientId((String) SharedPreferencesUtil.get(context, "KEY_CLIENT_ID", ""));
        AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/user/auto-login", params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        // A null payload ends the local session.
                        if (result == null) {
                            AppSessionUtils.getInstance().invalidate(context);
                        } else {
                            MobileLoginResultDTO loginUserDTO = GsonUtil.jsonToBean(result.toString(),
                                    MobileLoginResultDTO.class);
                            LoginConfig loginConfig = new LoginConfig();
                            // For example, if the config requires a new device and the reply has
                            // userBandDevice 0, the session is invalidated; with the flag off or a
                            // bound device, the DTO is marked bound (1) and the session
                            // re-initialised.
                            if (loginConfig.isNeedNewDevice() && loginUserDTO.getUserBandDevice() == 0) {
                                // 未绑定设备未登陆
                                AppSessionUtils.getInstance().invalidate(context);
                            } else {
                                loginUserDTO.setUserBandDevice(1);
                                // 绑定设备已登陆
                                AppSessionUtils.getInstance().initSession(context, loginUserDTO);
                            }
                        }
                    }
                });
    }


    /**
     * 退出登录
     *
     * @param context
     * @param resultHandler
     * @param loadingMsgs
     */
    public void logoOut(final Context context, final AppResultHandler resultHandler, String... loadingMsgs) {
        // 未登陆的不给退出
        if (!AppSessionUtils.getInstance().isLogin(context)) {
            return;
        }
        // Only the first loading message is used, and it stays null when none is given.
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0)
            loadingMsg = loadingMsgs[0];
        BaseParams baseParams = new BaseParams();
        // The caller's handler is not passed to the request; these callbacks add nothing to the
        // base class behaviour.
        AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/user/logout",
                baseParams, new AppHttpResultHandler<Object>() {

                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        return super.onSysFail(allResult);
                    }
                }, loadingMsg);
        // Local cleanup runs as soon as the request is issued, without waiting for the reply, so
        // resultHandler.onSuccess(null) is called whatever the server answers.
        onLogoutSuccess(context);

        if (resultHandler != null) {
            resultHandler.onSuccess(null);
        }
    }

    private void onLogoutSuccess(Context context) {
        // An explicit broadcast aimed at a receiver class in this app's own package, so only that
        // component receives the cookie-clear action.
        Intent intentNet=new Intent();
        intentNet.setAction("com.pelnetro.bigapp.webview.clearCookie");
        intentNet.setComponent(new ComponentName(context.getPackageName(),
                "com.pelnetro.common.html.CookieReceiver"));
        context.sendBroadcast(intentNet);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // On API 21 and later the asynchronous removals run with callbacks that ignore the
        // outcome. The older synchronous calls after this block run on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                }
            });
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                }
            });
        }
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();

        // The same CookieManager class as the import, written with its full name; its cookies and
        // the WebStorage data are cleared again here.
        com.tencent.smtt.sdk.CookieManager cookieManager1 = com.tencent.smtt.sdk.CookieManager.getInstance();
        cookieManager1.removeAllCookie();
        com.tencent.smtt.sdk.WebStorage.getInstance().deleteAllData();

        WebStorage.getInstance().deleteAllData();
        NotificationManager notiManager = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted.
        notiManager.cancelAll();

        // 清理登陆缓存
        AppSessionUtils.getInstance().invalidate(context);

        // 通知QTTC组件退出登录
        String qttcLogout= "ACComponentItemQTTC://method/logout";
        // Tells the QTTC component through the router URI; the callback ignores the returned
        // result.
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri(qttcLogout), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });


        // Publishes false on the login-status channel once all local state is cleared.
        notifyLoginStatus(false);
    }

    /**
     * 登陆成功后的处理
     *
     * @param activity
     * @param resultHandler
     */
    public void loginOnSucess(Activity activity, JsonObject result, AppResultHandler resultHandler) {
        // Parses the success payload into the DTO that both branches use.
        MobileLoginResultDTO loginUserDTO = GsonUtil.jsonToBean(result, MobileLoginResultDTO.class);
        LoginConfig loginConfig = new LoginConfig();
        // When a new device is required and the account is unbound (userBandDevice 0), the session
        // starts with the unbound DTO and the result is stashed before the selection screen opens.
        // In this branch the calling activity stays open, resultHandler is not called and no login
        // status is published.
        if (loginConfig.isNeedNewDevice() && loginUserDTO.getUserBandDevice() == 0) {
            // 跳转到新设备选择页面
            AppSessionUtils.getInstance().initSession(activity, loginUserDTO);
            loginResultTemp = loginUserDTO;
            Intent intent = new Intent(activity, NewDeviceSelectActivity.class);
            activity.startActivity(intent);
        } else {
            // The normal path completes the session and announces it, gives the caller the raw
            // JSON, and then finishes the activity with RESULT_OK.
            loginOnSucessCallback(activity, loginUserDTO);
            if (resultHandler != null) {
                resultHandler.onSuccess(result);
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }


    /**
     * Marks the DTO as device-bound before storing it, so the session never holds 0 after this
     * call; it then publishes true.
     */
    public void loginOnSucessCallback(Activity activity, MobileLoginResultDTO loginUserDTO) {

        loginUserDTO.setUserBandDevice(1);
        AppSessionUtils.getInstance().initSession(activity, loginUserDTO);
        notifyLoginStatus(true);
    }

    /**
     * 通知登录状态变化
     * @param loginStatus
     */
    private void notifyLoginStatus(boolean loginStatus) {
        // Subscribers listen on the "ACComponentLogin"/"loginStatusChanged" pair.
        Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentLogin", "loginStatusChanged");
        // Code 0, with the boolean turned into "true" or "false" for both string fields of the
        // result.
        RouterCallback.Result<String> result = new RouterCallback.Result<>(0, "" + loginStatus, "" + loginStatus);
        subject.notify(result);
    }

    /**
     * Returns null until some login has taken the new-device branch of loginOnSucess.
     */
    public MobileLoginResultDTO getLoginResultTemp() {
        return loginResultTemp;
    }
}
