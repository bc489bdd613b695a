/*
 * Drives a phone-number password reset: the user enters a phone, requests a verification code,
 * types a new password and submits. onCreate runs initView, initData and bindView in that order,
 * since the later two use the views looked up first. initData picks the phone to prefill and
 * decides whether the reset is for a legal-person account. bindView turns that flag into the title
 * and into the "2"/"1" type sent with both the code request and the reset call. A successful reset
 * saves the phone as user name, sets RESULT_OK and finishes.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

/**
 * <p>
 * 找回密码
 * </p>
 *
 */
public class GetPasswordActivity extends CommonActivity {

    public static final String PHONE_KEY = "PHONE_KEY";
    /**
     * Opens the screen with a prefilled phone and the legal-person flag; initData can still
     * override the flag from the logged-in session.
     */
    public static void startAction(Activity activity,String phone,boolean isLegal){
        Intent intent = new Intent(activity,GetPasswordActivity.class);
        intent.putExtra(PHONE_KEY,phone);
        intent.putExtra(RegisterActivity.IS_LEGAL_TAG,isLegal);
        activity.startActivity(intent);
    }
    /**
     * Starts for a result so the caller receives RESULT_OK after a successful reset; no
     * legal-person flag is passed, so it starts as false unless the session's identity type sets
     * it.
     */
    public static void startAction(Activity activity, String phone, int requestCode){
        Intent intent = new Intent(activity,GetPasswordActivity.class);
        intent.putExtra(PHONE_KEY,phone);
        activity.startActivityForResult(intent, requestCode);
    }

    private Activity mActivity = this;
    // 手机号码
    BaseInputLinearLayout mRegisterNameLL;
    // 验证码
    VerifyCodeLinearLayout mVerifyCodeCusLL;
    // 密码
    PasswordLinearLayout mPwCusLL;
    // 完成重置
    Button mGetPwBT;

    private Button mGetVerifyCodeBT;// 获取验证码的按钮

    /**
     * Never reassigned in this class, so the code request prefixes the phone with an empty string.
     */
    private String mAreaCode = "";// 地区码
    private String mPhone;
    private LoginConfig loginConfig=new LoginConfig();
    /**
     * Minimum password length read from LoginConfig in bindView; while it is 0, submit only checks
     * that the password is not empty.
     */
    private int pwCount =0;
    /**
     * 是否是法人
     */
    private boolean isLegal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_password);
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
        mPhone=intent.getStringExtra(PHONE_KEY);
        // Falls back to false when the extra is absent.
        isLegal=intent.getBooleanExtra(RegisterActivity.IS_LEGAL_TAG,false);
        LoginResultDTO loginResultDTO = AppSessionUtils.getInstance().getLoginInfo(mCommonContext);
        // A logged-in mobile session overrides the intent flag: identity type 2 gives true, any
        // other non-null type gives false, and a null type keeps the intent value.
        if (loginResultDTO != null&&loginResultDTO instanceof MobileLoginResultDTO) {
            MobileLoginResultDTO obj=(MobileLoginResultDTO)loginResultDTO;
            if (obj.getIdentityType()!=null) {
                isLegal=TextUtils.equals(String.valueOf(obj.getIdentityType()),"2");
            }
        }
        // The phone comes from the intent first and falls back to the logged-in user's phone; with
        // neither, the field stays empty.
        if(!TextUtils.isEmpty(mPhone)){
            mRegisterNameLL.getEditText().setText(mPhone);
            // Puts the cursor after the prefilled number.
            mRegisterNameLL.getEditText().setSelection(mRegisterNameLL.getEditText().getText().length());
            mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(mPhone);
        }else if(AppSessionUtils.getInstance().isLogin(this)){
            mPhone = AppSessionUtils.getInstance().getLoginInfo(this).getPhone();
            if(!StringUtil.isEmpty(mPhone)){
                mRegisterNameLL.getEditText().setText(mPhone);
                mRegisterNameLL.getEditText().setSelection(mRegisterNameLL.getEditText().getText().length());
                mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(mPhone);
            }
        }

    }

    private void bindView() {
        if(isLegal){
            setCenterTitle("法人忘记密码");
        }else {
            setCenterTitle("个人忘记密码");
        }
        mRegisterNameLL.getEditText().addTextChangedListener(mPhoneTextChangedListener);
        mPwCusLL.getEditText().addTextChangedListener(mPasswordTextChangedListener);
        mVerifyCodeCusLL.getEditText().addTextChangedListener(mVerifyCodeTextChangedListener);
        pwCount=loginConfig.getPwCount();
        // Each "6" in the hint resource is replaced by the configured count, e.g. with pwCount 8 a
        // "6" becomes "8"; with 0 the resource is shown unchanged.
        if (pwCount>0) {
            String hintPassword = getString(R.string.set_password);
            mPwCusLL.getEditText().setHint(hintPassword.replace("6",pwCount+""));
        }

        mGetVerifyCodeBT=mVerifyCodeCusLL.getGetVerifyCodeBT();
        mGetVerifyCodeBT.setEnabled(true);
        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the phone from the input at click time, so edits made after prefill are
                // used; this local shadows the field of the same name.
                String mPhone = mRegisterNameLL.getPhoneValidStr();
                if(TextUtils.isEmpty(mPhone)){
                    ToastUtils.show(mActivity, getString(R.string.tip_phone_number));
                }else {
                    // Type "2" for legal-person accounts and "1" otherwise, matching the
                    // identity-type test in initData.
                    mVerifyCodeCusLL.getPasswordVerifyCode(mAreaCode +mPhone,isLegal?"2":"1");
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

            // Checks phone, code, then password; the first blank one gets a toast and focus, and
            // nothing is sent.
            final String mPhone = mRegisterNameLL.getPhoneValidStr();
            if (TextUtils.isEmpty(mPhone)){
                ToastUtils.show(mActivity, getString(R.string.hint_phone_number));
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
            // Also rejects passwords shorter than pwCount, e.g. with pwCount 8 a 7-character
            // password fails; the toast text gets the same "6" replacement as the hint.
            if (TextUtils.isEmpty(psw)||psw.length()<pwCount){
                String hintPassword = getString(R.string.password_tip);
                if (pwCount>0) {
                    ToastUtils.show(mActivity,hintPassword.replace("6",""+loginConfig.getPwCount()));
                } else {
                    ToastUtils.show(mActivity, hintPassword);
                }
                mPwCusLL.getEditText().requestFocus();
                return;
            }



            // Disables the submit button while the request runs so it can't be sent twice; only
            // onFail re-enables it, since success finishes the screen.
            v.setEnabled(false);

            // Sends phone, code, password and the "2"/"1" type through AppUserAPI with the service
            // URL from CommonConfig.
            AppUserAPI.getInstance(CommonConfig.getServiceUrl()).resetPassword(mActivity,mPhone, verifyCode,
                    psw, isLegal?"2":"1",new AppResultHandler() {
                        @Override
                        public boolean onSuccess(Object result) {
                            // Saves the phone read at click time as the login user name, not the
                            // value prefilled in initData.
                            LoginActivity.saveUserName(mCommonContext, mPhone);
                            ToastUtils.show(mCommonActivity,"重置密码成功");

                            // setResult comes before finish so a caller that used the requestCode
                            // starter gets RESULT_OK.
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
}
