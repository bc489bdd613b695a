/*
 * Sets a new security code after two matching entries. onEnterFinish stores the first entry in
 * firstEnter and asks for a repeat. On a match, setSecurityCode sends the MD5 hash with a PUT
 * request; on a mismatch, the flow returns to the first entry.
 * CheckSecurityCodeActivity.startAction opens this screen through startAction when no code exists
 * yet, and RESULT_OK is returned on success. ResetSecurityCodeActivity overrides setSecurityCode
 * to use the reset endpoint.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.params.user.ChangePwdParams;

/**
 * 设置安全密码Activity
 */
public class SetSecurityCodeActivity extends BaseSecurityCodeActivity {
    //第一次输入的密码
    protected String firstEnter;

    public static void startAction(final CommonActivity activity, final int requestCode, CommonActivity.OnResultListener resultListener) {
        Intent intent = new Intent(activity, SetSecurityCodeActivity.class);
        // The listener is registered before the activity starts, so RESULT_OK from setSecurityCode
        // reaches it under requestCode.
        activity.addOnResultListener(requestCode, resultListener);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("设置安全密码");
        setEnterTitle("请设置安全密码");
        hideForgetTip();
    }

    @Override
    public void onEnterFinish(String content) {
        // An empty firstEnter means this is the first entry. Example: typing the six-slot code
        // twice identically reaches setSecurityCode on the second entry.
        if (StringUtil.isEmpty(firstEnter)) {
            firstEnter = content;
            clearEnter();
            setEnterTitle("请再次输入");
        } else {
            //判断两次输入是否一致
            if (firstEnter.equals(content)) {
                // Public and overridable, so subclasses change only where the confirmed code is
                // sent, not the two-entry logic.
                setSecurityCode(content);
            } else {
                ToastUtils.show(this, "两次输入不一致");
                firstEnter = null;
                clearEnter();
                setEnterTitle("请设置安全密码");
            }
        }
    }

    /**
     * 设置安全密码
     */
    public void setSecurityCode(String content) {
        String url = CommonConfig.getServiceUrl() + "/tongplatform/base/user-info/v1/user/safe-passwords/set";
        ChangePwdParams pwdParams = new ChangePwdParams();
        pwdParams.setNewPwd(MD5.getMD5Code(content));
        AppHttpUtils.putJson(this, url, pwdParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allResult) {
                super.onSuccess(data, allResult);
                ToastUtils.show(mCommonActivity, "安全密码设置成功");
                // RESULT_OK is what lets a caller that came through
                // CheckSecurityCodeActivity.startAction continue as if the check passed.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // A failed request sends the user back to the first entry, and the default handler
                // then reports the error.
                firstEnter = null;
                clearEnter();
                setEnterTitle("请设置安全密码");
                return super.onFail(allResult);
            }
        }, getString(R.string.loading));
    }
}
