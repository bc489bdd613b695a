/*
 * Shows the crash details that CustomActivityOnCrash packs into the launching intent, with buttons
 * to restart the app, close it or view the details. onCreate binds the views, fills the text and
 * reads the crash config from the intent, and only then attaches the listeners. This means the
 * config field is already set when any click arrives. Each button handler passes that config back
 * into the library.
 */
package com.pelnetro.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.pelnetro.common.R;

public class CustomErrorActivity  extends Activity implements View.OnClickListener {

    TextView errorDetailsText;
    Button btn_restart,btn_close;
    private Button btn_detail;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_error);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        errorDetailsText = findViewById(R.id.error_details);
        btn_restart = findViewById(R.id.btn_restart);
        btn_close = findViewById(R.id.btn_close);
        btn_detail = findViewById(R.id.btn_detail);
    }

    private void initData() {
        CustomActivityOnCrash.getStackTraceFromIntent(getIntent());
        CustomActivityOnCrash.getActivityLogFromIntent(getIntent());
        // The full error report is read from the intent here and again on every detail click.
        errorDetailsText.setText(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()));
        // Stays null when the intent carries no config; onClick then ignores every button.
        config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
    }

    private void initEvent() {
        btn_restart.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_detail.setOnClickListener(this);
    }

    CaocConfig config;
    @Override
    public void onClick(View v) {
        // Restart needs both a config and a restart activity class; without the class the restart
        // button does nothing. This check is separate from the branch below, and the two never
        // both act because the button ids differ.
        if (config != null && config.getRestartActivityClass() != null&& v.getId() == R.id.btn_restart) {
            CustomActivityOnCrash.restartApplication(CustomErrorActivity.this, config);
        }
        if(config!=null){
            if(v.getId() == R.id.btn_close){
                CustomActivityOnCrash.closeApplication(CustomErrorActivity.this, config);
            }else if(v.getId() == R.id.btn_detail){
                AlertDialog ad = new AlertDialog.Builder(this)
                    .setTitle("错误详情")
                    .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()))
                    .show();
                // The message view only exists once show() has built the dialog. It is set to the
                // library's error-details text size, given in pixels.
                TextView textView = ad.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
                }
            }
        }
    }
}
