package com.pelnetro.bigapp.component.accommponentitemmessage.activity;

import android.content.Context;
import android.content.Intent;

import com.pelnetro.bigapp.component.accommponentitemmessage.R;

/**
 * 党员政治生日祝福弹框
 */
public class PartyBirthdayDialogActivity extends BirthdayDialogActivity {

    public static void startAction(Context context, String content) {
        Intent intent = new Intent(context, PartyBirthdayDialogActivity.class);
        intent.putExtra("content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_party_birthday;
    }
}
