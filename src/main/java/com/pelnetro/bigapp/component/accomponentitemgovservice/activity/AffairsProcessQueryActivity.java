/*
 * Looks up a declaration's progress using the declaration number, the query password and a
 * verification code drawn on the device. Pressing query runs canSubmit and then posts the number
 * and password. On success, the parsed DTO is given the typed number as its projId and passed to
 * the detail screen. onRestart and taps on the code image both clear the typed code and draw a new
 * one.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareQueryDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareQueryParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.utils.VerificationCodeView;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

/**
 * 描述：政务办事－办理进度查询
 */
public class AffairsProcessQueryActivity extends CommonActivity {

    private EditText editCode;
    private EditText editPassword;
    private EditText editVerificationCode;
    private VerificationCodeView verificationCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.govservice_activity_handle_progress, R.layout.layout_toolbar_normal);
        initView();
    }

    private void initView() {
        setCenterTitle("办件进度");

        editCode = (EditText) findViewById(R.id.edit_code);
        editPassword = (EditText) findViewById(R.id.edit_password);
        editVerificationCode = (EditText) findViewById(R.id.edit_verification_code);
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verification_code_view);
        // Tapping the image clears the typed code so that it cannot match the new code.
        verificationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editVerificationCode.setText("");
                verificationCodeView.refreshCode();
            }
        });

        findViewById(R.id.button_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query();
            }
        });
    }

    /**
     * Stops without sending any request when validation fails; canSubmit has already shown the
     * reason.
     */
    private void query() {
        if (!canSubmit()) {
            return;
        }
        String code = editCode.getText().toString();
        String password = editPassword.getText().toString();

        DeclareQueryParams params = new DeclareQueryParams();
        params.setProjId(code);
        params.setPassword(password);

        String url = CommonConfig.getUrl("/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-declare-query-detail");
        AppHttpUtils.postJson(mCommonActivity, url, params, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                DeclareQueryDTO declareQueryDTO = GsonUtil.jsonToBean(result.toString(), DeclareQueryDTO.class);
                // The projId is set from the typed number, so the detail screen shows what the
                // user entered whatever the response contains.
                declareQueryDTO.setProjId(code);
                AffairsProcessDetailActivity.startAction(mCommonActivity, declareQueryDTO);
            }
        }, "");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        editVerificationCode.setText("");
        verificationCodeView.refreshCode();
    }

    /**
     * Checks in order and reports only the first failure: number, password, code present, then
     * code match. The match trims and lowercases both sides, so " aB3 " equals a drawn "Ab3". The
     * number and password are sent untrimmed.
     */
    private boolean canSubmit() {
        if (TextUtils.isEmpty(editCode.getText())) {
            ToastUtils.show(this, "请输入申报号");
            return false;
        }

        if (TextUtils.isEmpty(editPassword.getText())) {
            ToastUtils.show(this, "请输入查询密码");
            return false;
        }

        if (TextUtils.isEmpty(editVerificationCode.getText())) {
            ToastUtils.show(this, "请输入验证码");
            return false;
        }
        if (!editVerificationCode.getText().toString().trim().toLowerCase().equals(verificationCodeView.getvCode().trim().toLowerCase())) {
            ToastUtils.show(this, "输入的验证码有误");
            return false;
        }

        return true;
    }
}
