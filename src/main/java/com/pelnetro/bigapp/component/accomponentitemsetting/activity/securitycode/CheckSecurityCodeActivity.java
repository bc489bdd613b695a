/*
 * Protects an action behind the security code. startAction first asks the server whether a code
 * exists. If one exists, this screen opens for a result; if not, the set-code screen opens
 * instead, with the same request code and listener. A completed entry is checked with the server,
 * and a match returns RESULT_OK, which the caller receives through the listener registered in
 * startAction.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.params.user.ChangePwdParams;

/**
 * 验证密码Activity
 */
public class CheckSecurityCodeActivity extends BaseSecurityCodeActivity {

    /**
     * @param activity     用于验证密码和回调
     * @param activityName，用于界面title显示
     * @param requestCode  验证成功回调getResult resultCode=RESULT_OK
     */
    public static void startAction(final CommonActivity activity, final String activityName,
                                   final int requestCode, final CommonActivity.OnResultListener resultListener) {
        // Nothing opens until this request succeeds. The request passes only the caller activity,
        // URL and handler, so no loading text is given as in the other requests.
        String url = CommonConfig.getServiceUrl() + "/tongplatform/base/user-info/v1/user/safe-passwords/has";
        AppHttpUtils.getJson(activity, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allResult) {
                super.onSuccess(data, allResult);
                if (Boolean.valueOf(data.toString())) {
                    Intent intent = new Intent(activity, CheckSecurityCodeActivity.class);
                    intent.putExtra("key_activity_title", activityName);
                    // The listener is registered before the activity starts, so it is in place
                    // when the result comes back under requestCode.
                    activity.addOnResultListener(requestCode, resultListener);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    // With no code on the server, the user sets one instead, and that screen's
                    // RESULT_OK reaches the same listener.
                    SetSecurityCodeActivity.startAction(activity, requestCode, resultListener);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnterTitle("请输入安全密码验证身份");
        showForgetTip();
        Intent intent = getIntent();
        // The title extra comes only from startAction; if the intent has no such extra,
        // setCenterTitle receives null.
        if (intent != null) {
            String activityName = intent.getStringExtra("key_activity_title");
            setCenterTitle(activityName);
        }
    }

    @Override
    public void onEnterFinish(String content) {
        // Every completed entry, or an OK press with partial input, sends a new check request.
        checkSecurityCode(content);
    }

    /**
     * 请求校验输入的密码
     */
    private void checkSecurityCode(final String content) {
        String url = CommonConfig.getServiceUrl() + "/tongplatform/base/user-info/v1/user/safe-passwords/check";
        ChangePwdParams changePwdParams = new ChangePwdParams();
        changePwdParams.setNewPwd(MD5.getMD5Code(content));
        AppHttpUtils.postJson(this, url, changePwdParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allResult) {
                super.onSuccess(data, allResult);
                if (Boolean.valueOf(data.toString())) {
                    // RESULT_OK is the only result this screen sets; in every other case the
                    // caller receives the activity's default result.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show(mCommonActivity, "安全密码错误");
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Returns true for the two result codes onCodeCheckFailed turns into dialogs, so
                // the default failure handling is skipped.
                if (onCodeCheckFailed(allResult)) {
                    return true;
                } else {
                    return super.onFail(allResult);
                }
            }
        });
    }
}
