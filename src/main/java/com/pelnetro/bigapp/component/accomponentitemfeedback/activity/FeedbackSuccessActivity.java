/*
 * Confirmation screen opened after a feedback submission succeeds; its tip text is the
 * feedback_success_tips string resource formatted with the application name.
 */
package com.pelnetro.bigapp.component.accomponentitemfeedback.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemfeedback.R;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;

public class FeedbackSuccessActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_success);
        setCenterTitle("意见反馈");
        TextView textTips = findViewById(R.id.text_tips);
        // String.format fills the resource's format specifiers with the app name.
        String tips = String.format(getString(R.string.feedback_success_tips), StaticApplication.getAppName());
        textTips.setText(tips);
    }
}
