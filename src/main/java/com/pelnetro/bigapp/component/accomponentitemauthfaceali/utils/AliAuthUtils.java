package com.pelnetro.bigapp.component.accomponentitemauthfaceali.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.activity.PersonalAuthSuccessActivity;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.activity.PersonalAuthValidateActivity;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.api.PersonalAuthApi;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.dto.AliPayCertDTO;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.params.AliPayCertParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;

import java.net.URLEncoder;

public class AliAuthUtils {
    /**
     * Process-wide and not synchronized. It holds the id from the last launch until a check
     * succeeds, so only one certification can be pending at a time. A second startAuth overwrites
     * the first id.
     */
    private static String certifyId = "";

    /**
     * Opens PersonalAuthValidateActivity for a result under requestCode, passing the name, the
     * ID-card number, the faceAuth flag and the validity start and end times as extras.
     */
    public static void validateAuth(Activity activity, String name, String idCard,long startData, long endData, boolean idCardFaceFlag, int requestCode)
    {
        Intent intent = new Intent(activity, PersonalAuthValidateActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("faceAuth",idCardFaceFlag);
        intent.putExtra("idCard", idCard);
        intent.putExtra("startDate", startData);
        intent.putExtra("endDate", endData);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Same launch without faceAuth, startDate or endDate extras, so the receiving activity finds
     * those keys absent.
     */
    public static void validateAuth(Activity activity, String name, String idCard, int requestCode) {
        Intent intent = new Intent(activity, PersonalAuthValidateActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idCard", idCard);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     *
     * @param activity
     * @param resultHandler false为跳转未成功，true为成功
     */
    public static void startAuth(final Activity activity, final AppHttpResultHandler resultHandler) {
        // The application context is used for the AliZmUtils.hasApplication check, which outlives
        // the activity that started the request.
        final Context mCommonContext = activity.getApplicationContext();
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/alipay-face-recognition-url");
        AliPayCertParams aliPayCertParams = new AliPayCertParams();
        aliPayCertParams.setReturnUrl(activity.getPackageName()+".accomponentitemauthfaceali"+"://method/authResult");
        AppHttpUtils.postJson(activity, url, aliPayCertParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The reply is only parsed on this branch. The dialog branch needs neither the URL
                // nor the id, so none of them is stored there.
                if (AliZmUtils.hasApplication(mCommonContext)) {
                    String url = "";
                    // The result is serialized back to a string and parsed with Gson, so its field
                    // names must match AliPayCertDTO.
                    AliPayCertDTO aliPayCertDTO = GsonUtil.jsonToBean(result.toString(), AliPayCertDTO.class);
                    aliPayCertDTO.setUrl(aliPayCertDTO.getCertUrl());
                    url = aliPayCertDTO.getCertUrl();
                    certifyId = aliPayCertDTO.getCertifyId();
                    // The launch path never calls resultHandler. Only the install dialog and
                    // request failures report to it.
                    startAuthService(activity, url, certifyId, resultHandler);
                } else {
                    showInstallTips(activity, resultHandler);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Request failures are reported to resultHandler as "false" (jump failed).
                if (resultHandler != null) {
                    resultHandler.onSuccess("false", null);
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // A system-level failure is reported the same way as a business failure, as the
                // string "false" through onSuccess. The handler never sees onFail from this
                // method.
                if (resultHandler != null) {
                    resultHandler.onSuccess("false", null);
                }
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * Storing the id here lets callers that got a URL and id elsewhere skip startAuth and still
     * use the three check methods afterward.
     */
    public static void startAuthService(Activity activity, String url, String certifyId, AppHttpResultHandler resultHandler) {
        AliAuthUtils.certifyId = certifyId;
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
        activity.startActivity(action);
    }

    /**
     * 提示安装支付宝的的提示框
     *
     * @param resultHandler
     */
    public static void showInstallTips(final Activity mCommonActivity, final AppHttpResultHandler resultHandler) {
        // Both buttons report "false", because no certification was started down either path.
        CustomDialog.Builder mConfirmBuilder = new CustomDialog.Builder(mCommonActivity);
        mConfirmBuilder.setNegativeButton("算了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(resultHandler != null)
                {
                    resultHandler.onSuccess("false",null);
                }
            }
        });

        // Sends the user to the Alipay mobile site in a browser. The dialog is not dismissed here,
        // and the flow does not resume after installation; startAuth must be called again.
        mConfirmBuilder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent action = new Intent(Intent.ACTION_VIEW);
                action.setData(Uri.parse("https://m.alipay.com"));
                mCommonActivity.startActivity(action);
                if(resultHandler != null)
                {
                    resultHandler.onSuccess("false",null);
                }
            }
        });

        mConfirmBuilder.setTitle("提示");
        mConfirmBuilder.setMessage("是否下载并安装支付宝完成认证?");
        CustomDialog mConfirmDialog = mConfirmBuilder.create();
        // Back and outside taps are blocked, so the dialog ends only through a button. Each button
        // reports to the handler, so the caller always gets an answer.
        mConfirmDialog.setCancelable(false);
        mConfirmDialog.setCanceledOnTouchOutside(false);
        mConfirmDialog.show();
    }


    /**
     * 生物认证识别
     *
     * @param mCommonContext
     * @param resultHandler
     */
    public static void aLiValidateCertify(final Context mCommonContext, final AppHttpResultHandler resultHandler) {
        // With no pending id the method returns without calling resultHandler, so a caller waiting
        // on it gets no callback.
        if (StringUtil.isEmpty(certifyId)) {
            return;
        }
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/alipay-face-recognition-ret");
        AliPayCertParams aliPayCertParams = new AliPayCertParams();
        aliPayCertParams.setCertifyId(certifyId);
        AppHttpUtils.postJson(mCommonContext, url, aliPayCertParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // Clearing first means a repeat call, such as on a second resume, finds no id and
                // does nothing. This holds whatever the verdict.
                certifyId = "";
                // Only the exact string "true" counts as passed. Any other value, including
                // "false" or a JSON object, opens the personal-auth screen with the FAIL status.
                if ("true".equals(result.toString())) {
                    Intent intent2 = new Intent(mCommonContext, PersonalAuthSuccessActivity.class);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, or Android throws an exception.
                    if(!(mCommonContext instanceof Activity))
                    {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mCommonContext.startActivity(intent2);
                } else {
                    PersonalAuthApi.openPersonalAuth(mCommonContext, AuthStatusType.FAIL.getCode());
                }
                // Called after navigation has been started, with the raw result, so callers can
                // still act on the verdict themselves.
                if (resultHandler != null)
                    resultHandler.onSuccess(result, allResult);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // On failure certifyId is kept, so the same certification can be checked again
                // later.
                if (resultHandler != null)
                    resultHandler.onFail(allResult);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (resultHandler != null)
                    resultHandler.onSysFail(allResult);
                return super.onSysFail(allResult);
            }
        }, "");


    }

    /**
     * 生物认证识别
     *
     * @param mCommonContext
     * @param resultHandler
     */
    public static void aLiValidateFaceCertify(final Context mCommonContext, final boolean idCardFaceFlag, final AppHttpResultHandler resultHandler) {
        // Same guard: with no pending id it returns silently without a callback.
        if (StringUtil.isEmpty(certifyId)) {
            return;
        }
        // The id is appended to the query string without encoding. With idCardFaceFlag set, the
        // face-certify-ret path is used instead of user-face-certify-ret.
        String url = CommonConfig.getUrl("/tongplatform/common/third-party-extranet/v1/third-party-auth/alipay/user-face-certify-ret?certifyId="+(certifyId));
        if(idCardFaceFlag)
        {
            url = CommonConfig.getUrl("/tongplatform/common/third-party-extranet/v1/third-party-auth/alipay/face-certify-ret?certifyId="+(certifyId));
        }
        // A GET carries the id in the URL, unlike the two POST checks that put it in an
        // AliPayCertParams body.
        AppHttpUtils.getJson(mCommonContext, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The id is cleared only on success. On failure it stays, so a retry can use it.
                certifyId = "";
                if (resultHandler != null)
                    resultHandler.onSuccess(result, allResult);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if (resultHandler != null)
                    resultHandler.onFail(allResult);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (resultHandler != null)
                    resultHandler.onSysFail(allResult);
                return super.onSysFail(allResult);
            }
        }, "");


    }

    /**
     * 身份证识别
     *
     * @param mCommonContext
     * @param name
     * @param idCard
     * @param resultHandler
     */
    public static void aLiFaceCertify(final Context mCommonContext, String name, String idCard, long startDate, long endDate, final AppHttpResultHandler resultHandler) {
        // Returns silently when there is no pending id, like the other checks.
        if (StringUtil.isEmpty(certifyId)) {
            return;
        }
        // Same endpoint as aLiValidateCertify, but the body also carries the name, the ID-card
        // number and its validity dates. This method only forwards the result and opens no screen.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/alipay-face-recognition-ret");
        AliPayCertParams aliPayCertParams = new AliPayCertParams();
        aliPayCertParams.setCertifyId(certifyId);
        aliPayCertParams.setRealName(name);
        aliPayCertParams.setCardId(idCard);
        // endDate goes to CardValidYmd and startDate to CardStartYmd, both passed as the long
        // values received.
        aliPayCertParams.setCardValidYmd(endDate);
        aliPayCertParams.setCardStartYmd(startDate);
        AppHttpUtils.postJson(mCommonContext, url, aliPayCertParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                certifyId = "";
                if (resultHandler != null)
                    resultHandler.onSuccess(result, allResult);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if (resultHandler != null)
                    resultHandler.onFail(allResult);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (resultHandler != null)
                    resultHandler.onSysFail(allResult);
                return super.onSysFail(allResult);
            }
        }, "");


    }
}
