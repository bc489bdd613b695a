/*
 * Shows a confirmation screen for logging in to a third-party service by scanning a code,
 * identified by the uuid and clientId from the launching Intent. onCreate binds the views, builds
 * the heading from the app name and immediately fetches approval info; when that info carries a
 * service name, it replaces the heading. Allow and cancel post to endpoints keyed by uuid. Each
 * request stores its kind in requestStatus first, so the reload button on the network error panel
 * repeats the one that failed. Back navigation sends a cancel request every time before closing.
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
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.dto.QrcodeThirdInfoDTO;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * ===============================
 * 描    述：认证登录确认页面
 * <p>
 * ===============================
 */
public class QrcodeThirdLoginActivity extends CommonActivity implements View.OnClickListener {
    //2为信息获取中,3为授权登陆中，5为取消登陆中
    public static String GET_INFO = "2";
    /**
     * Compared by equals with requestStatus in onClick to choose the retried request, so the three
     * values must stay distinct.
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
     * Fallback heading taken from StaticApplication, shown until the approval info supplies a
     * service name.
     */
    private String appName;
    private String clientId;
    private String requestStatus; //当前的请求状态，用于重新请求
    private String uuid;

    /**
     * Both extras are needed by the info request; clientId is used only there, while uuid also
     * keys the allow and cancel requests.
     */
    public static void startAction(Context context, String clientId, String uuid) {
        Intent intent = new Intent(context, QrcodeThirdLoginActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_third_login);
        setCenterTitle("登陆第三方平台");
        // Read before initView, which builds the heading from it.
        appName = StaticApplication.getAppName();
        clientId = getIntent().getStringExtra("clientId");
        uuid = getIntent().getStringExtra("uuid");
        initView();
        // Runs after initView so the response handlers can write to bound views; it also sets
        // requestStatus, so the field is non-null from here on.
        getThirdInfo();
    }

    public void initView() {
        ll_content = findViewById(R.id.ll_content);
        ll_network_error = findViewById(R.id.ll_network_error);
        btn_reload = findViewById(R.id.btn_reload);
        img_top = findViewById(R.id.img_top);
        tv_tip1 = findViewById(R.id.tv_tip1);
        tv_tip2 = findViewById(R.id.tv_tip2);
        ll_login = findViewById(R.id.ll_login);
        btn_login = findViewById(R.id.btn_login);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_rescan = findViewById(R.id.btn_rescan);

        btn_reload.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_rescan.setOnClickListener(this);
        tv_tip1.setText(appName + "登录确认");
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void goBack() {
        super.goBack();
        // This screen keeps no expiry flag, so a cancel request is sent even after the code has
        // expired.
        toCancelLogin();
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
            // Shows the content again and repeats the request named by requestStatus; after a
            // failed info fetch, requestStatus is "2" and getThirdInfo runs again.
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
        requestStatus = GET_INFO;
        // The path holds positional placeholders, with %1$s taking uuid and %2$s taking clientId;
        // for example, uuid abc and clientId 7 give .../approval-info/abc/7.
        String url = CommonConfig.getUrl("/tongplatform/support/service/v1/third-auth-login/approval-info/%1$s/%2$s");
        AppHttpUtils.getJson(this, String.format(url, uuid, clientId), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if (result != null) {
                    // The result is turned back into text with toString and parsed into the DTO,
                    // and only a non-empty service name overrides the app-name heading.
                    QrcodeThirdInfoDTO data = GsonUtil.jsonToBean(result.toString(), QrcodeThirdInfoDTO.class);
                    String app_name = data.getServiceName();
                    if (!TextUtils.isEmpty(app_name)) {
                        tv_tip1.setText(app_name + "登录确认");
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // A missing code reads as 0 and shows the network error panel, while the
                // invalid-code branch leaves the screen unchanged; every branch still hands the
                // result to the base handler.
                int code = JsonObjectGetValueUtils.getInteger(allResult, "code", 0);
                if (code == 2040109) {//二维码过期啦
                    showOutTime();
                } else if (code == 2040110) {//二维码无效
                } else {
                    showNetWorkError();
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                showNetWorkError();
                return super.onSysFail(allResult);
            }
        });
    }

    private void toAllow() {
        requestStatus = TO_ALLOW;
        String url = CommonConfig.getUrl("/tongplatform/support/service/v1/third-auth-login/allow/");
        url += uuid;
        BaseParams params = new BaseParams();

        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // Only a result whose text is exactly true closes the screen; any other success
                // result leaves it open with no message.
                if (result != null && result.toString().equals("true")) {
                    finish();
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Uses the same code routing as the info request: expired codes show the expired
                // view, invalid codes change nothing, and other failures show the error panel.
                int code = JsonObjectGetValueUtils.getInteger(allResult, "code", 0);
                if (code == 2040109) {//二维码过期啦
                    showOutTime();
                } else if (code == 2040110) {//二维码无效
                } else {
                    showNetWorkError();
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                showNetWorkError();
                return super.onSysFail(allResult);
            }
        });
    }

    private void toCancelLogin() {
        requestStatus = TO_CANCEL;
        String url = CommonConfig.getUrl("/tongplatform/support/service/v1/third-auth-login/cancelLogin/");
        url += uuid;
        BaseParams params = new BaseParams();
        // Any reply reaching onSuccess closes the screen, and both failure handlers do nothing
        // visible.
        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                QrcodeThirdLoginActivity.this.finish();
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
     * 二维码已经过期
     */
    public void showOutTime() {
        // Switches to the expired image and texts, hides the allow and cancel row and reveals
        // rescan, leaving panel visibility untouched.
        img_top.setImageResource(R.drawable.qrcode_scan_img_blank_time_out);
        tv_tip1.setText("二维码已过期");
        tv_tip2.setText("请刷新页面登录二维码");
        tv_tip2.setVisibility(View.VISIBLE);
        ll_login.setVisibility(View.GONE);
        btn_rescan.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content and shows the error panel, whose reload button undoes this swap in
     * onClick.
     */
    public void showNetWorkError() {
        ll_network_error.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
    }
}
