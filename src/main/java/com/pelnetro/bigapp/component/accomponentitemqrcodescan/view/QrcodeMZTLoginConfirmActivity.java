/*
 * Shows a confirmation screen for a scanned login code and lets the user allow or cancel that
 * login on the server, using endpoints keyed by the uuid from the launching Intent. The two
 * startAction overloads pass either a uuid and message or only a timed-out flag. onCreate reads
 * these, and initView wires the buttons and, when the code has timed out, switches straight to the
 * expired view. Each request method records itself in requestStatus before sending, so after a
 * failure brings up the network error panel, the reload button repeats that same request. Back
 * navigation, the cancel button and a successful cancel reply all close the activity.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * ===============================
 * 描    述：授权登陆确认页面
 * <p>
 * ===============================
 */
public class QrcodeMZTLoginConfirmActivity extends CommonActivity implements View.OnClickListener {
    //2为信息获取中,3为授权登陆中，5为取消登陆中
    public static String GET_INFO = "2";
    /**
     * These values are compared with requestStatus by equals in onClick to pick the request to
     * retry, so the three must stay distinct.
     */
    public static String TO_ALLOW = "3";
    public static String TO_CANCEL = "5";

    private View ll_content;
    private View ll_network_error;
    private Button btn_reload;
    private ImageView img_top;
    private TextView tv_tip1;
    private TextView tv_tip2;
    private View ll_login;
    private Button btn_login, btn_cancel, btn_rescan;
    /**
     * True only when the timed-out overload launched the screen; uuid and msg then stay null and
     * goBack sends no cancel request.
     */
    private boolean isOutTime;
    private String requestStatus; //当前的请求状态，用于重新请求
    private String uuid;
    private String msg;

    /**
     * Launches the screen for a live code: uuid is appended to every request URL, and a non-empty
     * msg replaces the first tip text.
     */
    public static void startAction(Context context, String uuid, String msg) {
        Intent intent = new Intent(context, QrcodeMZTLoginConfirmActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    /**
     * Launches the screen already in the expired state; no uuid is passed, so back navigation
     * makes no server call.
     */
    public static void startAction(Context context, boolean isOutTime) {
        Intent intent = new Intent(context, QrcodeMZTLoginConfirmActivity.class);
        intent.putExtra("isOutTime", isOutTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qs_activity_mzt_login_confirm);
        // The flag defaults to false, so an Intent from the uuid overload takes the branch that
        // reads uuid and msg.
        isOutTime = getIntent().getBooleanExtra("isOutTime", false);
        if (!isOutTime) {
            uuid = getIntent().getStringExtra("uuid");
            msg = getIntent().getStringExtra("msg");
        }
        initView();
    }

    public void initView() {

        ll_content = findViewById(R.id.ll_content);
        ll_network_error = findViewById(R.id.ll_network_error);
        btn_reload = (Button) findViewById(R.id.btn_reload);

        img_top = (ImageView) findViewById(R.id.img_top);
        tv_tip1 = (TextView) findViewById(R.id.tv_tip1);
        tv_tip2 = (TextView) findViewById(R.id.tv_tip2);

        ll_login = findViewById(R.id.ll_login);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_rescan = (Button) findViewById(R.id.btn_rescan);


        btn_reload.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_rescan.setOnClickListener(this);

        // A null or empty msg keeps the layout's own first tip text.
        if (!TextUtils.isEmpty(msg)) {
            tv_tip1.setText(msg);
        }

        // Must run after the views are bound, because showOutTime writes to img_top, tv_tip1,
        // tv_tip2, ll_login and btn_rescan.
        if (isOutTime) {
            showOutTime();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Cancels the pending login on the server unless the code had already expired, then closes the
     * screen.
     */
    @Override
    public void goBack() {
        super.goBack();
        if (!isOutTime) {
            toCancelLogin();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            toAllow();
        } else if (v.getId() == R.id.btn_cancel) {
            toCancelLogin();
            finish();
        } else if (v.getId() == R.id.btn_rescan) {
            CaptureActivity.startAction(mCommonActivity);
            finish();
        } else if (v.getId() == R.id.btn_reload) {
            // Restores the content panel that showNetWorkError hid, then repeats whichever request
            // last set requestStatus; for example, after toAllow fails, requestStatus is "3" and
            // toAllow runs again.
            ll_network_error.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            if (requestStatus.equals(GET_INFO)) {
                getThirdInfo();
            } else if (requestStatus.equals(TO_ALLOW)) {
                toAllow();
            } else if (requestStatus.equals(TO_CANCEL)) {
                toCancelLogin();
            }
        }
    }

    private void getThirdInfo() {
        // Set before sending so the reload button can retry this request if it fails.
        requestStatus = GET_INFO;
        String url = CommonConfig.getUrl("/tongplatform/business/gov-affairs/v1/third-login/scan/");
        // The uuid is joined straight onto the path's trailing slash with no encoding.
        url += uuid;
        // Success only passes through to the base handler, while both failure paths swap in the
        // network error panel.
        AppHttpUtils.getJson(this, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                showNetWorkError();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                showNetWorkError();

                return true;
            }
        });
    }

    private void toAllow() {
        requestStatus = TO_ALLOW;
        String url = CommonConfig.getUrl("/tongplatform/business/gov-affairs/v1/third-login/allow/");
        url += uuid;
        BaseParams params = new BaseParams();

        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The result is compared as text, so only a result whose toString is exactly true
                // closes the screen; anything else keeps it open and shows a retry toast.
                if (result != null && result.toString().equals("true")) {
                    ToastUtils.show(mCommonActivity, "认证成功");
                    finish();
                } else {
                    ToastUtils.show(mCommonActivity, "认证失败，请重试");
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // A missing code reads as 0, which falls through to the network error branch.
                int code = JsonObjectGetValueUtils.getInteger(allResult, "code", 0);
                if (code == 2040109) {//二维码过期啦
                    showOutTime();
                } else {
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

    private void toCancelLogin() {
        requestStatus = TO_CANCEL;
        String url = CommonConfig.getUrl("/tongplatform/business/gov-affairs/v1/third-login/cancelLogin/");
        url += uuid;
        BaseParams params = new BaseParams();
        // Any reply that reaches onSuccess closes the screen, and both failure handlers change
        // nothing on screen.
        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                QrcodeMZTLoginConfirmActivity.this.finish();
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

    /**
     * Replaces the prompt with the expired image and texts, hides the allow and cancel row and
     * reveals the rescan button, without touching the network error panel.
     */
    public void showOutTime() {
        img_top.setImageResource(R.drawable.qrcode_scan_img_blank_time_out);
        tv_tip1.setText("二维码已过期");
        tv_tip2.setText("请刷新页面登录二维码");
        tv_tip2.setVisibility(View.VISIBLE);
        ll_login.setVisibility(View.GONE);
        btn_rescan.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the two panels; the reload button reverses this swap in onClick.
     */
    public void showNetWorkError() {
        ll_network_error.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
    }
}
