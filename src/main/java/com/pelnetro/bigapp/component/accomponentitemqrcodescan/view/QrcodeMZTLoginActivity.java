/*
 * Runs a phone-plus-SMS-code login, then authorizes the login request identified by the scanned QR
 * `uuid`. The steps run in order: `toVerifyCode` sends the code, `doLogin` posts the phone and
 * code, and then `toAllow` posts the authorization, whose "true" result closes the screen. If no
 * user session exists, a successful login first builds the session and notifies other components
 * through the router. If a session already exists, the phone field is filled from it and locked,
 * and the session is left alone. Each step records itself in `requestStatus` so the reload button
 * can repeat the step that failed, and back or the toolbar posts a cancel for the `uuid`.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.R;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.dto.ResultDTO;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.widget.VerifyCodeLinearLayout;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.core.entity.params.base.PhoneParams;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

/**
 * 民政通二维码扫描登录
 */
public class QrcodeMZTLoginActivity extends CommonActivity implements View.OnClickListener {

    /**
     * The `uuid` extra is appended to the allow and cancel URLs.
     */
    public static void startAction(Context context, String uuid){
        Intent intent = new Intent(context, QrcodeMZTLoginActivity.class);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    private String uuid;
    private View ll_content;
    private View ll_network_error;
    private View ll_outtime_view;

    private EditText mVerifyCodeET;
    private BaseInputLinearLayout input_phone;
    private EditText phoneEdit;
    VerifyCodeLinearLayout mVerifyCodeCusLL;
    private Button mGetVerifyCodeBT;

    private Button btn_login;
    private Button btn_rescan;
    private Button btn_reload;

    /**
     * These values are only compared within this class to pick the step to retry; none of them is
     * sent to the server.
     */
    public static String TO_ALLOW = "3";
    public static String TO_LOGIN = "5";
    public static String TO_VERIFYCODE = "6";

    private String phone;
    private String requestStatus;
    /**
     * Read once in `onCreate`; it decides whether the phone is prefilled and locked, and whether
     * `loginSuccess` runs after login.
     */
    private boolean isLoginFZ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qs_activity_mzt_login,R.layout.layout_toolbar_normal);
        if (AppSessionUtils.getInstance().isLogin(mCommonContext)){ //已经登录
            isLoginFZ = true;
        }else { //未登录
            isLoginFZ = false;
        }
        uuid = getIntent().getStringExtra("uuid");
        // Must run after `isLoginFZ` is set, because `initView` branches on it.
        initView();
    }

    public void initView(){
        ll_content = findViewById(R.id.ll_content);
        ll_network_error = findViewById(R.id.ll_network_error);
        ll_outtime_view = findViewById(R.id.ll_outtime_view);
        btn_rescan = findViewById(R.id.btn_rescan);
        btn_reload = findViewById(R.id.btn_reload);
        TextView tv_title = findViewById(R.id.tv_title);
        String appName = StaticApplication.getAppName();
        tv_title.setText(appName+"登录");
        input_phone = findViewById(R.id.input_phone);
        phoneEdit = input_phone.getEditText();
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mVerifyCodeCusLL = findViewById(R.id.login_verifycode_cus_ll);
        mVerifyCodeET = mVerifyCodeCusLL.getVerifyCodeET();
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        mGetVerifyCodeBT.setEnabled(true);
        btn_login = findViewById(R.id.btn_login);

        if (isLoginFZ){
            // With an existing session, the phone comes from the stored login info and the field
            // is disabled, so the code request and login use that number.
            String phone = AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getPhone();
            phoneEdit.setText(phone);
            phoneEdit.setEnabled(false);
            mVerifyCodeET.requestFocus();
        }else {
            phoneEdit.setEnabled(true);
            phoneEdit.requestFocus();
        }

        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The `phone` field is set only here; `toVerifyCode` reads it, so a reload retry
                // resends the number captured at the last tap.
                phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    phoneEdit.requestFocus();
                    ToastUtils.show(mCommonContext, "请输入手机号");
                }else {
                    toVerifyCode();
                }
            }
        });

        btn_login.setOnClickListener(this);
        btn_reload.setOnClickListener(this);
        btn_rescan.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    public void toVerifyCode() {
        // Recorded before sending so the reload button can resend the code if this call fails.
        requestStatus = TO_VERIFYCODE;
        String url = CommonConfig.getUrl("/tongplatform/business/gov-affairs/v1/mzt-login/send-mzt-msg");
        // The widget sends the request itself and passes results to `mVerifyCodeResultHandler`.
        mVerifyCodeCusLL.getVertifyCode(url, phone, mVerifyCodeResultHandler, "");
    }
    AppHttpResultHandler mVerifyCodeResultHandler = new AppHttpResultHandler<Object>() {
        @Override
        public void onSuccess(Object result, JsonObject allResult) {
            super.onSuccess(result, allResult);
        }

        @Override
        public boolean onFail(JsonObject allResult) {
            // `code` 2050102 shows the server's `message` as a toast and keeps the form; any other
            // failure code switches to the network-error panel.
            int code = JsonObjectGetValueUtils.getInteger(allResult, "code", 0);
            if (code == 2050102) {
                String message = JsonObjectGetValueUtils.getString(allResult, "message", "");
                ToastUtils.show(mCommonActivity, message);
                return true;
            }
            showNetWorkError();
            return true;
        }

        @Override
        public boolean onSysFail(JsonObject allResult) {
            // The get-code button is re-enabled here so another code can be requested after a
            // system failure.
            mGetVerifyCodeBT.setEnabled(true);
            showNetWorkError();
            return true;
        }
    };

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void goBack() {
        super.goBack();
        // Cancels the authorization for this `uuid` before closing; the reply is ignored.
        toCancelLogin();
        finish();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_rescan){
            CaptureActivity.startAction(mCommonActivity);
            finish();
        }else if (view.getId() == R.id.btn_login){
            preLogin();
        }else if (view.getId()== R.id.btn_reload){
            ll_network_error.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            ll_outtime_view.setVisibility(View.GONE);
            // Repeats the step named by `requestStatus`: the allow call, the login post or the
            // code request.
            if (requestStatus.equals(TO_ALLOW)){
                toAllow();
            }else if (requestStatus.equals(TO_LOGIN)){
                doLogin();
            }else if (requestStatus.equals(TO_VERIFYCODE)){
                toVerifyCode();
            }
        }
    }

    private void preLogin(){
        // Both fields must be non-empty before anything is posted; otherwise a toast is shown and
        // nothing is sent.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())){
            ToastUtils.show(mCommonContext,"请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mVerifyCodeET.getText().toString())){
            ToastUtils.show(mCommonContext,"请输入验证码");
            return;
        }
        doLogin();
    }

    private void doLogin(){
        // Marked before posting so the reload button repeats the login with the current field
        // values.
        requestStatus = TO_LOGIN;
        PhoneParams params = new PhoneParams();
        params.setPhone(phoneEdit.getText().toString());
        params.setVertifyCode(mVerifyCodeET.getText().toString());
        String url = CommonConfig.getUrl("/tongplatform/business/gov-affairs/v1/mzt-login/integration");
        AppHttpUtils.postJson(mCommonActivity, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // With an existing session, `loginSuccess` is skipped; in both cases the allow
                // call follows a successful login.
                if (isLoginFZ){
                    toAllow();
                }else {
                    loginSuccess(result);
                    toAllow();
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if (allResult != null){
                    // The body is parsed into `ResultDTO`: a parsed `code` of 0 goes to the base
                    // handler, while any other `code` or an unparsable body shows the
                    // network-error panel.
                    ResultDTO resultDTO = GsonUtil.jsonToBean(allResult.toString(), ResultDTO.class);
                    if (resultDTO != null && resultDTO.getCode() == 0){
                        return super.onFail(allResult);
                    }
                }
                showNetWorkError();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                showNetWorkError();
                return true;
            }
        },"");
    }

    private void loginSuccess(Object result){
        // Stores the entered phone under "KEY_SP_USER_NAME".
        SharedPreferencesUtil.save(this,"KEY_SP_USER_NAME",phoneEdit.getText().toString());

        //登录成功事件统计
        String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_SUCCESS&extraParamsJsonStr=";
        // Each router call here passes an empty callback, so its result is ignored and the code
        // goes straight on.
        ACRouter.getACRouter().getmClient().invoke(mCommonContext, new ACUri(eventUrl), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });

        // The session is built from the result's string form parsed as `LoginResultDTO`, so the
        // `initData`, IM and customer-service calls below run after `initSession`.
        LoginResultDTO loginUserDTO = GsonUtil.jsonToBean(result.toString(), LoginResultDTO.class);
        //初始化用户session
        AppSessionUtils.getInstance().initSession(mCommonContext,loginUserDTO);

        String uriWrok = "ACComponentItemEcezt://method/initData";
        ACRouter.getACRouter().getmClient().invoke(mCommonContext, new ACUri(uriWrok), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });

        String imuri = "ACComponentItemIM://method/loginIM";
        ACRouter.getACRouter().getmClient().invoke(mCommonContext, new ACUri(imuri), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });

        String csuri = "ACComponentItemCustomerServiceHuanxin://method/loginCS";
        ACRouter.getACRouter().getmClient().invoke(mCommonContext, new ACUri(csuri), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });

        SystemUtils.hideSoftInput(mCommonActivity, 0);
    }

    private void toAllow(){
        requestStatus = TO_ALLOW;
        // The authorization URL ends with the `uuid` from the scanned code.
        String url = CommonConfig.getUrl("/tongplatform/business/gov-affairs/v1/third-login/allow/")+uuid;
        BaseParams params = new BaseParams();
        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // Success requires the result to read exactly "true"; any other value shows a
                // failure toast and leaves the form open for another try.
                if (result != null && result.toString().equals("true")){
                    ToastUtils.show(mCommonActivity,"认证成功");
                    finish();
                }else {
                    ToastUtils.show(mCommonActivity,"认证失败，请重试");
                }

            }

            @Override
            public boolean onFail(JsonObject allResult) {
                int code = JsonObjectGetValueUtils.getInteger(allResult,"code",0);
                // `code` 2040109 shows the expired view; any other failure, including a missing
                // `code` (read as 0), shows the network-error panel.
                if (code == 2040109){
                    showOutTime();
                }else{
                    showNetWorkError();
                }
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                showNetWorkError();
                return true;
            }
        });
    }

    private void toCancelLogin(){
        //取消登录
        String url = CommonConfig.getUrl("/tongplatform/business/gov-affairs/v1/third-login/cancelLogin/")+uuid;
        BaseParams params = new BaseParams();
        // The cancel call's result is ignored: both failure callbacks return true without changing
        // any view, since the screen is already closing.
        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return true;
            }
        });
    }

    public void showOutTime() {
        // Exactly one of the three panels is visible at a time; `showNetWorkError` and the reload
        // handler keep the same split.
        ll_outtime_view.setVisibility(View.VISIBLE);
        ll_network_error.setVisibility(View.GONE);
        ll_content.setVisibility(View.GONE);
    }

    public void showNetWorkError(){
        ll_network_error.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
        ll_outtime_view.setVisibility(View.GONE);
    }

}
