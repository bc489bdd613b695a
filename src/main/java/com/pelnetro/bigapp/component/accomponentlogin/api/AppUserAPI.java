/*
 * Sends the app's account requests (SMS verification codes, registration followed by login, phone
 * and password changes, and profile field edits) to a server whose base address is kept in one
 * static field. Each method builds a params object, sometimes turns it into a JsonObject to add an
 * identityType property, and sends it with AppHttpUtils as POST or PUT. It then maps the HTTP
 * callbacks onto the caller's AppResultHandler. getInstance sets the base address, so it must be
 * called before any request. Every later getInstance call replaces the address for all callers,
 * and a successful registration is passed to AppLoginAPI to complete the login.
 */
package com.pelnetro.bigapp.component.accomponentlogin.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.params.BindPhoneParams;
import com.pelnetro.bigapp.component.accomponentlogin.params.RegisterExParams;
import com.pelnetro.bigapp.component.accomponentlogin.params.ResetPasswordExParams;
import com.pelnetro.bigapp.component.accomponentlogin.params.UserPhoneParams;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.core.entity.params.base.EditFieldValueParams;
import com.pelnetro.innochina.core.entity.params.base.PhoneParams;
import com.pelnetro.innochina.entity.params.user.ChangePwdParams;

/**
 * APP端用户接口服务
 */
public class AppUserAPI {

    /**
     * Created once, when the class loads. The private constructor means this is the only instance,
     * and every getInstance call returns it.
     */
    private static AppUserAPI instance = new AppUserAPI();
    /**
     * Read by every request method at the moment it builds its URL. Until getInstance is first
     * called it is null, and string concatenation then puts the text "null" at the start of each
     * URL.
     */
    private static String mServiceUrl;

    private AppUserAPI() {
    }

    /**
     * 获取单例，并设置服务地址
     */
    public synchronized static AppUserAPI getInstance(String serviceUrl) {
        // Changes the base address for every holder of the singleton, not only for this caller.
        // The synchronized modifier orders these writes, while the request methods read the field
        // directly.
        mServiceUrl = serviceUrl;
        return instance;
    }

    /**
     * 获取手机号注册验证码
     *
     * @param context
     * @param phone                  要注册账号的手机号码
     * @param appUserResultHandler   结果回调接口
     * @param loadingLabel（可选参数） 加载框的文字标签
     */
    public void getRegisterVertifyCode(Context context, String identityType, String phone, final AppResultHandler appUserResultHandler, String... loadingLabel) {

        String loading = null;
        // Only the first optional label is used and any extra ones are ignored. A null or empty
        // varargs array leaves loading null.
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        UserPhoneParams mPhoneParam = new UserPhoneParams();
        mPhoneParam.setPhone(phone);
        // The same phone value goes into both the phone field and the number field, so the request
        // carries it under both names.
        mPhoneParam.setNumber(phone);
        String url = mServiceUrl + "/tongplatform/base/user-info/v1/user/get-register-vertify-code";
        // Round-tripping through a JSON string gives a JsonObject that can still be edited. This
        // is how identityType gets into the body even though it is never set on the params object.
        JsonObject jsonObject = GsonUtil.getJsonObject(GsonUtil.getJsonStr(mPhoneParam));
        jsonObject.addProperty("identityType", identityType);
        AppHttpUtils.postJson(context, url, jsonObject,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        // If the caller's onSuccess throws an Exception, it is caught and turned
                        // into a no-argument onFail call. The failure then reaches the caller
                        // instead of escaping this callback.
                        if (appUserResultHandler != null) {
                            try {
                                appUserResultHandler.onSuccess(result);
                            } catch (Exception e) {
                                appUserResultHandler.onFail();
                            }
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // A business failure goes to the caller first. If the caller's onFail
                        // returns true, the failure counts as handled. If it returns false, or
                        // there is no handler, the base class default runs.
                        if (appUserResultHandler != null && (appUserResultHandler.onFail(allResult))) {
                            return true;
                        } else {
                            return super.onFail(allResult);
                        }
                    }


                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        // A system failure follows the same rule and is also delivered through
                        // onFail(JsonObject). The caller therefore cannot tell it apart from a
                        // business failure by the callback alone.
                        if (appUserResultHandler != null && (appUserResultHandler.onFail(allResult))) {
                            return true;
                        } else {
                            return super.onSysFail(allResult);
                        }
                    }
                }, loading);
    }

    /**
     * 获取通用的验证码
     *
     * @param context
     * @param phone                  手机号码
     * @param appUserResultHandler   结果回调接口
     * @param loadingLabel（可选参数） 加载框的文字标签
     */
    public void getCommonVertifyCode(Context context, String identityType, String phone, final AppResultHandler appUserResultHandler, String... loadingLabel) {

        String loading = null;
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        // Only the phone field is set here, unlike the registration variant, which also fills
        // number. identityType is then added to the serialized JSON in the same way.
        PhoneParams mPhoneParam = new PhoneParams();
        mPhoneParam.setPhone(phone);
        String url = mServiceUrl + "/tongplatform/common/third-party-extranet/v1/sms/common-vertify-code";
        JsonObject jsonObject = GsonUtil.getJsonObject(GsonUtil.getJsonStr(mPhoneParam));
        jsonObject.addProperty("identityType", identityType);
        AppHttpUtils.postJson(context, url, jsonObject,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        if (appUserResultHandler != null) {
                            try {
                                appUserResultHandler.onSuccess(result);
                            } catch (Exception e) {
                                appUserResultHandler.onFail();
                            }
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // Same fallback as getRegisterVertifyCode: the base handling runs only
                        // when the caller returns false or no handler was given.
                        if (appUserResultHandler != null && (appUserResultHandler.onFail(allResult))) {
                            return true;
                        } else {
                            return super.onFail(allResult);
                        }
                    }


                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        if (appUserResultHandler != null && (appUserResultHandler.onFail(allResult))) {
                            return true;
                        } else {
                            return super.onSysFail(allResult);
                        }
                    }
                }, loading);
    }

    /**
     * 获取绑定手机验证码
     */
    public void getBindVertifyCode(Context context, Integer thirdLoginType, String phone, final AppResultHandler appUserResultHandler, String... loadingLabel) {

        String loading = null;
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        // BindPhoneParams carries thirdLoginType itself, so no JSON patching is needed and the
        // params object is posted as it is.
        BindPhoneParams params = new BindPhoneParams();
        params.setPhone(phone);
        params.setThirdLoginType(thirdLoginType);
        String url = mServiceUrl + "/tongplatform/base/user-sso/v1/user/get-bind-phone-vertify-code";
        AppHttpUtils.postJson(context, url, params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        if (appUserResultHandler != null) {
                            try {
                                appUserResultHandler.onSuccess(result);
                            } catch (Exception e) {
                                appUserResultHandler.onFail();
                            }
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        if (appUserResultHandler != null && (appUserResultHandler.onFail(allResult))) {
                            return true;
                        } else {
                            return super.onFail(allResult);
                        }
                    }


                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        if (appUserResultHandler != null && (appUserResultHandler.onFail(allResult))) {
                            return true;
                        } else {
                            return super.onSysFail(allResult);
                        }
                    }
                }, loading);
    }


    /**
     * 绑定手机，注册并且登录
     *
     * @param phone
     * @param pwd
     * @param appUserResultHandler
     * @param loadingLabel
     */
    public void phoneRegisterAndLogin(final Context context, String identityType, String username, String phone, String pwd, String vertifyCode, String pushClientId, final AppResultHandler appUserResultHandler, String... loadingLabel) {
        String loading = null;
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        RegisterExParams mRegParams = new RegisterExParams();
        mRegParams.setIdentityType(identityType);
        mRegParams.setUsername(username);
        mRegParams.setPhone(phone);
        // Only the value returned by SystemUtils.getPwdSecret goes into the request. resetPassword
        // and changePassword apply the same transform to their passwords.
        mRegParams.setPwd(SystemUtils.getPwdSecret(pwd));
        mRegParams.setVertifyCode(vertifyCode);
        // pushClientId is used as a SharedPreferences key, not as the id itself. The value stored
        // under that key is sent, or an empty string when nothing is stored. The cast requires the
        // stored value to be a String.
        String clientId = (String) SharedPreferencesUtil.get(context, pushClientId, "");
        mRegParams.setPushClientId(clientId);
        String url = mServiceUrl + "/tongplatform/base/user-sso/v1/user/register-and-login";
        AppHttpUtils.postJson(context, url, mRegParams,
                new AppHttpResultHandler<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject result, JsonObject allResult) {
                        // On success the caller's handler is not called here; it is passed to
                        // loginOnSucess together with the JSON result and the current base
                        // address. The context must be an Activity, or this cast throws
                        // ClassCastException inside the success callback.
                        AppLoginAPI.getInstance(mServiceUrl).loginOnSucess((Activity) context, result, appUserResultHandler);
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // Failures before login use the same "caller first, then base default"
                        // rule as the code requests above.
                        if (appUserResultHandler != null && (appUserResultHandler.onFail(allResult))) {
                            return true;
                        } else {
                            return super.onFail(allResult);
                        }

                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        if (appUserResultHandler != null && (appUserResultHandler.onFail(allResult))) {
                            return true;
                        } else {
                            return super.onSysFail(allResult);
                        }
                    }
                }, loading);
    }

    /**
     * 获取手机号变更验证码
     *
     * @param context
     * @param phone                  原手机号码
     * @param appUserResultHandler   结果回调接口
     * @param loadingLabel（可选参数） 加载框的文字标签
     */
    public void getChangePhonePwdVertifyCode(Context context, String phone, final AppResultHandler appUserResultHandler, String... loadingLabel) {

        String loading = null;
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        PhoneParams mPhoneParam = new PhoneParams();
        mPhoneParam.setPhone(phone);
        String url = mServiceUrl + "/tongplatform/base/user-info/v1/user/get-change-phone-account-vertify-code";
        AppHttpUtils.postJson(context, url, mPhoneParam,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        if (appUserResultHandler != null) {
                            try {
                                appUserResultHandler.onSuccess(result);
                            } catch (Exception e) {
                                appUserResultHandler.onFail();
                            }
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // In this style the caller only learns that a failure happened, through
                        // the no-argument onFail. The base class handling then always runs,
                        // whatever the caller does.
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
                }, loading);
    }

    /**
     * 修改手机号
     *
     * @param context
     * @param phone                  新手机号码
     * @param vertifyCode            短信验证码
     * @param appUserResultHandler   结果回调接口
     * @param loadingLabel（可选参数） 加载框的文字标签
     */
    public void changePhone(Context context, String phone, String vertifyCode, final AppResultHandler appUserResultHandler, String... loadingLabel) {

        String loading = null;
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        PhoneParams mPhoneParam = new PhoneParams();
        mPhoneParam.setPhone(phone);
        mPhoneParam.setVertifyCode(vertifyCode);
        String url = mServiceUrl + "/tongplatform/base/user-info/v1/user/change-phone-account";
        // Sent as PUT. The new phone and the SMS code travel together in one PhoneParams body.
        AppHttpUtils.putJson(context, url, mPhoneParam,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        if (appUserResultHandler != null) {
                            try {
                                appUserResultHandler.onSuccess(result);
                            } catch (Exception e) {
                                appUserResultHandler.onFail();
                            }
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // The caller cannot suppress the base handling here, because its onFail
                        // result is never checked.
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
                }, loading);
    }

    /**
     * 短信验证码验证
     *
     * @param context
     * @param phone
     * @param vertifyCode
     * @param appUserResultHandler
     * @param loadingLabel
     */
    public void commonCodeVeritfy(Context context, String phone, String vertifyCode, final AppResultHandler appUserResultHandler, String... loadingLabel) {
        String loading = null;
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        PhoneParams mPhoneParam = new PhoneParams();
        mPhoneParam.setPhone(phone);
        mPhoneParam.setVertifyCode(vertifyCode);
        String url = mServiceUrl + "/tongplatform/common/third-party-extranet/v1/sms/common-code-veritfy";

        // Posts the phone and code pair as they are, with no identityType added. Success and
        // failure are delivered exactly as in changePhone.
        AppHttpUtils.postJson(context, url, mPhoneParam,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        if (appUserResultHandler != null) {
                            try {
                                appUserResultHandler.onSuccess(result);
                            } catch (Exception e) {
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
                }, loading);
    }

    /**
     * 获取忘记密码验证码
     *
     * @param context
     * @param phone                  原手机号码
     * @param appUserResultHandler   结果回调接口
     * @param loadingLabel（可选参数） 加载框的文字标签
     */
    public void getForgotPwdVertifyCode(Context context, String identityType, String phone, final AppResultHandler appUserResultHandler, String... loadingLabel) {

        String loading = null;
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        PhoneParams mPhoneParam = new PhoneParams();
        mPhoneParam.setPhone(phone);
        String url = mServiceUrl + "/tongplatform/common/third-party-extranet/v1/sms/forget-pwd-vertify-code";
        // identityType is added the same way as for registration codes. Failures, however, use the
        // no-argument style, and the base handling always runs afterwards.
        JsonObject jsonObject = GsonUtil.getJsonObject(GsonUtil.getJsonStr(mPhoneParam));
        jsonObject.addProperty("identityType", identityType);
        AppHttpUtils.postJson(context, url, jsonObject,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        if (appUserResultHandler != null) {
                            try {
                                appUserResultHandler.onSuccess(result);
                            } catch (Exception e) {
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
                }, loading);
    }

    /**
     * 重置密码
     */
    public void resetPassword(Context context, String phone, String verifyCode, String pwd, String identityType, final AppResultHandler appResultHandler, String... loadingLabel) {
        String loading = null;
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        ResetPasswordExParams mResParams = new ResetPasswordExParams();
        // The new password is transformed before sending, while the phone, code and identityType
        // are sent as given. The request goes out as PUT.
        mResParams.setNewPwd(SystemUtils.getPwdSecret(pwd));
        mResParams.setVertifyCode(verifyCode);
        mResParams.setPhone(phone);
        mResParams.setIdentityType(identityType);
        String url = mServiceUrl + "/tongplatform/base/user-info/v1/user/reset-pwd";
        AppHttpUtils.putJson(context, url, mResParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // There is no try/catch here, so an exception thrown by the caller's onSuccess
                // propagates out of this callback.
                if (appResultHandler != null) {
                    appResultHandler.onSuccess(result);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // When a handler exists, its return value is returned directly and the base
                // handling is skipped, even when it returns false. The default runs only when
                // appResultHandler is null.
                if (appResultHandler != null) {
                    return appResultHandler.onFail(allResult);
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (appResultHandler != null) {
                    return appResultHandler.onFail(allResult);
                }
                return super.onSysFail(allResult);
            }
        }, loading);
    }

    /**
     * 修改密码
     *
     * @param context
     * @param oldPwd
     * @param newPwd
     * @param appResultHandler
     * @param loadingLabel
     */
    public void changePassword(Context context, String oldPwd, String newPwd,
                               final AppResultHandler appResultHandler, String... loadingLabel) {
        // Both the old and the new password go through getPwdSecret before they are placed in the
        // request.
        ChangePwdParams changePwdParams = new ChangePwdParams();
        changePwdParams.setNewPwd(SystemUtils.getPwdSecret(newPwd));
        changePwdParams.setOldPwd(SystemUtils.getPwdSecret(oldPwd));
        String url = mServiceUrl + "/tongplatform/base/user-info/v1/user/change-pwd";
        String loading = null;
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        // Only success is overridden. Business and system failures fall through to the
        // AppHttpResultHandler defaults and never reach appResultHandler.
        AppHttpUtils.putJson(context, url, changePwdParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (appResultHandler != null) {
                    appResultHandler.onSuccess(result);
                }
            }
        }, loading);
    }

    /**
     * These paths have no leading slash and are appended to mServiceUrl exactly as written, so the
     * base address must supply any separator itself.
     */
    public static final String EMAIL_URL = "user/changeEmail";
    public static final String TELE_PHONE_URL = "user/changeTelephone";
    public static final String Address_URL = "user/changeProvinceAndCity";
    public static final String ADDRESS_DETAIL_URL = "user/changeAddressDetail";
    public static final String POST_CODE_URL = "user/changeZipCode";

    /**
     * 修改昵称
     *
     * @param context
     * @param nickName
     * @param appResultHandler
     * @param loadingLabel
     */
    public void changeNickname(Context context, String nickName,
                               final AppResultHandler appResultHandler, String... loadingLabel) {
        // Each profile setter picks a path and hands the value to changeValue, which builds the
        // body, makes the call and maps the callbacks.
        changeValue(context, mServiceUrl + "user/changeNickname", nickName, appResultHandler, loadingLabel);
    }

    /**
     * 修改简介
     *
     * @param context
     * @param introduction
     * @param appResultHandler
     * @param loadingLabel
     */
    public void changeIntroduction(Context context, String introduction,
                                   final AppResultHandler appResultHandler, String... loadingLabel) {
        changeValue(context, mServiceUrl + "user/changeIntroduction", introduction, appResultHandler, loadingLabel);
    }

    /**
     * 修改性别
     *
     * @param context
     * @param gender
     * @param appResultHandler
     * @param loadingLabel
     */
    public void changeGender(Context context, String gender,
                             final AppResultHandler appResultHandler, String... loadingLabel) {
        // The gender is sent as a plain String, and this method does not check it against any set
        // of allowed values.
        changeValue(context, mServiceUrl + "user/changeGender", gender, appResultHandler, loadingLabel);
    }

    /**
     * 修改头像
     *
     * @param context
     * @param photo
     * @param appResultHandler
     * @param loadingLabel
     */
    public void changePhoto(Context context, String photo,
                            final AppResultHandler appResultHandler, String... loadingLabel) {
        // The photo is passed as a String and sent as the field value; this call uploads no file
        // data.
        changeValue(context, mServiceUrl + "user/changePhoto", photo, appResultHandler, loadingLabel);
    }

    public void changeAddressDetail(Context context, String addressDetail,
                                    final AppResultHandler appResultHandler, String... loadingLabel) {
        // Uses the ADDRESS_DETAIL_URL constant instead of an inline literal; the URL is built by
        // the same concatenation.
        changeValue(context, mServiceUrl + ADDRESS_DETAIL_URL, addressDetail, appResultHandler, loadingLabel);
    }

    /**
     * 提取公共方法
     */
    public void changeValue(Context context, String url, String value,
                            final AppResultHandler appResultHandler, String... loadingLabel) {
        String loading = null;
        if (loadingLabel != null && loadingLabel.length > 0) {
            loading = loadingLabel[0];
        }
        // One EditFieldValueParams wraps the single value, so every profile edit has the same body
        // shape and only the URL tells the server which field changes.
        EditFieldValueParams editFieldValueParams = new EditFieldValueParams();
        editFieldValueParams.setValue(value);
        // Success passes through without the try/catch used by the code requests. Failures call
        // the no-argument onFail and then the base handling.
        AppHttpUtils.postJson(context, url, editFieldValueParams, new AppHttpResultHandler<Object>() {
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
        }, loading);
    }

    /**
     * 获取用户基本信息
     *
     * @param context
     * @param appResultHandler
     */
    public void getUserBaseDTO(Context context, final AppResultHandler appResultHandler) {
        // The body is a new BaseParams with nothing set on it in this method.
        BaseParams params = new BaseParams();
        String url = mServiceUrl + "user/getUserBaseDTO";
        // No loading label is passed and there are no failure overrides. appResultHandler only
        // hears about success, and failures get the base class handling alone.
        AppHttpUtils.postJson(context, url, params,
                new AppHttpResultHandler<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject result, JsonObject allResult) {
                        if (appResultHandler != null) {
                            appResultHandler.onSuccess(result);
                        }
                    }
                });
    }

}
