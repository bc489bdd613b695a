/*
 * Confirms a login for another device from a scanned QR code, identified by the `uuid` passed in
 * the launch intent. `onCreate` reports the scan to the server at once. After that, the confirm
 * button sends the login status, and cancel or back sends the cancel status. Every call goes
 * through `request`, which stores its status in `requestStatus`, so the network-error panel can
 * resend exactly that status. Only a successful login response closes the screen. Failures switch
 * the page to either the expired layout or the network-error panel.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.R;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;

public class QrcodeLoginActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Launch entry point; the `uuid` extra is read in `onCreate` and put into every request URL,
     * so a null `uuid` would go into the path as is.
     */
    public static void startAction(Context context, String uuid){
        Intent intent = new Intent(context, QrcodeLoginActivity.class);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    private String uuid;
    private View ll_content;
    private View ll_network_error;
    private TextView tv_tip1;
    private TextView tv_tip2;
    private View ll_login;
    private Button btn_login;
    private Button btn_cancel;
    private Button btn_rescan;

    /**
     * Status values appended to the request path: `SCAN_SUCCESS` is sent on open, `LOGIN_SUCCESS`
     * on confirm, and `CANCEL` on the cancel button or on back.
     */
    public static String SCAN_SUCCESS = "2";
    public static String LOGIN_SUCCESS = "3";
    public static String CANCEL = "5";
    private ImageView img_top;
    private String appName;
    /**
     * Status of the most recent request; tapping the network-error panel resends it unchanged.
     */
    private String requestStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_login);
        appName = StaticApplication.getAppName();
        setCenterTitle("登录"+appName);
        uuid = getIntent().getStringExtra("uuid");
        // Views must be bound before `request` runs, because its callbacks change the content,
        // error and expired views.
        initView();
        request(SCAN_SUCCESS);
    }

    public void initView(){
        ll_content = findViewById(R.id.ll_content);
        ll_network_error = findViewById(R.id.ll_network_error);
        img_top = findViewById(R.id.img_top);
        tv_tip1 = findViewById(R.id.tv_tip1);
        tv_tip2 = findViewById(R.id.tv_tip2);
        ll_login = findViewById(R.id.ll_login);
        btn_login = findViewById(R.id.btn_login);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_rescan = findViewById(R.id.btn_rescan);
        ll_network_error.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_rescan.setOnClickListener(this);
        tv_tip1.setText(appName+"登录确认");
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void goBack() {
        super.goBack();
        // Leaving by the toolbar or the back key also reports a cancel to the server, then closes
        // without waiting for the reply.
        request(CANCEL);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login){
            request(LOGIN_SUCCESS);
        }else if(view.getId() == R.id.btn_cancel){
            request(CANCEL);
            finish();
        }else if(view.getId() == R.id.btn_rescan){
            CaptureActivity.startAction(mCommonActivity);
            finish();
        }else if(view.getId() == R.id.ll_network_error){
            ll_network_error.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            // Resends whichever status failed last, for example `LOGIN_SUCCESS` if the confirm
            // call failed.
            request(requestStatus);
        }
    }

    private void request(String status){
        requestStatus = status;
        // The path holds a `%1$s` placeholder that `String.format` fills with the `uuid`, and the
        // status is appended after it; for example, `uuid` "abc" with status "3" gives a URL
        // ending in "/qrcode-login/abc/3".
        String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/qrcode-login/%1$s/")+status;
        AppHttpUtils.getJson(this,String.format(url,uuid), new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // A missing `content` counts as false; only a true `content` for the login status
                // closes the screen, while a successful scan or cancel leaves it open.
                boolean content = JsonObjectGetValueUtils.getBoolean(allResult,"content",false);
                if (content){
                    if (status.equals(LOGIN_SUCCESS)){
                        finish();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // A missing `code` defaults to 0, which matches neither listed value and so shows
                // the network-error panel.
                int code = JsonObjectGetValueUtils.getInteger(allResult,"code",0);
                if (code == 2040109){
                    showOutTime();
                }else if(code == 2040110){
                    // this code shows neither the expired view nor the network error
                }else {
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

    public void showOutTime() {
        // Switches to the expired state: swaps the image and both texts, hides the login buttons
        // and shows rescan, which opens `CaptureActivity` again.
        img_top.setImageResource(R.drawable.img_blank_qr_code_invalid);
        tv_tip1.setText("二维码已过期");
        tv_tip2.setText("请刷新页面登录二维码");
        tv_tip2.setVisibility(View.VISIBLE);
        ll_login.setVisibility(View.GONE);
        btn_rescan.setVisibility(View.VISIBLE);
    }

    public void showNetWorkError(){
        // Hides the content and shows the error panel; tapping that panel reverses this and
        // retries.
        ll_network_error.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
    }

}
