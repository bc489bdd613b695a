/*
 * Shows the personal authentication failure screen. On creation it fetches the failure reason for
 * TYPE_PERSONAL through PersonalAuthApi.getAuthFailReason and writes the returned text into
 * fail_reason. The retry button calls PersonalAuthApi.reAuth, which loads the auth detail and,
 * when it parses, starts a new authentication and finishes this activity.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceali.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.R;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.api.PersonalAuthApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;

/**
 * @ Description: 个人认证失败
 */
public class PersonalAuthFailActivity extends CommonActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_certification_result_fail, R.layout.layout_toolbar_normal);
        setCenterTitle("身份证认证");
        findViewById(R.id.retry_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRemainCallBack(true);
                PersonalAuthApi.reAuth(mCommonActivity);
            }
        });
        initData();
    }

    private void initData(){
        PersonalAuthApi.getAuthFailReason(this, PersonalAuthApi.TYPE_PERSONAL, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object obj, JsonObject allResult) {
                super.onSuccess(obj, allResult);
                TextView textFailReason = (TextView) findViewById(R.id.fail_reason);
                // The reason shown is the payload's string form, set without any further parsing.
                textFailReason.setText(obj.toString());
            }

            @Override
            public boolean onFail(JsonObject allResult) {

                // Skips the base onFail, so its default failure handling does not run and
                // fail_reason keeps the text from the layout.
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // System failures still go to the base handler.
                return super.onSysFail(allResult);
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
