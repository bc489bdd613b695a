/*
 * First step of changing the bound phone number. It shows the current number masked, sends a
 * verification code to it and checks the code the user types. The current number comes from the
 * session; when not logged in, it comes from the login component reached through the router, whose
 * callback fills it in later. A Handler drives a once-per-second countdown on the get-code button
 * through MSG_REFRESH_CODE and leftSeconds, and onDestroy clears its queue. After the server
 * accepts the code, the screen opens ModifyNewPhoneActivity with the masked number and finishes.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.api.AppUserAPI;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

/**
 * 修改手机号step 1
 */
public class ModifyPhoneActivity extends CommonActivity {
    TextView buttonOk;
    BaseInputLinearLayout inputPhone;
    protected BaseInputLinearLayout inputCode; //验证码
    protected TextView textOldPhone; //旧手机号
    protected String oldPhone; //旧手机号
    private TextView textCode;
    /**
     * Countdown value. Each refreshSeconds call decrements it first, and it goes back to 60
     * whenever the countdown ends.
     */
    private int leftSeconds = 60;
    protected static final int MSG_REFRESH_CODE = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so no tick runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //绑定控件
    private void bindViews() {
        setCenterTitle(R.string.modify_phone);

        buttonOk = (TextView) findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        inputPhone = (BaseInputLinearLayout) findViewById(R.id.layout_input);
        inputCode = (BaseInputLinearLayout) findViewById(R.id.input_code);
        // Shared by the code and phone inputs, so each edit re-runs validateSubmit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateSubmit();
            }
        };
        inputCode.getEditText().addTextChangedListener(textWatcher);
        inputPhone.getEditText().addTextChangedListener(textWatcher);
        textOldPhone = (TextView) findViewById(R.id.text_old_phone);
        // When logged in, the number is read at once. Otherwise it stays unset until the login
        // route reports true, and the callback then reads the session and updates the label
        // itself.
        if (AppSessionUtils.getInstance().isLogin(this)){
            oldPhone = AppSessionUtils.getInstance().getLoginInfo(this).getPhone();
        }else {
            String routePath = "ACComponentLogin://method/login";
            ACRouter router = ACRouter.getACRouter();
            router.getmClient().invoke(this,new ACUri(routePath), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    if (result.getData()==true){
                        oldPhone = AppSessionUtils.getInstance().getLoginInfo(ModifyPhoneActivity.this).getPhone();
                        textOldPhone.setText(StringUtils.getPhoneStar(oldPhone));
                    }
                }
            });
        }
        textOldPhone.setText(StringUtils.getPhoneStar(oldPhone));
        textCode = (TextView) findViewById(R.id.text_code);
        // Checks the displayed old-number label, not inputPhone, before requesting a code.
        textCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(textOldPhone.getText()))
                {
                    ToastUtils.show(getApplicationContext(),"请输入手机号");
                    return;
                }
                sendVertifyCode();
            }
        });
    }

    /**
     * Disables the button and re-enables it only when both the old-number label and the code field
     * are filled. Because it runs on every edit, each edit that leaves the code empty shows the
     * prompt toast again.
     */
    public void validateSubmit() {
        buttonOk.setEnabled(false);
        if (StringUtils.isEmpty(textOldPhone.getText()))
        {
            ToastUtils.show(getApplicationContext(),"请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(inputCode.getEditTextContent()))
        {
            ToastUtils.show(getApplicationContext(),"请输入验证码");
            return;
        }
        buttonOk.setEnabled(true);
    }

    //获取验证码
    public void sendVertifyCode() {
        AppUserAPI appUserAPI = AppUserAPI.getInstance(CommonConfig.getServiceUrl());
        // The code is requested for oldPhone. On success any pending tick is removed before an
        // immediate one starts the countdown, so repeated successes never run two chains. On
        // failure initSeconds restores the button.
        appUserAPI.getCommonVertifyCode(getApplicationContext(),oldPhone, new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                mHandler.removeMessages(MSG_REFRESH_CODE);
                mHandler.sendEmptyMessage(MSG_REFRESH_CODE);
                return super.onSuccess(result);
            }

            @Override
            public boolean onFail() {
                initSeconds();
                return super.onFail();
            }
        }, getString(R.string.loading));
    }

    //结束倒计时并恢复获取按钮
    public void initSeconds(){
        // Setting 0 makes the next decrement reach -1, which takes the reset branch of
        // refreshSeconds at once.
        leftSeconds = 0;
        refreshSeconds();
    }

    /**
     * Only MSG_REFRESH_CODE messages are acted on; each one advances the countdown by one step.
     */
    protected Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH_CODE) {
                refreshSeconds();
            }
        }
    };

    //提交
    public void submit() {
        // Repeats the validateSubmit checks, since the button's click calls submit directly.
        if (StringUtils.isEmpty(textOldPhone.getText()))
        {
            ToastUtils.show(getApplicationContext(),"请输入手机号");
            return ;
        }
        if (StringUtils.isEmpty(inputCode.getEditTextContent()))
        {
            ToastUtils.show(getApplicationContext(),"请输入验证码");
            return ;
        }
        AppUserAPI appUserAPI = AppUserAPI.getInstance(CommonConfig.getServiceUrl());
        // Once the code is verified, the masked text from textOldPhone, not the raw oldPhone, is
        // passed on under KEY_DATA and this step finishes.
        appUserAPI.commonCodeVeritfy(getApplicationContext(),oldPhone, inputCode.getEditTextContent(), new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                super.onSuccess(result);
                Intent intent = new Intent(ModifyPhoneActivity.this,ModifyNewPhoneActivity.class);
                intent.putExtra("KEY_DATA",textOldPhone.getText());
                startActivity(intent);
                finish();
                return true;
            }

        }, getString(R.string.loading));
    }

    //每秒刷新倒计时
    private void refreshSeconds(){
        // Trace from 60: the first tick shows 59 and schedules the next one a second later. The
        // tick that takes the value from 1 to 0 re-enables the button with the retry label and
        // resets to 60, so 59 seconds are shown in all.
        leftSeconds--;
        if (leftSeconds <= 0) {
            textCode.setText("重新获取");
            textCode.setEnabled(true);
            leftSeconds = 60;
            mHandler.removeMessages(MSG_REFRESH_CODE);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CODE, 1000);
            textCode.setText(leftSeconds + "秒后重试");
            textCode.setEnabled(false);
        }
    }

    //重置验证码按钮
    protected void restoreSeconds() {
        // Same reset as the end of the countdown, but it labels the button with the
        // get_validate_code string instead of the retry text.
        textCode.setText(getString(R.string.get_validate_code));
        textCode.setEnabled(true);
        leftSeconds = 60;
        mHandler.removeMessages(MSG_REFRESH_CODE);
    }


}
