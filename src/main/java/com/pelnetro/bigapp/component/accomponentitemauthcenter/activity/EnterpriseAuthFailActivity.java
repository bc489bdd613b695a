/*
 * Shows why an enterprise verification failed and offers a retry. The reason is fetched from
 * EnterpriseAuthApi on create. When no auth way was passed, the retry button opens the auth-way
 * picker with the item JSON and closes at once. Otherwise it invokes that auth way's router
 * component with FAIL status and closes this screen 200 ms later. The delayed close is posted on a
 * Handler whose pending messages are cleared in onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.R;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.api.EnterpriseAuthApi;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.dto.EnterAuthManageDetailDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;

public class EnterpriseAuthFailActivity extends CommonActivity {

    /**
     * Set by startAction: either the auth way to relaunch, or an empty way with the item JSON in
     * KEY_AUTH_INFO so the picker can be shown.
     */
    public static final String KEY_AUTH_WAY = "KEY_AUTH_WAY";
    public static final String KEY_AUTH_INFO = "KEY_AUTH_INFO";
    private String targetName;
    private int type;
    private String authWay, authInfo;

    Handler handler = new Handler();

    public static void startAction(Activity activity, String authWayId, String authInfo) {
        Intent intent = new Intent(activity, EnterpriseAuthFailActivity.class);
        intent.putExtra(KEY_AUTH_WAY, authWayId);
        intent.putExtra(KEY_AUTH_INFO, authInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authcenter_certification_result_fail, R.layout.layout_toolbar_normal);
        setCenterTitle("企业认证");
        if (getIntent() != null) {
            targetName = getIntent().getStringExtra("KEY_DATA");
            type = getIntent().getIntExtra("id", 0);
            authInfo = getIntent().getStringExtra(KEY_AUTH_INFO);
            authWay = getIntent().getStringExtra(KEY_AUTH_WAY);
        }

        findViewById(R.id.retry_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setRemainCallBack(true);
                // Mirrors the caller's choice: an empty way means several ways were used and the
                // user must pick again.
                if (StringUtil.isEmpty(authWay)) {
                    FaceSelectActivity.startAction(mCommonActivity, authInfo);
                    finish();
                } else {
                    // The way id becomes the URI scheme, with FAIL status and requestCode 20, the
                    // same form that AuthCenterActivity uses to launch a component.
                    String uri = authWay + "://method/startAuth?authStatus=" + AuthStatusType.FAIL.getCode() + "&requestCode=20";
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {

                        }
                    });
                    // The router call goes out first and this screen closes 200 ms later; if the
                    // screen is destroyed sooner, onDestroy removes the pending close.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);

                }
            }
        });
        initData();
    }

    private void initData() {
        EnterpriseAuthApi.getAuthFailReason(this, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                TextView textFailReason = (TextView) findViewById(R.id.fail_reason);
                EnterAuthManageDetailDTO enterAuthManageDetailDTO = GsonUtil.jsonToBean(result.toString(), EnterAuthManageDetailDTO.class);
                // A response that does not parse to a DTO leaves the reason text as it is.
                if (enterAuthManageDetailDTO == null) {
                    return;
                }
                textFailReason.setText(enterAuthManageDetailDTO.getReason());
            }

            @Override
            public boolean onFail(JsonObject allResult) {

                // Business failures return true without showing anything here, while system
                // failures are left to the base handler.
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
