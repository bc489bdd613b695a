/*
 * Shows why a face authentication failed and offers a retry. Callers open it through startAction,
 * which passes the authentication way and the serialized authentication info as extras. On create,
 * initData fetches the failure reason with the face type and writes it into the reason TextView.
 * The retry button chooses between two paths. With no way given, it reopens FaceSelectActivity
 * with the stored info. Otherwise it routes to the way's own startAuth URI. In both cases this
 * screen then closes.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.R;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.api.AuthCenterApi;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.api.PersonalAuthApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.StringUtil;

public class FaceAuthFailActivity extends CommonActivity {

    /**
     * These extra keys are shared by startAction and onCreate. Renaming one on only one side
     * leaves authWay or authInfo null.
     */
    public static final String KEY_AUTH_WAY = "KEY_AUTH_WAY";
    public static final String KEY_AUTH_INFO = "KEY_AUTH_INFO";
    private String targetName;
    private int type;
    private String authWay;
    private String authInfo;


    /**
     * Both arguments may be null. A null authWay makes retry fall back to the selection screen.
     */
    public static void startAction(Activity activity, String authWay, String authInfo) {
        Intent intent = new Intent(activity, FaceAuthFailActivity.class);
        intent.putExtra(KEY_AUTH_WAY, authWay);
        intent.putExtra(KEY_AUTH_INFO, authInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authcenter_certification_result_fail, R.layout.layout_toolbar_normal);
        setCenterTitle("人脸认证");
        // The "KEY_DATA" and "id" extras are read here as well, and "id" defaults to 0 when
        // absent.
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
                // StringUtil.isEmpty decides the path, so an empty way counts as missing.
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
                // The finish call runs right after either retry path starts, so this screen does
                // not stay in the back stack.
                finish();
            }
        });
        initData();
    }

    private void initData() {
        PersonalAuthApi.getAuthFailReason(this, AuthCenterApi.TYPE_FACE, new AppHttpResultHandler() {

            @Override
            public void onSuccess(Object object, JsonObject result) {
                super.onSuccess(object, result);
                TextView text = (TextView) findViewById(R.id.fail_reason);
                // A JSON string arrives as a JsonPrimitive. getAsString gives its bare text, while
                // toString would include the surrounding quotes. Any other JSON shape is shown as
                // its JSON text.
                if (object instanceof JsonPrimitive) {
                    text.setText(((JsonPrimitive) object).getAsString());
                } else {
                    text.setText(object.toString());
                }
            }

            @Override
            public boolean onFail(JsonObject result) {
                // This returns true without calling the superclass, unlike onSysFail, which keeps
                // the default handling.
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
    }
}
