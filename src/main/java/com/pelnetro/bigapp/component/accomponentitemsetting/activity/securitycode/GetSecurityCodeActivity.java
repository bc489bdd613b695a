/*
 * Reuses the phone-and-verification-code screen from ModifyPhoneActivity as the first step of
 * recovering a forgotten security code. The parent's layout and fields supply the phone, the code
 * input and the send-code action. This class changes the labels and replaces submit. After the
 * server accepts the verification code, it opens ResetSecurityCodeActivity and finishes, so back
 * does not return here.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.ModifyPhoneActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.api.AppUserAPI;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;

/**
 * 获取安全密码（输入手机号，获取验证码）
 */
public class GetSecurityCodeActivity extends ModifyPhoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setCenterTitle("忘记安全密码");
    }

    private void bindViews() {
        // Hides the parent's tip text and relabels the confirm button as "下一步" for this flow.
        findViewById(R.id.text_tips).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.button_ok)).setText("下一步");
    }

    @Override
    public void submit() {
        // Both the phone field and the code input must be non-empty, and each empty case shows its
        // own toast and stops.
        if (StringUtils.isEmpty(textOldPhone.getText())) {
            ToastUtils.show(getApplicationContext(), "请输入手机号");
            return;
        } else if (StringUtils.isEmpty(inputCode.getEditTextContent())) {
            ToastUtils.show(getApplicationContext(), "请输入验证码");
            return;
        }

        AppUserAPI.getInstance(CommonConfig.getServiceUrl()).commonCodeVeritfy(getApplicationContext(),
                oldPhone, inputCode.getEditTextContent(), new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object data) {
                        super.onSuccess(data);
                        Intent intent = new Intent(mCommonActivity, ResetSecurityCodeActivity.class);
                        startActivity(intent);
                        finish();
                        // Returning true after super.onSuccess marks the result as handled.
                        return true;
                    }
                }, getString(R.string.loading));
    }

    @Override
    public void sendVertifyCode() {
        super.sendVertifyCode();
    }

    @Override
    public void validateSubmit() {

    }

}
