/*
 * Shows a loading screen titled for face authentication and asks AliAuthUtils.aLiValidateCertify
 * whether the certification has passed. A payload of "true" just closes the screen, while any
 * other payload sends the user to PersonalAuthApi.openPersonalAuth with the FAIL code, which goes
 * on to reAuth, and then closes. Request failures swap in the error view, and refresh repeats the
 * same check.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceali.activity;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.R;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.api.PersonalAuthApi;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.utils.AliAuthUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.type.AuthStatusType;

/**
 * @ Description: 人脸认证
 * @ Package: com.pelnetro.bigapp.component.accomponentitemauthfaceali.activity
 */
public class PersonalAuthActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment,R.layout.layout_toolbar_normal);
        setCenterTitle("人脸认证");
        showLoadingView();
        checkAuth();
    }

    /**
     * 校验认证状态
     */
    private void checkAuth(){
        AliAuthUtils.aLiValidateCertify(this, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object obj, JsonObject allResult) {
                super.onSuccess(obj, allResult);
                // Compares the payload's string form, so only the exact text "true" counts as
                // validated; "false" or any other text takes the retry path.
                if("true".equals(obj.toString())) {
                    finish();
                }
                else{
                    // The FAIL code routes through reAuth, which casts the context to Activity, so
                    // the activity itself is passed rather than an application context.
                    PersonalAuthApi.openPersonalAuth(mCommonActivity, AuthStatusType.FAIL.getCode());
                    finish();
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Replacing the loading view with the error view lets the user trigger refresh,
                // which runs checkAuth again.
                showErrorView();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                showErrorView();
                return super.onSysFail(allResult);
            }
        });
    }


    @Override
    public void refresh() {
        // Starts a new validation before the base refresh runs.
        checkAuth();
        super.refresh();
    }


}
