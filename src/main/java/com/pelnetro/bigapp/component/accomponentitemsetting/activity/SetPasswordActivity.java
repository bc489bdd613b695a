/*
 * Screen for setting a password for the logged-in user. The session nickname is shown read-only.
 * On save, the password field's rule check is applied, and the value passed through
 * SystemUtils.getPwdSecret is PUT as JSON to the service's set-password endpoint. On success the
 * session is marked as no longer using a default password. System failures go to the same handler
 * as ordinary failures.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import view.PasswordLinearLayout;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.core.entity.params.base.EditFieldValueParams;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

public class SetPasswordActivity extends CommonActivity {

    BaseInputLinearLayout mInputNameLL;

    PasswordLinearLayout mPwdLL;

    TextView buttonSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        setCenterTitle(R.string.set_password_title);
        initView();
        initData();
    }

    private void initView()
    {
        mPwdLL = findViewById(R.id.input_pwd_ll);
        mInputNameLL = findViewById(R.id.input_name_ll);
        buttonSave = (TextView) findViewById(R.id.button_save);
    }

    private void initData() {
        // Reads the nickname from the stored login info and disables the field so it is display
        // only. Focus then goes to the password field.
        mInputNameLL.getEditText().setText(AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getNickname());
        mInputNameLL.getEditText().setEnabled(false);
        mPwdLL.getEditText().requestFocus();
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty result from getPasswordWithRule stops the save and shows the password
                // tip instead of sending.
                if (StringUtils.isEmpty(mPwdLL.getPasswordWithRule())){
                    ToastUtils.show(SetPasswordActivity.this, getString(R.string.password_tip));
                    return;
                }
                EditFieldValueParams passWordParams = new EditFieldValueParams();
                // The value sent is the raw field content passed through getPwdSecret, not the
                // getPasswordWithRule result.
                String password = SystemUtils.getPwdSecret(mPwdLL.getEditTextContent());
                passWordParams.setValue(password);
                AppHttpUtils.putJson(SetPasswordActivity.this, CommonConfig.getServiceUrl()
                        + "/tongplatform/base/user-info/v1/user/set-pwd", passWordParams, new AppHttpResultHandler<Object>() {

                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        ToastUtils.show(getApplicationContext(),"密码设置成功");
                        // Sets defaultPwd to 0 in the cached login info and re-initialises the
                        // session with it, so later session reads see the password as set. This is
                        // skipped when no login info is stored.
                        LoginResultDTO loginInfo = AppSessionUtils.getInstance().getLoginInfo(getApplicationContext());
                        if (loginInfo!=null) {
                            loginInfo.setDefaultPwd(0);//设置密码状态
                            AppSessionUtils.getInstance().initSession(getApplicationContext(),loginInfo);
                        }
                        finish();
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        return super.onFail(allResult);
                    }

                    // Delegates to onFail, so system-level failures get the same handling as
                    // business failures.
                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        return onFail(allResult);
                    }
                }, getString(R.string.loading));
            }
        });

    }

}
