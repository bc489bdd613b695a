/*
 * Changes the security code in three entry steps on one screen. First, the current code is checked
 * with the server; then the new code is entered; then the new code is entered again to confirm it.
 * Which step an entry belongs to depends on whether oldEnter and firstEnter are set: oldEnter is
 * filled only after the server accepts the current code. Once the two new entries match, both
 * codes are sent as MD5 hashes in a PUT request. A failed update clears only firstEnter, so the
 * user picks a new code again without re-checking the old one.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.params.user.ChangePwdParams;

/**
 * 修改安全密码Activity
 */
public class ChangeSecurityCodeActivity extends BaseSecurityCodeActivity {
    //第一次输入安全密码
    private String firstEnter;
    //旧的安全密码
    private String oldEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("修改安全密码");
        setEnterTitle("请输入安全密码验证身份");
        showForgetTip();
    }

    @Override
    public void onEnterFinish(final String content) {
        // The check is asynchronous, so the input is cleared right away. oldEnter stays empty
        // until the success callback accepts the code, and until then each completed entry is
        // treated as the current code again.
        if (StringUtil.isEmpty(oldEnter)) {
            //输入旧密码
            checkSecurityCode(content);
            clearEnter();
        } else {
            //输入新密码
            hideForgetTip();
            if (StringUtil.isEmpty(firstEnter)) {
                firstEnter = content;
                clearEnter();
                setEnterTitle("请再次输入");
            } else {
                //判断两次输入是否一致
                if (firstEnter.equals(content)) {
                    changeSecurityCode(oldEnter, content);
                } else {
                    ToastUtils.show(this, "两次输入不一致");
                    // A mismatch drops only the first new entry; the verified oldEnter is kept.
                    firstEnter = null;
                    clearEnter();
                    setEnterTitle("请输入新安全密码");
                }
            }
        }
    }

    /**
     * 修改安全密码
     */
    private void changeSecurityCode(String oldEnter, String content) {
        String url = CommonConfig.getServiceUrl() + "/tongplatform/base/user-info/v1/user/safe-passwords/update";
        ChangePwdParams pwdParams = new ChangePwdParams();
        // The server receives MD5 hashes of the codes, never the plain entries.
        pwdParams.setOldPwd(MD5.getMD5Code(oldEnter));
        pwdParams.setNewPwd(MD5.getMD5Code(content));
        AppHttpUtils.putJson(this, url, pwdParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allResult) {
                super.onSuccess(data, allResult);
                ToastUtils.show(mCommonActivity, "修改成功");
                finish();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Falls back to the first new-code entry while keeping oldEnter, then lets the
                // default handler report the error.
                firstEnter = null;
                clearEnter();
                setEnterTitle("请输入新安全密码");
                return super.onFail(allResult);
            }
        }, getString(R.string.loading));
    }

    /**
     * 校验安全密码
     */
    private void checkSecurityCode(final String content) {
        String url = CommonConfig.getServiceUrl() + "/tongplatform/base/user-info/v1/user/safe-passwords/check";
        ChangePwdParams pwdParams = new ChangePwdParams();
        pwdParams.setNewPwd(MD5.getMD5Code(content));
        AppHttpUtils.postJson(this, url, pwdParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allResult) {
                super.onSuccess(data, allResult);
                // The response data is read as a boolean string; a value other than "true" means
                // the code was rejected, and only a toast is shown.
                if (Boolean.valueOf(data.toString())) {
                    oldEnter = content;
                    clearEnter();
                    setEnterTitle("请输入新安全密码");
                } else {
                    ToastUtils.show(mCommonActivity, "安全密码错误");
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // The two result codes handled by onCodeCheckFailed get their dialogs; every other
                // failure goes to the default handler.
                if (onCodeCheckFailed(allResult)) {
                    return true;
                } else {
                    return super.onFail(allResult);
                }
            }
        });
    }

    @Override
    public void openForgetSecurityCodeActivity() {
        // The forget-password flow replaces this screen, so it finishes instead of staying
        // underneath it.
        super.openForgetSecurityCodeActivity();
        finish();
    }
}
