/*
 * Asks the user on a new device to type the full phone number bound to the account, then sends
 * them on to the verification-code step. initView reads the temporary login result held by the
 * AppLoginAPI singleton to build the hint text, and ends the screen through a dialog when that
 * result has no phone. next() checks the typed number against each comma-separated phone in that
 * result. Only on a match does it open NewDeviceValidateCodeActivity and finish this screen.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.utils.StringMaskUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

/**
 * 新设备登录-绑定手机号
 */
public class NewDeviceBindPhoneActivity extends CommonActivity {
    /**
     * Assigned in initView and read in next(), so initView must run before the button can be
     * clicked.
     */
    private BaseInputLinearLayout inputLinearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_validate_phone);
        setCenterTitle("手机号验证");
        initView();
    }

    private void initView() {
        TextView textTips = findViewById(R.id.text_tips);
        // When there is no temporary login result, only the generic hint is shown, no dialog
        // appears, and next() skips the phone match entirely.
        if (AppLoginAPI.getInstance().getLoginResultTemp() != null) {
            if (StringUtil.isEmpty(AppLoginAPI.getInstance().getLoginResultTemp().getPhone())) {
                textTips.setText("为保护您的账号安全，请您输入完整的绑定手机号码");
                // The dialog's only button dismisses it and finishes the activity, so a user
                // without a bound phone cannot continue from here.
                showNoPhoneTips();
            } else {
                // The phone field may hold several numbers joined by commas; only the first is
                // shown, masked. For "A,B" the hint shows the masked form of A.
                String phone = AppLoginAPI.getInstance().getLoginResultTemp().getPhone().split(",")[0];
                textTips.setText("为保护您的账号安全，请您输入完整的绑定手机号码\n该手机号码为："
                        + StringMaskUtils.getMaskedMobile(phone));
            }
        } else {
            textTips.setText("为保护您的账号安全，请您输入完整的绑定手机号码");
        }
        inputLinearLayout = findViewById(R.id.register_et_name_ll);
        findViewById(R.id.register_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * 显示无手机号提示
     */
    private void showNoPhoneTips() {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("无法使用新设备登录，请联系管理员绑定手机号。")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).create();
        dialog.show();
    }


    /**
     * 下一步按钮点击
     */
    private void next() {
        // Checks run in order: empty input first, then an empty result from getPhoneValidStr, then
        // the match against the stored phones. Each failure shows a toast or dialog and returns
        // early.
        if (TextUtils.isEmpty(inputLinearLayout.getEditText().getText())) {
            ToastUtils.show(this, R.string.hint_phone_number);
            return;

        } else if (StringUtil.isEmpty(inputLinearLayout.getPhoneValidStr())) {
            ToastUtils.show(this, R.string.tip_phone_number);
            return;

        } else if (AppLoginAPI.getInstance().getLoginResultTemp() != null) {
            // Matching is exact string equality against each comma-separated entry, and any single
            // match passes. For stored "A,B", typing B succeeds.
            String[] phone = AppLoginAPI.getInstance().getLoginResultTemp().getPhone().split(",");
            boolean isCorect = false;
            for (String phoneStr : phone) {
                if (inputLinearLayout.getPhoneValidStr().equals(phoneStr)) {
                    isCorect = true;
                    break;
                }
            }
            // On a mismatch the user stays on this screen and can type again.
            if (!isCorect) {
                showPhoneErrorTips();
                return;
            }
        }
        // Finishing after starting the next screen keeps this one off the back stack, so Back does
        // not return to it.
        Intent intent = new Intent(mCommonActivity, NewDeviceValidateCodeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 显示手机号码错误提示
     */
    private void showPhoneErrorTips() {
        String tipsStr = "绑定手机号码输入错误，请重新输入";
        // The listener body is empty, so the button triggers no further step here.
        CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity).setTitle(tipsStr).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }
}
