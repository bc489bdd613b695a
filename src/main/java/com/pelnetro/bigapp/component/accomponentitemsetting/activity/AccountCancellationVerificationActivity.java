/*
 * Confirms account cancellation with an SMS code sent to the logged-in user's phone. startAction
 * passes in a reason and a password secret, and onCreate reads them back from the intent. The
 * code-button label counts down through mHandler ticks that call refreshSeconds, and the confirm
 * button is enabled once six characters are typed. clickNext posts the code, reason and password
 * to the log-off endpoint. A result code of 0 posts AccountCancellSuccessEvent and clears every
 * login state through loginOut, code 1 opens the failure screen with the server's reasons, and any
 * other code shows the server's message.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentitemsetting.dto.LogOffResultDTO;
import com.pelnetro.bigapp.component.accomponentitemsetting.params.LogOffParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AccountCancellationVerificationActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Message code for one countdown tick; handleMessage ignores every other value.
     */
    protected static final int MSG_REFRESH_CODE = 0;
    private BaseInputLinearLayout inputCode;

    /**
     * Both extras are read back in onCreate under the same keys, and pwdSecret is later sent
     * unchanged as the pwd parameter.
     */
    public static void startAction(Context context, String reason, String pwdSecret) {
        Intent intent = new Intent(context, AccountCancellationVerificationActivity.class);
        intent.putExtra("reason", reason);
        intent.putExtra("pwdSecret", pwdSecret);
        context.startActivity(intent);
    }

    private String oldPhone;
    private String reason;
    private String pwdSecret;
    private TextView text_phone;
    private Button btn_sure;
    private TextView textCode;
    /** 验证码倒数秒 */
    private int leftSeconds;

    // 更新秒数
    protected Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity,
        // normally the main thread, so refreshSeconds can update views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_REFRESH_CODE) {
                refreshSeconds();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting at 60 means the first tick decrements before it displays, so the label first
        // reads 59.
        leftSeconds = 60;
        setContentView(R.layout.setting_activity_cancel_account_verification,R.layout.layout_toolbar_normal);
        reason = getIntent().getStringExtra("reason");
        pwdSecret = getIntent().getStringExtra("pwdSecret");
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed tick so refreshSeconds cannot touch textCode after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void bindViews() {

        setCenterTitle("账号注销");

        text_phone = findViewById(R.id.text_phone);
        btn_sure = findViewById(R.id.btn_sure);
        inputCode = findViewById(R.id.input_code);

        btn_sure.setOnClickListener(this);
        inputCode.getEditText().addTextChangedListener(textWatcher);

        // oldPhone is the number the code is sent to; only the masked form from getPhoneStar is
        // shown on screen.
        oldPhone = AppSessionUtils.getInstance().getLoginInfo(this).getPhone();
        text_phone.setText(StringUtils.getPhoneStar(oldPhone));

        textCode = findViewById(R.id.text_code);
        textCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the displayed, masked text set just above, so the prompt appears only
                // when that text is empty.
                if(StringUtils.isEmpty(text_phone.getText())){
                    ToastUtils.show(getApplicationContext(),"请输入手机号");
                    return;
                }
                sendVertifyCode();
            }
        });
    }

    public void sendVertifyCode() {

        AppUserAPI appUserAPI = AppUserAPI.getInstance(CommonConfig.getServiceUrl());
        // On success, any queued tick is removed before an immediate one is sent, so only one
        // countdown runs. On failure, initSeconds puts the button straight back into its retry
        // state.
        appUserAPI.getCommonVertifyCode(getApplicationContext(), oldPhone, new AppResultHandler() {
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

    // 初始化时间
    public void initSeconds() {
        // Setting 0 makes refreshSeconds decrement to -1 and take its reset branch: the retry
        // label, the button enabled, and leftSeconds back to 60.
        leftSeconds = 0;
        refreshSeconds();
    }

    /**
     * Each tick decrements first, then either schedules the next tick one second later or resets.
     * From 60 the label shows 59 down to 1; the tick that reaches 0 re-enables the button and
     * restores 60 for the next request.
     */
    private void refreshSeconds() {
        leftSeconds--;
        if (leftSeconds <= 0) {
            textCode.setText("重新获取");
            textCode.setEnabled(true);
            leftSeconds = 60;
            mHandler.removeMessages(MSG_REFRESH_CODE);
        }else {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CODE, 1000);
            String leftTime = leftSeconds + "秒后重试";
            textCode.setText(leftTime);
            textCode.setEnabled(false);
        }
    }

    /**
     * Performs the same reset as the zero branch of refreshSeconds, but shows the
     * get_validate_code label instead of the retry text.
     */
    protected void restoreSeconds() {
        textCode.setText(getString(R.string.get_validate_code));
        textCode.setEnabled(true);
        leftSeconds = 60;
        mHandler.removeMessages(MSG_REFRESH_CODE);
    }


    /**
     * Attached to the code input in bindViews; only afterTextChanged acts, re-checking the button
     * after every edit.
     */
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

    /**
     * The button is disabled first, so any failed check leaves it disabled. For example, five
     * characters keep it off and six or more turn it on.
     */
    public void validateSubmitButton() {
        btn_sure.setEnabled(false);
        int minLength = 6;
        if (StringUtils.isEmpty(inputCode.getEditTextContent()) || inputCode.getEditTextContent().length() < minLength)
            return;

        btn_sure.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_sure) {
            clickNext();
        }
    }

    private void clickNext() {
        // The same parameters are rebuilt on every call, so refresh can simply call this again to
        // retry.
        String serviceUrl = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/log-off/log-off-verify-pwd");
        LogOffParams params = new LogOffParams();
        params.setMsgCode(inputCode.getEditTextContent());
        params.setReason(reason);
        params.setPwd(pwdSecret);

        AppHttpUtils.postJson(mCommonActivity, serviceUrl, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The result is serialized with toString and parsed again into LogOffResultDTO to
                // read code, reasons and message.
                LogOffResultDTO dto = GsonUtil.jsonToBean(result.toString(), LogOffResultDTO.class);
                int code = dto.getCode();
                if (code == 0) {
                    // The event is posted before loginOut finishes the activity, so subscribers
                    // hear of the cancellation while this screen still exists.
                    EventBus.getDefault().post(new AccountCancellSuccessEvent());
                    ToastUtils.show(mCommonActivity,"注销成功");
                    loginOut();
                } else if (code == 1) {
                    // The server's reason list is handed to the failure screen, which is started
                    // with an ArrayList.
                    ArrayList<String> reasons = (ArrayList<String>) dto.getReasons();
                    toFailActivity(reasons);
                } else{
                    String message = dto.getMessage();
                    ToastUtils.show(mCommonActivity,message);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Both failure paths show the error view; refresh hides it and repeats clickNext
                // with the same inputs.
                showErrorView();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                showErrorView();
                return super.onSysFail(allResult);
            }
        },"");
    }

    /**
     * Empty marker type; subscribers react only to the fact that it was posted on the default
     * EventBus.
     */
    public static class AccountCancellSuccessEvent{

    }

    private void toFailActivity(ArrayList<String> failReasonList) {
        AccountCancellationFailActivity.startAction(mCommonContext, failReasonList);
    }

    /**
     * 清除登录状态信息
     */
    private void loginOut(){
        // 退出IM登录
        String imuri = "ACComponentItemIM://method/loginOutIM";
        // Each router call passes an empty callback, so module results are ignored. The order is:
        // module logouts, then the shared session clearing in onLogoutSuccess, then the login
        // route, and finally finish.
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(imuri), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
        // 退出电子印章登录
        String ecerturi = "ACComponentItemEcezt://method/loginOutEcezt";
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(ecerturi), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
        // 退出客服登录
        String csuri = "ACComponentItemCustomerServiceHuanxin://method/loginOutCS";
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(csuri), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });

        // 通用的退出登录
        onLogoutSuccess(mCommonContext);

        // 登录
        String uri = "ACComponentLogin://method/login";
        // The login route is invoked only after the session has been invalidated, so it starts
        // from a logged-out state.
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {

            }
        });
        finish();
    }

    /**
     * 退出成功的回调
     *
     * @param context
     */
    private void onLogoutSuccess(Context context) {

        Intent intentNet = new Intent();
        // 清除web缓存
        intentNet.setAction("com.pelnetro.bigapp.webview.clearCookie");
        // Setting an explicit component limits delivery of the clear-cookie broadcast to the
        // CookieReceiver class in this app's package.
        intentNet.setComponent(new ComponentName(context.getPackageName(), "com.pelnetro.common.html.CookieReceiver"));
        context.sendBroadcast(intentNet);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // On API 21 and above the asynchronous removals run with empty callbacks, and the older
        // synchronous calls below then run on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {

                }
            });

            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {

                }
            });
        }
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();

        // Removes every notification this app has posted, then invalidates the stored session.
        NotificationManager notiManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notiManager.cancelAll();
        AppSessionUtils.getInstance().invalidate(context);

        // 退出QTTC模块保存的登录信息
        String qttcLogout = "ACComponentItemQTTC://method/logout";
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri(qttcLogout), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
        //通知登录状态改变
        notifyLoginStatus(false);

    }
    /**
     * 通知登录状态
     *
     * @param isLogin
     */
    private void notifyLoginStatus(boolean isLogin) {
        // Notifies observers of the login module's loginStatusChanged subject with code 0 and the
        // string "false" as both values when called from onLogoutSuccess.
        Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentLogin", "loginStatusChanged");
        RouterCallback.Result resultCallback = new RouterCallback.Result<>(0, isLogin + "", isLogin + "");
        subject.notify(resultCallback);

    }

    @Override
    public void refresh() {
        super.refresh();
        hideErrorView();
        clickNext();
    }
}
