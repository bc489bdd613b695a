/*
 * Shows a birthday greeting as a dialog-style activity: startAction puts the text in the content
 * extra and launches it. onCreate shows that text and finishes on the close button or on a touch
 * outside the window. The layout comes from the overridable layoutId, so a subclass must keep both
 * view ids.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accommponentitemmessage.R;

/**
 * 个人生日祝福弹框
 */
public class BirthdayDialogActivity extends Activity {

    public static void startAction(Context context, String content) {
        Intent intent = new Intent(context, BirthdayDialogActivity.class);
        intent.putExtra("content", content);
        // NEW_TASK allows starting it from a non-activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        setFinishOnTouchOutside(true);
        ((TextView) findViewById(R.id.birthday_content_tv)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.birthday_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected int layoutId() {
        return R.layout.dialog_birthday;
    }
}
