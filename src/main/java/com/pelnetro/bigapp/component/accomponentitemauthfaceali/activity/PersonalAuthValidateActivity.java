/*
 * Runs a two-step face certification for a calling screen. getFaceUrl reads name, idCard, the
 * validity dates and faceAuth from the starting intent, requests a certify URL from the server and
 * hands it to AliAuthUtils.startAuthService. The external flow comes back through a custom-scheme
 * return URL that arrives in onNewIntent. checkAuth then reads the query flags and runs either
 * aLiFaceCertify with the stored identity data or aLiValidateFaceCertify. On success the result
 * JSON goes back to the caller under KEY_DATA with RESULT_OK; on failure the activity just
 * finishes, which gives the caller RESULT_CANCELED unless a result was set earlier. The fields
 * carry the intent values from the first step into the second.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceali.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.dto.AliPayCertDTO;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.params.AliPayCertParams;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.utils.AliAuthUtils;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.utils.AliZmUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

/**
 * @ Description: 从外界调起的认证二次校验
 */
public class PersonalAuthValidateActivity extends CommonActivity {

    /**
     * Certify id taken from the URL response and handed to startAuthService.
     */
    private String certifyId;
    private String name;
    private String idCard;
    /**
     * Validity dates from the starting intent, 0 when the extras are absent, forwarded to
     * aLiFaceCertify in the second step.
     */
    private long startDate;
    private long endDate;
    private boolean initFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingView();
        getFaceUrl(getIntent());
    }

    private void getFaceUrl(Intent intent){
        name = intent.getStringExtra("name");
        idCard = intent.getStringExtra("idCard");
        startDate = intent.getLongExtra("startDate", 0L);
        endDate = intent.getLongExtra("endDate", 0L);
        boolean faceAuth = intent.getBooleanExtra("faceAuth", false);
        String url = CommonConfig.getUrl("/tongplatform/common/third-party-extranet/v1/third-party-auth/alipay/user-face-certify-url");
        AliPayCertParams params = new AliPayCertParams();
        // Only when both name and idCard are non-empty does the request use the face-certify
        // endpoint with identity data; otherwise it uses the user-face endpoint with neither value
        // set.
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard)) {
            params.setName(name);
            params.setIdCard(idCard);
            url = CommonConfig.getUrl("/tongplatform/common/third-party-extranet/v1/third-party-auth/alipay/face-certify-url");
            if(faceAuth){
                params.setReturnUrl(mCommonActivity.getPackageName() + ".accomponentitemauthfacealivalidate://method/authResult?faceAuth=true");
            }
            else {
                params.setReturnUrl(mCommonActivity.getPackageName() + ".accomponentitemauthfacealivalidate://method/authResult?idCardFace=true");
            }
        }
        else{
            params.setReturnUrl(mCommonActivity.getPackageName() + ".accomponentitemauthfacealivalidate://method/authResult");
        }
        AppHttpUtils.postJson(mCommonActivity, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object s, JsonObject allResult) {
                super.onSuccess(s, allResult);
                // When AliZmUtils.hasApplication reports false, no certification is started;
                // instead the install tips are shown, and their success callback ends this screen
                // with RESULT_OK.
                if (AliZmUtils.hasApplication(mCommonContext)) {
                    AliPayCertDTO payCertDTO = GsonUtil.jsonToBean(s.toString(), AliPayCertDTO.class);
                    // Copies certUrl into url on the DTO, while the local url below reads certUrl
                    // directly.
                    payCertDTO.setUrl(payCertDTO.getCertUrl());
                    String url = payCertDTO.getCertUrl();
                    certifyId = payCertDTO.getCertifyId();
                    AliAuthUtils.startAuthService(mCommonActivity, url, certifyId, null);
                } else {
                    AliAuthUtils.showInstallTips(mCommonActivity, new AppHttpResultHandler() {
                        @Override
                        public void onSuccess(Object obj, JsonObject allResult) {
                            // 安装完成
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
                // Runs on both branches, after the external flow or the install tips have been
                // started.
                hideLoadingView();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                // A failed URL request ends the screen without setting a result.
                finish();
                return super.onFail(allResult);
            }

        });
    }


    private void checkAuth(Intent intent){
        Uri uri = intent.getData();

        // faceAuth takes priority, and idCardFace is read only when faceAuth is not exactly
        // "true".
        String faceAuth = uri.getQueryParameter("faceAuth");
        if ("true".equals(faceAuth)) {
            // Relies on the name, idCard and dates that getFaceUrl stored, so this instance must
            // still hold them when the return URL arrives.
            AliAuthUtils.aLiFaceCertify(this,name,idCard, startDate, endDate, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object o, JsonObject allResult) {
                    super.onSuccess(o, allResult);
                    Intent intent = new Intent();
                    // The response is serialized again with GsonUtil, so the caller receives a
                    // JSON string under KEY_DATA.
                    intent.putExtra("KEY_DATA", GsonUtil.getJsonStr(o));
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public boolean onFail(JsonObject allResult) {
                    finish();
                    return super.onFail(allResult);
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    finish();
                    return super.onSysFail(allResult);
                }
            });
        }
        else {
            String face = uri.getQueryParameter("idCardFace");
            // Any value other than "true", including a missing parameter, leaves the flag false.
            boolean idCardFaceFlag = false;
            if ("true".equals(face)) {
                idCardFaceFlag = true;
            }
            AliAuthUtils.aLiValidateFaceCertify(this,idCardFaceFlag, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object obj, JsonObject allResult) {
                    super.onSuccess(obj, allResult);
                    Intent intent = new Intent();
                    intent.putExtra("KEY_DATA", GsonUtil.getJsonStr(obj));
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public boolean onFail(JsonObject allResult) {
                    finish();
                    return super.onFail(allResult);
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    finish();
                    return super.onSysFail(allResult);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The external flow's return URL arrives here rather than in onCreate, and this is the
        // only call into checkAuth.
        checkAuth(intent);
    }
}
