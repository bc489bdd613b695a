/*
 * Screen where a signed-in user changes the password by typing the old one and the new one twice.
 * One text watcher re-runs validateSubmitButton on each edit, so the save button is enabled only
 * while all three fields reach the minimum length. Tapping the button runs canSubmit for the
 * stricter checks, then submit sends the change and closes the screen. The minimum length comes
 * from an optional PW_COUNT config entry held in pwCount, which is shared by the hint, the button
 * check and the validation. A forgot-password link hands off to the login component through the
 * router, and an OK result for REQUEST_CODE closes this screen too.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentitemsetting.config.SettingConfig;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends CommonActivity {

    protected BaseInputLinearLayout mInputOldPwd; //旧密码
    protected BaseInputLinearLayout mInputNewPwd;    //新密码
    protected BaseInputLinearLayout mInputNewPwdAgain;   //再次输入密码
    protected TextView buttonOk;

    /**
     * Sent as the requestCode query of the forgot-password route and matched in onActivityResult,
     * where a RESULT_OK result carrying it finishes this screen.
     */
    public static final int REQUEST_CODE = 0X16;

    /**
     * Minimum password length from the config's PW_COUNT. It stays 0 when the entry is absent or
     * unreadable, and validateSubmitButton then falls back to 6.
     */
    private int pwCount; //密码长度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        bindViews();
    }

    //绑定控件
    private void bindViews() {
        setCenterTitle(R.string.modify_password);

        mInputOldPwd = findViewById(R.id.input_old_pwd);
        // All three fields are masked as password dots and their text is right-aligned.
        mInputOldPwd.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        mInputNewPwd = findViewById(R.id.input_new_pwd);
        mInputNewPwd.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        mInputNewPwdAgain = findViewById(R.id.input_new_pwd_again);
        mInputNewPwdAgain.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        mInputOldPwd.getEditText().setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        mInputNewPwd.getEditText().setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        mInputNewPwdAgain.getEditText().setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);

        // One watcher is shared by the three fields. Only afterTextChanged acts, re-evaluating the
        // save button after each edit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateSubmitButton();
            }
        };
        mInputOldPwd.getEditText().addTextChangedListener(textWatcher);
        mInputNewPwd.getEditText().addTextChangedListener(textWatcher);
        // PW_COUNT is read only when the config has additionalProjectParams. A missing or
        // non-integer PW_COUNT throws JSONException, which is printed and leaves pwCount at 0.
        if (StaticApplication.appConfig != null && StaticApplication.appConfig.has("additionalProjectParams")){
            try {
                JSONObject funcModule = StaticApplication.appConfig.getJSONObject("additionalProjectParams");
                if(funcModule!=null) {
                    pwCount = funcModule.getInt("PW_COUNT");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Replaces every '6' character in the hint text with the configured length, so with
        // PW_COUNT 8 a '6' in the hint reads '8'. With 0 the resource text is kept as is.
        if (pwCount>0){
            String hintPassword = getString(R.string.set_password);
            mInputNewPwd.getEditText().setHint(hintPassword.replace("6", "" + pwCount));
        }
        mInputNewPwdAgain.getEditText().addTextChangedListener(textWatcher);
        buttonOk = findViewById(R.id.button_save);
        // The button becomes enabled only through validateSubmitButton. The click still runs
        // canSubmit, because length alone does not cover format, matching, or reuse of the old
        // password.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit())
                {
                    //提交
                    submit();
                }
            }
        });
        TextView btnForgetPwd = findViewById(R.id.button_forget_pwd);
        // SettingConfig.showForgetPwd decides whether the forgot-password link is shown.
        btnForgetPwd.setVisibility(SettingConfig.showForgetPwd()? View.VISIBLE:View.GONE);
        btnForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String routePath = "ACComponentLogin://activity/startGetbackPwdPage"+"?requestCode=" + REQUEST_CODE;
                ACRouter router = ACRouter.getACRouter();
                // The router result is only logged. Closing this screen after a successful reset
                // happens in onActivityResult.
                router.getmClient().invoke(mCommonActivity,new ACUri(routePath), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                        Log.i("callback",""+result);
                    }
                });
            }
        });
        //获取焦点
        mInputOldPwd.getEditText().requestFocus();
    }

    /**
     * Disables the button first and re-enables it only if no early return is reached, so any short
     * field leaves it off. Each field must be non-empty and at least minLength characters long.
     * With pwCount 0 the minimum is 6; with pwCount 8 a 7-character field keeps the button
     * disabled.
     */
    public void validateSubmitButton() {
        buttonOk.setEnabled(false);
        int minLength = 6;
        if (pwCount>0){
            minLength = pwCount;
        }

        if (StringUtils.isEmpty(mInputOldPwd.getEditTextContent()) || mInputOldPwd.getEditTextContent().length()<minLength) {
            return;
        }
        if (StringUtils.isEmpty(mInputNewPwd.getEditTextContent())|| mInputNewPwd.getEditTextContent().length()<minLength) {
            return;
        }
        if (StringUtils.isEmpty(mInputNewPwdAgain.getEditTextContent())|| mInputNewPwdAgain.getEditTextContent().length()<minLength) {
            return;
        }
        buttonOk.setEnabled(true);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. The failures are: an
     * empty old password (shows that field's hint), a new password that is empty, rejected by
     * ValidUtils.verifyPsw or shorter than pwCount, a repeat that differs, and a new password
     * equal to the old one. Returns true only when all checks pass.
     */
    public boolean canSubmit() {
        if (StringUtils.isEmpty(mInputOldPwd.getEditTextContent())) {
            mInputOldPwd.getEditText().requestFocus();
            ToastUtils.show(this,mInputOldPwd.getEditText().getHint().toString());
            return false;
        }
        if (StringUtils.isEmpty(mInputNewPwd.getEditTextContent()) || !ValidUtils.verifyPsw(mInputNewPwd.getEditTextContent())
                || mInputNewPwd.getEditTextContent().length()<pwCount) {
            //获取焦点
            mInputNewPwd.getEditText().requestFocus();
            String hintPassword = getString(R.string.password_tip);

            // The tip gets the same '6'-to-pwCount substitution as the input hint.
            if (pwCount>0){
                ToastUtils.show(mCommonActivity,hintPassword.replace("6", "" + pwCount));
            }else {
                ToastUtils.show(mCommonActivity,hintPassword);
            }
            return false;
        }
        if (!mInputNewPwd.getEditTextContent().equals(mInputNewPwdAgain.getEditTextContent())) {
            ToastUtils.show(this, "两次密码输入不一致");
            return false;
        }
        if (mInputOldPwd.getEditTextContent().equals(mInputNewPwd.getEditTextContent())) {
            ToastUtils.show(this, "新密码不能与旧密码一致");
            return false;
        }
        return true;
    }

    public void submit() {
        AppUserAPI appUserAPI = AppUserAPI.getInstance(CommonConfig.getServiceUrl());
        // Old and new passwords go to AppUserAPI.changePassword as typed. Only success is
        // overridden, so failures are left to AppResultHandler's default handling and the screen
        // stays open.
        appUserAPI.changePassword(getApplicationContext(),mInputOldPwd.getEditTextContent(), mInputNewPwd.getEditTextContent(), new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                super.onSuccess(result);
                ToastUtils.show(ModifyPasswordActivity.this,"密码修改成功");
                finish();
                return true;
            }

        }, getString(R.string.loading));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen when the forgot-password flow returns OK, then passes the call up.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
