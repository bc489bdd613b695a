/*
 * Second step of phone verification for a new device, where the user requests a code and submits
 * it. The send-code button calls NewDeviceApi.sendVertifyCode with a handler supplied by the
 * VerifyCodeLinearLayout, so the layout handles that response. The next button rejects empty input
 * and otherwise passes the code to validateCode. On success the login completes with AppLoginAPI's
 * temporary result and the screen finishes. Five device error codes broadcast loginError before
 * finishing, and every other failure goes to the base handler.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.api.DeviceErrorEnum;
import com.pelnetro.bigapp.component.accomponentlogin.api.NewDeviceApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.ToastUtils;

import view.VerifyCodeLinearLayout;

/**
 * 新设备登录-手机号验证
 */
public class NewDeviceValidateCodeActivity extends CommonActivity {
    public final static String PHONE_KEY = "PHONE_KEY";
    private Button mGetVerifyCodeBT;//获取验证码按钮控件
    /**
     * The custom layout supplies the send-code button, the input field, the entered code and the
     * handler for the send-code response.
     */
    VerifyCodeLinearLayout mVerifyCodeCusLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_validate_code);
        setCenterTitle("手机号验证");
        initView();
    }

    private void initView() {
        mVerifyCodeCusLL = (VerifyCodeLinearLayout)findViewById(R.id.get_password_verifycode_cus_ll);
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();//获取验证码按钮控件
        // Enabled at start so the first code can be requested right away.
        mGetVerifyCodeBT.setEnabled(true);//设置获取验证码按钮可点击
        //设置获取验证码按钮监听器，点击后发送验证码请求
        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response goes to the layout's own handler, not to this activity.
                NewDeviceApi.sendVertifyCode(mCommonActivity,mVerifyCodeCusLL.getSendVerifyCodeHandler());
            }
        });
        //设置下一步按钮监听器，点击后校验验证码
        findViewById(R.id.get_password_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取输入的验证码
                String verifyCode = mVerifyCodeCusLL.getVerifyCode();
                //验证码为空时提示输入
                if(TextUtils.isEmpty(verifyCode)) {
                    // The toast is followed by focusing the input so the user can type at once,
                    // and no request is sent.
                    ToastUtils.show(mCommonActivity, getString(R.string.hint_validate_code));
                    mVerifyCodeCusLL.getEditText().requestFocus();
                    return ;
                }
                validateCode(verifyCode);
            }
        });
    }

    /**
     * 校验验证码是否正确
     */
    private void validateCode(String code) {
        NewDeviceApi.vertifyCode(this, code, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // This is the same completion as the face path in NewDeviceSelectActivity: the
                // stored temporary login result finishes the login, then this screen closes.
                AppLoginAPI.getInstance().loginOnSucessCallback(mCommonActivity, AppLoginAPI.getInstance().getLoginResultTemp());
                finish();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if (allResult.has("code")) {
                    int code = allResult.get("code").getAsInt();
                    // For the same five codes as the face path, it broadcasts loginError and
                    // finishes. Unlike the face path, these codes still reach super.onFail
                    // afterwards, and there is no isFinishing check before finish.
                    if (DeviceErrorEnum.DEVICE_VERTIFY_CODE_MAX_WRONG.getNo() == code
                            || DeviceErrorEnum.DEVICE_MAX_NUM_WRONG.getNo() == code
                            || DeviceErrorEnum.CHECK_DEVICE_WAIT.getNo() == code
                            || DeviceErrorEnum.CHECK_DEVICE_ALLOW.getNo() == code
                            || DeviceErrorEnum.CHECK_DEVICE_ERROR.getNo() == code) {
                        Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentLogin", "loginError");
                        RouterCallback.Result resultCallback = new RouterCallback.Result<>(0, "", "");
                        // NewDeviceSelectActivity subscribes to this ACComponentLogin/loginError
                        // topic and finishes on it, so this event closes that screen as well.
                        subject.notify(resultCallback);
                        finish();
                    }
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        });
    }
}
