/*
 * Shows the pending-review page for enterprise authentication: a title, a fixed information text
 * and a back button that closes the page. startAction launches it, and onCreate builds the view
 * before wiring the button.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemauthenterprise.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 企业认证待审核页面
 */

public class CertificationEnterpriseProcessActivity extends CommonActivity {
    private TextView infoTv;
    private Button backBt;
    @SuppressWarnings("unchecked")
    public static void startAction(Context context) {
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK before starting the page from it.
        Intent intent = new Intent(context, CertificationEnterpriseProcessActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_enterprise_process);
        setCenterTitle("企业认证");
        // initView must run first because bindView attaches the listener to backBt, which initView
        // looks up.
        initView();
        bindView();
    }

    private void initData() {

    }

    private void initView() {
        backBt = findViewById(R.id.back_bt);
        infoTv=findViewById(R.id.info_tv);
        infoTv.setText(R.string.todo_enterprise_auth);
    }

    private void bindView() {
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
