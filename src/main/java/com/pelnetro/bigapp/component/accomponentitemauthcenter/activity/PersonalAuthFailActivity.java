/*
 * Shows why an ID-card authentication failed and offers a retry. startAction passes the
 * authentication way and the serialized info as extras. initData fetches the reason for the
 * personal type and puts it in the reason TextView. Retry either reopens FaceSelectActivity or
 * routes to the way's startAuth URI with FAIL status. It then schedules finish on a Handler 200 ms
 * later. onDestroy clears that Handler, so a finish still pending is dropped.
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
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.R;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.api.PersonalAuthApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.StringUtil;

public class PersonalAuthFailActivity extends CommonActivity {
    /**
     * This Handler is bound to the main thread's looper because it is created during construction.
     * Only the delayed finish posted from the retry button uses it.
     */
    Handler handler=new Handler();
    /**
     * These extra keys must match between startAction and onCreate, or authWay and authInfo read
     * as null.
     */
    public static final String KEY_AUTH_WAY = "KEY_AUTH_WAY";
    public static final String KEY_AUTH_INFO = "KEY_AUTH_INFO";
    private String targetName;
    private int type;
    private String authWay;
    private String authInfo;


    public static void startAction(Activity activity, String authWay, String authInfo) {
        Intent intent = new Intent(activity, PersonalAuthFailActivity.class);
        intent.putExtra(KEY_AUTH_WAY, authWay);
        intent.putExtra(KEY_AUTH_INFO, authInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authcenter_certification_result_fail, R.layout.layout_toolbar_normal);
        setCenterTitle("身份证认证");
        if (getIntent() != null) {
            targetName = getIntent().getStringExtra("KEY_DATA");
            type = getIntent().getIntExtra("id", 0);
            authInfo=getIntent().getStringExtra(KEY_AUTH_INFO);
            authWay=getIntent().getStringExtra(KEY_AUTH_WAY);
        }
        this.findViewById(R.id.retry_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRemainCallBack(true);
                // An empty or null way sends the user back to way selection with the stored info.
                // That info must be AuthInfoDTO JSON for FaceSelectActivity to build its list.
                if(StringUtil.isEmpty(authWay)) {
                    FaceSelectActivity.startAction(mCommonActivity, authInfo);
                }else {
                    String url = authWay + "://method/startAuth?authStatus=" +  AuthStatusType.FAIL.getCode() + "&requestCode=20";
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(url), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {

                        }
                    });
                }
                // Closing is delayed by 200 ms instead of happening at once. Each extra tap within
                // that window posts another finish.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },200);
            }
        });
        initData();
    }

    private void initData() {
        // The request passes the personal type, so the server returns the ID-card failure reason
        // rather than the face one.
        PersonalAuthApi.getAuthFailReason(this, PersonalAuthApi.TYPE_PERSONAL, new AppHttpResultHandler() {

            @Override
            public void onSuccess(Object object, JsonObject result) {
                super.onSuccess(object, result);
                TextView text = (TextView) findViewById(R.id.fail_reason);
                // A JsonPrimitive string is shown through getAsString, which avoids the quotes
                // that toString adds. Objects and arrays are shown as JSON text.
                if (object instanceof JsonPrimitive) {
                    text.setText(((JsonPrimitive) object).getAsString());
                } else {
                    text.setText(object.toString());
                }
            }

            @Override
            public boolean onFail(JsonObject result) {
                // Returning true skips the superclass handling for business failures. System
                // failures still go to the superclass.
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                return super.onSysFail(result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending Runnable and message, including a finish still
        // waiting from a retry tap.
        handler.removeCallbacksAndMessages(null);
    }
}
