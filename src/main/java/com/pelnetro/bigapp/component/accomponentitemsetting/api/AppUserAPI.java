/*
 * Sends user-account requests through AppHttpUtils as JSON POST or PUT calls and relays the
 * outcome to a caller-supplied AppResultHandler. The requests cover SMS verification codes, phone
 * rebinding, password reset and change, and single-field profile edits. One shared instance reads
 * a static base URL, and every getInstance call overwrites that URL, so any request built later
 * uses whichever URL was passed last. Most methods take optional trailing loading messages and use
 * only the first one. Every callback checks the handler for null. Failure reporting differs by
 * method: some forward failures to the handler, and others leave them to the base result handler
 * alone.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.core.entity.params.base.EditFieldValueParams;
import com.pelnetro.innochina.core.entity.params.base.PhoneParams;
import com.pelnetro.innochina.entity.params.user.ChangePwdParams;
import com.pelnetro.innochina.entity.params.user.ResetPasswordParams;

public class AppUserAPI {
    /**
     * Base URL shared by all holders of the singleton; it is set only through getInstance and
     * prefixed to the request paths built here.
     */
    private static String mServiceUrl;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and always returns
     * this same object.
     */
    private static AppUserAPI instance = new AppUserAPI();


    private AppUserAPI() {
    }


    /**
     * Synchronization guards only the assignment. Request methods read mServiceUrl when they run,
     * not when the instance was fetched, so a later getInstance call with another URL changes
     * where earlier holders send their requests.
     */
    public synchronized static AppUserAPI getInstance(String serviceUrl) {
        mServiceUrl = serviceUrl;
        return instance;
    }
    /**
     * 通用验证码
     *
     * @param phone
     * @param appUserResultHandler
     * @param loadingMsgs
     */
    public void getCommonVertifyCode(Context context, String phone, final AppResultHandler appUserResultHandler, String... loadingMsgs) {
        // Only the first loading message is used; with none given, null is passed on to
        // AppHttpUtils.
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }

        PhoneParams param = new PhoneParams();
        param.setPhone(phone);

        String url = mServiceUrl + "/tongplatform/common/third-party-extranet/v1/sms/common-vertify-code";
        AppHttpUtils.postJson(context, url, param, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (appUserResultHandler != null) {
                    // An exception thrown by the caller's onSuccess is caught and reported to the
                    // same handler as a failure, so one handler may see onSuccess begin and then
                    // onFail.
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception ex) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Unlike the other methods here, this one passes the full failure response to the
                // handler. If the handler returns true, the base handler's own failure processing
                // is skipped; if it returns false, both run.
                if (appUserResultHandler != null) {
                    if (appUserResultHandler.onFail(allResult))
                        return true;
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // System failures follow the same rule: a true return from the handler stops the
                // base onSysFail from running.
                if (appUserResultHandler != null) {
                    if (appUserResultHandler.onFail(allResult))
                        return true;
                }
                return super.onSysFail(allResult);
            }
        }, loadingMsg);
    }

    /**
     * 获取修改手机绑定帐号验证码
     *
     * @param phone
     * @param appUserResultHandler
     * @param loadingMsgs
     */
    public void getChangePhonePwdVertifyCode(Context context, String phone, final AppResultHandler appUserResultHandler, String... loadingMsgs) {
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }

        PhoneParams param = new PhoneParams();
        param.setPhone(phone);

        String url = mServiceUrl + "/tongplatform/base/user-info/v1/user/get-change-phone-account-vertify-code";
        AppHttpUtils.postJson(context, url, param, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception ex) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            // Here the handler learns only that the call failed, through the no-argument onFail.
            // The base onFail always runs as well, whatever the handler does.
            @Override
            public boolean onFail(JsonObject allResult) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (appUserResultHandler != null) {
                    // System failures reach the handler exactly like ordinary failures in this
                    // method, so the caller cannot tell the two apart.
                    appUserResultHandler.onFail();
                }
                return super.onSysFail(allResult);
            }
        }, loadingMsg);
    }

    /**
     * 修改手机绑定帐号
     *
     * @param phone
     * @param validateCode
     * @param appUserResultHandler
     * @param loadingMsgs
     */
    public void changePhone(Context context, String phone, String validateCode, final AppResultHandler appUserResultHandler, String... loadingMsgs) {
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }
        PhoneParams param = new PhoneParams();
        param.setPhone(phone);
        param.setVertifyCode(validateCode);

        String url = mServiceUrl + "/tongplatform/base/user-info/v1/user/change-phone-account";
        // Rebinding uses PUT, while requesting and checking codes use POST; the phone and code
        // travel together in one PhoneParams body.
        AppHttpUtils.putJson(context, url, param, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception ex) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onSysFail(allResult);
            }
        }, loadingMsg);
    }

    /**
     * 通用验证码验证
     *
     * @param phone
     * @param validateCode
     * @param loadingMsgs
     * @param appUserResultHandler
     */
    public void commonCodeVeritfy(Context context, String phone, String validateCode, final AppResultHandler appUserResultHandler, String... loadingMsgs) {
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }
        // The same body shape as rebinding, phone plus code, but sent by POST to the common check
        // endpoint.
        PhoneParams param = new PhoneParams();
        param.setPhone(phone);
        param.setVertifyCode(validateCode);

        String url = mServiceUrl + "/tongplatform/common/third-party-extranet/v1/sms/common-code-veritfy";
        AppHttpUtils.postJson(context, url, param, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception ex) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onSysFail(allResult);
            }
        }, loadingMsg);
    }

    /**
     * 忘记密码 发送验证码
     *
     * @param phone
     * @param loadingMsgs
     * @param appUserResultHandler
     */
    public void getForgotPwdVertifyCode(Context context, String phone, final AppResultHandler appUserResultHandler, String... loadingMsgs) {
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }

        PhoneParams param = new PhoneParams();
        param.setPhone(phone);

        String url = mServiceUrl + "/tongplatform/common/third-party-extranet/v1/sms/forget-pwd-vertify-code";
        // The body and callbacks match the common code request, except that failures reach the
        // handler without the response and the base handler always runs afterwards.
        AppHttpUtils.postJson(context, url, param, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception ex) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onSysFail(allResult);
            }
        }, loadingMsg);
    }

    /**
     * 重置密码
     *
     * @param phone
     * @param verifyCode
     * @param pw
     * @param appResultHandler
     * @param loadingMsgs
     */
    public void resetPassword(Context context, final String phone, String verifyCode, final String pw, final AppResultHandler appResultHandler, String... loadingMsgs) {
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }

        ResetPasswordParams param = new ResetPasswordParams();
        // The new password is passed through SystemUtils.getPwdSecret before it is put in the
        // body, while the phone and verification code are sent as given.
        param.setNewPwd(SystemUtils.getPwdSecret(pw));
        param.setVertifyCode(verifyCode);
        param.setPhone(phone);

        String url = mServiceUrl + "/tongplatform/base/user-info/v1/user/reset-pwd";
        // Only onSuccess is overridden, so failures and system failures are left to the base
        // AppHttpResultHandler, and the caller's handler is not called for them here.
        AppHttpUtils.putJson(context, url, param, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (appResultHandler != null) {
                    // There is no try/catch here, so an exception from the caller's onSuccess
                    // propagates into AppHttpUtils instead of being turned into onFail.
                    appResultHandler.onSuccess(result);
                }
            }
        }, loadingMsg);
    }


    public void changePassword(Context context, String oldPwd, String newPwd, final AppResultHandler
            appResultHandler, String... loadingMsgs) {
        // Both the old and the new password go through getPwdSecret, so neither is put into the
        // body in the form the caller passed.
        ChangePwdParams param = new ChangePwdParams();
        param.setNewPwd(SystemUtils.getPwdSecret(newPwd));
        param.setOldPwd(SystemUtils.getPwdSecret(oldPwd));
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }
        String url = mServiceUrl + "/tongplatform/base/user-info/v1/user/change-pwd";
        // As in resetPassword, only success is reported to the caller's handler.
        AppHttpUtils.putJson(context, url, param, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (appResultHandler != null) {
                    appResultHandler.onSuccess(result);
                }
            }
        }, loadingMsg);
    }

    //********************************************************用户信息修改接口**********************************************************************

    public static final String ADDRESS_DETAIL_URL = "user/changeAddressDetail";
    /**
     * These are relative paths joined to mServiceUrl by plain concatenation, with no separator
     * added.
     */
    public static final String Address_URL = "user/changeProvinceAndCity";
    public static final String EMAIL_URL = "user/changeEmail";
    public static final String TELE_PHONE_URL = "user/changeTelephone";
    public static final String POST_CODE_URL = "user/changeZipCode";

    /**
     * 修改用户昵称
     *
     * @param context
     * @param nickname
     * @param appResultHandler
     * @param loadingMsgs
     */
    public void changeNickname(Context context, String nickname, AppResultHandler appResultHandler, String... loadingMsgs) {
        // Each profile setter is a thin wrapper: it builds the full URL from mServiceUrl plus its
        // path and lets changeValue send the single value.
        changeValue(context, mServiceUrl + "user/changeNickname", nickname, appResultHandler, loadingMsgs);
    }

    /**
     * 修改个人简介
     *
     * @param context
     * @param introduction
     * @param appResultHandler
     * @param loadingMsgs
     */
    public void changeIntroduction(Context context, String introduction, AppResultHandler appResultHandler, String... loadingMsgs) {
        changeValue(context, mServiceUrl + "user/changeIntroduction", introduction, appResultHandler, loadingMsgs);
    }

    /**
     * 修改用户性别，保存字典编码，在XX枚举对象中，通过编码获取对应的值枚举的编码即为字典编码
     *
     * @param context
     * @param genderCode
     * @param appResultHandler
     * @param loadingMsgs
     */
    public void changeGender(Context context, String genderCode, AppResultHandler appResultHandler, String... loadingMsgs) {
        // The gender code is sent as a plain string value, and nothing here checks it against the
        // allowed codes.
        changeValue(context, mServiceUrl + "user/changeGender", genderCode, appResultHandler, loadingMsgs);
    }
    /**
     * 修改用户头像
     *
     * @param context
     * @param photo
     * @param appResultHandler
     * @param loadingMsgs
     */
    public void changePhoto(Context context, String photo, AppResultHandler appResultHandler, String... loadingMsgs) {
        changeValue(context, mServiceUrl + "user/changePhoto", photo, appResultHandler, loadingMsgs);
    }
    /**
     * 修改街道地址
     *
     * @param context
     * @param value
     * @param appResultHandler
     * @param loadingMsgs
     */
    public void changeAddressDetail(Context context, String value, AppResultHandler appResultHandler, String... loadingMsgs) {
        changeValue(context, mServiceUrl + ADDRESS_DETAIL_URL, value, appResultHandler, loadingMsgs);
    }
    /**
     * 修改用户信息
     *
     * @param context
     * @param url
     * @param value
     * @param appResultHandler
     * @param loadingMsgs
     */
    public void changeValue(Context context, String url, String value, final AppResultHandler appResultHandler, String... loadingMsgs) {
        // Every single-field edit goes through this method: the value travels in
        // EditFieldValueParams by POST to whatever URL the caller passes, so callers must supply a
        // complete URL.
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }
        EditFieldValueParams params = new EditFieldValueParams();
        params.setValue(value);
        // Unlike the code requests, a throw from the caller's onSuccess is not caught here.
        // Failures call the handler's no-argument onFail, and the base handling then always runs.
        AppHttpUtils.postJson(context, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (appResultHandler != null) {
                    appResultHandler.onSuccess(result);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if (appResultHandler != null) {
                    appResultHandler.onFail();
                }
                return super.onFail(allResult);
            }
            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (appResultHandler != null) {
                    appResultHandler.onFail();
                }
                return super.onSysFail(allResult);
            }
        }, loadingMsg);
    }

    /**
     * 获取用户基础信息
     *
     * @param context
     * @param appResultHandler
     */
    public void getUserBaseDTO(Context context, final AppResultHandler appResultHandler) {
        BaseParams params = new BaseParams();
        // Posts an empty BaseParams body and types the result as JsonObject, handing it to the
        // caller unparsed. No loading message is passed, and only success reaches the caller's
        // handler.
        AppHttpUtils.postJson(context, mServiceUrl + "user/getUserBaseDTO", params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result, JsonObject allResult) {
                if (appResultHandler != null) {
                    appResultHandler.onSuccess(result);
                }
            }
        });
    }


}
