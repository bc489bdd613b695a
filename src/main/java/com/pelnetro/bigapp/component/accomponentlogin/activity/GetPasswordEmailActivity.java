/*
 * Drives an email-based password reset: the user enters an address, gets a verification code by
 * mail and sets a new password. onCreate runs initView, initData and bindView in that order
 * because the later steps use the views found first. The get-code button posts the address through
 * getForgotPwdVertifyCode, which starts the code layout's timer on success. The submit button
 * validates the three inputs and calls resetPassword, which posts them and forwards the outcome to
 * the handler built in the click listener. On success the address is saved as user name, RESULT_OK
 * is set and the screen finishes.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.params.MailPwdParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

/**
 * <p>
 * 找回密码
 * </p>
 */
public class GetPasswordEmailActivity extends CommonActivity {

    /**
     * Extra key used by both starters; it carries an email address, which initData reads back into
     * mEmail.
     */
    public static final String PHONE_KEY = "PHONE_KEY";
    public static void startAction(Activity activity,String phone){
        Intent intent = new Intent(activity,GetPasswordEmailActivity.class);
        intent.putExtra(PHONE_KEY,phone);
        activity.startActivity(intent);
    }
    /**
     * Starts for a result so the caller gets RESULT_OK once the reset succeeds.
     */
    public static void startAction(Activity activity, String phone, int requestCode){
        Intent intent = new Intent(activity,GetPasswordEmailActivity.class);
        intent.putExtra(PHONE_KEY,phone);
        activity.startActivityForResult(intent, requestCode);
    }

    private Activity mActivity = this;
    // 邮箱地址
    BaseInputLinearLayout mRegisterNameLL;
    // 验证码
    VerifyCodeLinearLayout mVerifyCodeCusLL;
    // 密码
    PasswordLinearLayout mPwCusLL;
    // 完成重置
    Button mGetPwBT;

    private Button mGetVerifyCodeBT;// 获取验证码的按钮
    private String mAreaCode = "";// 地区码
    /**
     * Address passed in through the intent; used only to prefill the address field.
     */
    private String mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_password_email);
        setCenterTitle(R.string.title_activity_get_password);

        initView();
        initData();
        bindView();
    }


    private void initView() {
        mRegisterNameLL=(BaseInputLinearLayout)findViewById(R.id.register_et_name_ll);
        mVerifyCodeCusLL=(VerifyCodeLinearLayout)findViewById(R.id.get_password_verifycode_cus_ll);
        mPwCusLL=(PasswordLinearLayout)findViewById(R.id.get_password_pw_cus_ll);
        mGetPwBT=(Button)findViewById(R.id.get_password_bt);
    }

    private void initData() {
        Intent intent = getIntent();
        mEmail=intent.getStringExtra(PHONE_KEY);
        // Prefills only a non-empty address that passes ValidUtils.isMailValid; anything else
        // leaves the field blank for the user.
        if(!TextUtils.isEmpty(mEmail)&& ValidUtils.isMailValid(mEmail)){
            mRegisterNameLL.getEditText().setText(mEmail);
            // Puts the cursor after the prefilled address.
            mRegisterNameLL.getEditText().setSelection(mRegisterNameLL.getEditText().getText().length());
            mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(mEmail);
        }

    }

    private void bindView() {
        mRegisterNameLL.getEditText().addTextChangedListener(mPhoneTextChangedListener);
        mPwCusLL.getEditText().addTextChangedListener(mPasswordTextChangedListener);
        mVerifyCodeCusLL.getEditText().addTextChangedListener(mVerifyCodeTextChangedListener);

        // Passes 10*60*1000 = 600000 and 1000 to the code layout's timer settings, which are ten
        // minutes and one second if read as milliseconds.
        mVerifyCodeCusLL.setMaxCountTime(10*60*1000, 1000);
        mGetVerifyCodeBT=mVerifyCodeCusLL.getGetVerifyCodeBT();
        // Enabled up front so a code can be requested before any field is filled.
        mGetVerifyCodeBT.setEnabled(true);
        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the raw field text; blank input and a malformed address each get their own
                // toast, and no request is sent.
                String email = mRegisterNameLL.getEditTextContent();// 邮箱地址
                if(TextUtils.isEmpty(email)){
                    ToastUtils.show(mActivity, getString(R.string.hint_account));
                }else {

                    if (!ValidUtils.isMailValid(email)) {
                        ToastUtils.show(mActivity, getString(R.string.tip_account_error));
                        return;
                    }

                    getForgotPwdVertifyCode(mCommonActivity, email);
                }
            }
        });


        mGetPwBT.setOnClickListener(mGetPwBTOnclickListener);
    }

    private void setSumbitBTEnable(){

    }

    private TextWatcher mVerifyCodeTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setSumbitBTEnable();
        }
    };

    private TextWatcher mPasswordTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setSumbitBTEnable();
        }
    };

    private TextWatcher mPhoneTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener mGetPwBTOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            // Checks address, code and password in that order; the first blank one gets a toast
            // and focus and stops the click. The password is only checked for emptiness here, with
            // no length rule, and the address format is not checked again.
            final String email = mRegisterNameLL.getEditTextContent();// 邮箱地址
            if (TextUtils.isEmpty(email)){
                ToastUtils.show(mActivity, getString(R.string.hint_account));
                mRegisterNameLL.getEditText().requestFocus();
                return;
            }
            String verifyCode = mVerifyCodeCusLL.getVerifyCode();
            if (TextUtils.isEmpty(verifyCode)){
                ToastUtils.show(mActivity, getString(R.string.hint_validate_code));
                mVerifyCodeCusLL.getEditText().requestFocus();
                return;
            }
            final String psw = mPwCusLL.getPasswordWithRule();
            if (TextUtils.isEmpty(psw)){
                ToastUtils.show(mActivity, getString(R.string.password_tip));
                mPwCusLL.getEditText().requestFocus();
                return;
            }

            // Disabled so the reset can't be submitted twice; onFail re-enables it, and
            // resetPassword routes both kinds of HTTP failure to that onFail.
            v.setEnabled(false);
            // 重置密码
            resetPassword(mActivity, email, verifyCode, psw,
                    new AppResultHandler() {
                        @Override
                        public boolean onSuccess(Object result) {
                            // Stores the submitted address through LoginActivity.saveUserName
                            // before finishing.
                            LoginActivity.saveUserName(mCommonContext, email);
                            ToastUtils.show(mCommonActivity,"重置密码成功");

                            // Result set before finish so a caller using the requestCode starter
                            // sees RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            finish();
                            return true;
                        }

                        @Override
                        public boolean onFail(Object result) {
                            v.setEnabled(true);
                            return super.onFail(result);
                        }
                    }, "");
        }
    };

    /**
     * 获取忘记密码验证码
     * @param context 上下文
     * @param email 邮箱地址
     */
    public void getForgotPwdVertifyCode(Context context, final String email) {

        // Passed to postJson as its loading message.
        String loadingMsg = getString(R.string.loading);
        String url = "/tongplatform/base/user-sso/v1/user/send-mail-code";
        MailPwdParams params = new MailPwdParams();
        params.setEmail(email);
        // Posts the address as JSON to the send-mail-code path, resolved to a full URL by
        // CommonConfig.getUrl.
        AppHttpUtils.postJson(context, CommonConfig.getUrl(url), params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // On success, moves focus to the code input and starts the layout's verify-code
                // timer.
                mVerifyCodeCusLL.getEditText().requestFocus();

                mVerifyCodeCusLL.getVerifyCodeTimer().start();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Business and system failures both re-enable the get-code button so the user can
                // ask again, then defer to the base handling.
                mGetVerifyCodeBT.setEnabled(true);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                mGetVerifyCodeBT.setEnabled(true);
                return super.onSysFail(allResult);
            }
        }, loadingMsg);
    }


    /**
     * 重置密码
     * @param context 上下文
     * @param email 邮箱地址
     * @param verifyCode 验证码
     * @param password 密码
     * @param appResultHandler 回调
     * @param loadingMsgs loadingMsgs
     */
    public void resetPassword(Context context, final String email, String verifyCode,
                                     String password, final AppResultHandler appResultHandler, String ...loadingMsgs) {
        // Only the first varargs string is used; with none given, loadingMsg stays null, and the
        // submit click passes "".
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }
        String url = "/tongplatform/base/user-sso/v1/user/reset-pwd-mail";
        MailPwdParams params = new MailPwdParams();
        // The password is sent after passing through SystemUtils.getPwdSecret, not as typed; code
        // and email go as entered.
        params.setPassword(SystemUtils.getPwdSecret(password));
        params.setCode(verifyCode);
        params.setEmail(email);
        AppHttpUtils.postJson(context, CommonConfig.getUrl(url),
                params,new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        // With a null handler, success is ignored and failures fall back to the
                        // base handler's behavior.
                        if(appResultHandler != null) {
                            appResultHandler.onSuccess(result);
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        if(appResultHandler != null) {
                            return appResultHandler.onFail(allResult);
                        } else {
                            return super.onFail(allResult);
                        }
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        // System failures also go to the caller's onFail, so the caller has one
                        // failure path for both cases.
                        if(appResultHandler != null) {
                            return appResultHandler.onFail(allResult);
                        } else {
                            return super.onSysFail(allResult);
                        }
                    }
                }, loadingMsg);
    }

}
