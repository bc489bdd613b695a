/*
 * Confirms a successful real-name (ID-card) authentication. onCreate wires a button that closes
 * the screen and sets the tip text. It then sends a broadcast naming the personal-auth component.
 * The broadcast is sent each time onCreate runs, including after the activity is recreated.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemauthcenter.R;
import com.pelnetro.common.activity.CommonActivity;

public class PersonalAuthSuccessActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_success, R.layout.layout_toolbar_normal);
        setCenterTitle("身份证认证");
        bindViews();
        initData();
    }

    private void bindViews() {
        // The finish button only closes this screen. It sends no result back to the caller.
        this.findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textTips = (TextView) this.findViewById(R.id.text_tips);
        textTips.setText("您已通过实名认证");
    }

    private void initData() {
        // Receivers registered for this action string get an "id" extra that identifies the
        // personal authentication component.
        String authAction = "com.pelnetro.bigapp.AUTH_ACTION";
        Intent intent = new Intent(authAction);
        intent.putExtra("id","ACComponentItemAuthPersonal");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
