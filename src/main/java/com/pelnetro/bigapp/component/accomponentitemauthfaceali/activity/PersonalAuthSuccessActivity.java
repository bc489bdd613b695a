/*
 * Confirms a passed face authentication. It titles the screen, sets the tips text and makes the
 * finish button close the screen. On creation it sends a broadcast with action
 * com.pelnetro.bigapp.AUTH_ACTION and extra id "ACComponentItemAuthFace", so receivers registered
 * for that action learn that this component's authentication is done.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceali.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemauthfaceali.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * @ Description: 人脸认证成功
 */
public class PersonalAuthSuccessActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_success, R.layout.layout_toolbar_normal);
        setCenterTitle("身份证认证");
        bindViews();
        initData();
    }

    /**
     * 绑定View
     */
    private void bindViews(){
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textTips = (TextView)findViewById(R.id.text_tips);
        textTips.setText("您已通过人脸认证");
    }

    private void initData(){
        String action = "com.pelnetro.bigapp.AUTH_ACTION";
        Intent intent = new Intent(action);
        intent.putExtra("id", "ACComponentItemAuthFace");
        // Sent from onCreate, so each time the activity is recreated the broadcast is sent again.
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
