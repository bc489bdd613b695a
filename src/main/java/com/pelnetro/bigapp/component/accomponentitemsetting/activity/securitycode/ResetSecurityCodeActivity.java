/*
 * Finishes the forgotten-code flow. It keeps the parent's two-entry confirmation and only replaces
 * the request that stores the code. The new code's MD5 hash goes to the reset endpoint with
 * ResetPasswordParams, and no old code is needed because the phone step came first.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.params.user.ResetPasswordParams;

/**
 * 重置安全密码（设置密码多出一个重置安全密码的逻辑）
 */
public class ResetSecurityCodeActivity extends SetSecurityCodeActivity {

    @Override
    public void setSecurityCode(String content) {
        String url = CommonConfig.getServiceUrl() + "/tongplatform/base/user-info/v1/user/safe-passwords/reset";
        ResetPasswordParams resetPasswordParams = new ResetPasswordParams();
        resetPasswordParams.setNewPwd(MD5.getMD5Code(content));
        AppHttpUtils.putJson(this, url, resetPasswordParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allResult) {
                super.onSuccess(data, allResult);
                // Unlike the parent, this does not call setResult before finishing, so the
                // activity's default result is left unchanged.
                ToastUtils.show(mCommonActivity, "安全密码设置成功");
                finish();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Resets to the first entry, as the parent does on failure, so both entries must
                // be typed again.
                firstEnter = null;
                clearEnter();
                setEnterTitle("请设置安全密码");
                return super.onFail(allResult);
            }
        }, getString(R.string.loading));
    }
}
