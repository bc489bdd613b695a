/*
 * Reuses ModifyPhoneActivity's screen and inherited fields (inputPhone, inputCode, buttonOk,
 * mHandler) to switch the account to a new phone number. bindViews turns the shared layout into
 * new-number mode. sendVertifyCode validates the typed number, requests a code for it and starts
 * the inherited countdown. submit validates the number and code, calls changePhone, then writes
 * the new number into the stored session and closes. validateSubmit enables the button whenever
 * both fields are non-empty.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.api.AppUserAPI;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

/**
 * @Summary: 修改新的手机号
 */
public class ModifyNewPhoneActivity extends ModifyPhoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }

    /**
     * Switches the shared layout to new-number mode: it shows the tips, area code and phone input,
     * hides the old number, and sets the new-number hint and the "sure" label.
     */
    private void bindViews() {
        findViewById(R.id.text_tips).setVisibility(View.VISIBLE);
        findViewById(R.id.text_old_phone).setVisibility(View.GONE);
        findViewById(R.id.text_area_code).setVisibility(View.VISIBLE);
        BaseInputLinearLayout inputPhone = findViewById(R.id.layout_input);
        inputPhone.setVisibility(View.VISIBLE);
        inputPhone.setHint(R.string.hint_input_new_phone);
        TextView buttonOk = (TextView) findViewById(R.id.button_ok);
        buttonOk.setText(R.string.sure);
    }

    @Override
    public void submit() {
        // phone is the validated number and phoneText the raw text. Empty text gets the "enter a
        // number" prompt; text that does not validate gets the format tip.
        String phone = inputPhone.getPhoneValidStr();
        String phoneText = inputPhone.getEditTextContent();

        if (StringUtils.isEmpty(phoneText)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.tip_phone_number);
            return;
        }
        String code = inputCode.getEditTextContent();
        // Only emptiness of the code is checked before the request is sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, R.string.hint_validate_code);
            return;
        }
        AppUserAPI appUserAPI = AppUserAPI.getInstance(CommonConfig.getServiceUrl());
        // The validated value from getPhoneValidStr is sent, not the raw text.
        appUserAPI.changePhone(mCommonContext, phone, code, new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                super.onSuccess(result);
                ToastUtils.show(ModifyNewPhoneActivity.this, "修改成功");
                // When a session exists, the new number is written into it and the session is
                // re-initialised, so later reads of getPhone, such as the cancellation screen's
                // oldPhone, see the new number.
                LoginResultDTO loginInfo = AppSessionUtils.getInstance().getLoginInfo(mCommonContext);
                if (loginInfo != null) {
                    loginInfo.setPhone(phone);
                    AppSessionUtils.getInstance().initSession(mCommonContext, loginInfo);
                }
                finish();
                // Returns true directly rather than super's result, after the activity has been
                // finished.
                return true;
            }
        }, getString(R.string.loading));
    }

    @Override
    public void sendVertifyCode() {
        // Same two-step check as submit: empty text gets the enter-number prompt, and text that
        // fails validation gets the format tip.
        String phone = inputPhone.getPhoneValidStr();
        String phoneText = inputPhone.getEditTextContent();

        if (StringUtils.isEmpty(phoneText)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.tip_phone_number);
            return;
        }

        AppUserAPI appUserAPI = AppUserAPI.getInstance(CommonConfig.getServiceUrl());
        // The code goes to the new number being validated, not the session's current phone.
        appUserAPI.getChangePhonePwdVertifyCode(getApplicationContext(), phone, new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                // Clears any pending tick before sending, so repeated successes do not stack
                // countdowns.
                mHandler.removeMessages(MSG_REFRESH_CODE);
                mHandler.sendEmptyMessage(MSG_REFRESH_CODE);
                return super.onSuccess(result);
            }

            @Override
            public boolean onFail(Object result) {
                // This failure path resets the countdown through restoreSeconds; the no-argument
                // onFail below only delegates and leaves the countdown as it is.
                restoreSeconds();
                return super.onFail(result);
            }

            @Override
            public boolean onFail() {
                return super.onFail();
            }
        }, "");
    }

    @Override
    public void validateSubmit() {
        // The button is disabled first and re-enabled only when both fields are non-empty. No
        // minimum length applies, so a one-digit code with any phone text enables it.
        buttonOk.setEnabled(false);
        if(StringUtils.isEmpty(inputPhone.getEditTextContent())) {
            return;
        }
        if (StringUtils.isEmpty(inputCode.getEditTextContent())) {
            return;
        }
        buttonOk.setEnabled(true);
    }
}
