/*
 * Builds a PIN-style entry screen where a hidden EditText collects the typed characters and the
 * TextViews in layout_code only show how many have been entered. Each text change goes through the
 * watcher to the slot display. Once the length reaches the slot count, the text goes on to
 * onEnterFinish, which does nothing here and which subclasses override with their verify or set
 * steps. The OK button also submits any non-empty input. Subclasses move between steps with
 * clearEnter and setEnterTitle, and pass server failures to onCodeCheckFailed, which can show
 * retry or forget-password dialogs.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.config.SettingConfig;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;

public class BaseSecurityCodeActivity extends CommonActivity {

    TextView tvEnterTitle;
    TextView textForgetCode;
    LinearLayout layoutCodes;
    EditText editHide;
    View buttonOk;

    /**
     * Only a default; bindViews replaces it with the number of slot views, so the layout decides
     * how many characters complete an entry.
     */
    private int codeLength = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_safe_password, R.layout.layout_toolbar_normal);
        // initView must run before bindViews and showKeyborad, because both use the views it looks
        // up.
        initView();
        bindViews();
        showKeyborad();
    }

    private void initView() {
        layoutCodes = findViewById(R.id.layout_code);
        tvEnterTitle = findViewById(R.id.tv_enter_title);
        textForgetCode = findViewById(R.id.tv_forget_code);
        editHide = findViewById(R.id.edit_hide);
        buttonOk = findViewById(R.id.button_ok);

        // This is the initial state only; subclasses call showForgetTip or hideForgetTip after
        // super.onCreate to override it.
        textForgetCode.setVisibility(SettingConfig.showForgetPwd() ? View.VISIBLE : View.GONE);
    }

    private void bindViews() {
        // With six slot children, for example, the sixth typed character triggers onEnterFinish.
        codeLength = layoutCodes.getChildCount();
        textForgetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openForgetSecurityCodeActivity();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the watcher, this path submits input shorter than codeLength, as long as
                // it is not empty.
                if (editHide.getText() == null) {
                    return;
                }
                if (!StringUtil.isEmpty(editHide.getText().toString())) {
                    onEnterFinish(editHide.getText().toString());
                }
            }
        });

        // One shared listener lets a tap on any slot put focus back on the hidden field and raise
        // the keyboard; the loop below casts every child to TextView.
        View.OnClickListener clickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editHide.requestFocus();
                SystemUtils.showSoftInput(mCommonActivity, editHide, 0);
            }
        };
        for (int i = 0; i < layoutCodes.getChildCount(); i++) {
            TextView textView = (TextView) layoutCodes.getChildAt(i);
            textView.setOnClickListener(clickEvent);
        }


        editHide.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    int legth = editable.toString().length();
                    onSecurityCodeShowLengthChange(legth);
                    // Subclasses call clearEnter from inside onEnterFinish. That runs this watcher
                    // again with length 0, which blanks the slots but stays below codeLength, so
                    // it does not submit again.
                    if (legth >= codeLength) {
                        //输入完成
                        onEnterFinish(editable.toString());
                    }
                } else {
                    onSecurityCodeShowLengthChange(0);
                }
            }
        });
    }


    /**
     * Hook called with the full entered text, from the watcher or the OK button; the base version
     * ignores it.
     */
    public void onEnterFinish(String content) {

    }


    /**
     * Slots at an index below length get the text "1" and the rest are blanked, so the real
     * characters never appear. Example: length 3 with six slots fills slots 0–2 and empties 3–5.
     */
    private void onSecurityCodeShowLengthChange(int length) {
        for (int i = 0; i < layoutCodes.getChildCount(); i++) {
            TextView textView = (TextView) layoutCodes.getChildAt(i);
            if (length > i) {
                textView.setText("1");
            } else {
                textView.setText("");
            }
        }
    }

    /**
     * 清空输入
     */
    public void clearEnter() {
        editHide.setText("");
    }


    /**
     * 设置当前状态标题
     */
    public void setEnterTitle(String enterTitle) {
        tvEnterTitle.setText(enterTitle);
    }

    /**
     * 输入密码结果返回错误
     *
     * @return 是否已经对错误做处理
     */
    public boolean onCodeCheckFailed(JsonObject allResult) {
        // Returns true only for result code "10002" or "10001", after showing the matching dialog
        // with the response's message as its title. Otherwise it returns false so callers fall
        // back to their default failure handling.
        if (allResult.get("code") != null) {
            String code = allResult.get("code").getAsString();
            if ("10002".equals(code)) {
                showCodeErrorOnce(allResult.get("message").getAsString());
                return true;
            } else if ("10001".equals(code)) {
                showCodeErrorThreeTimes(allResult.get("message").getAsString());
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出第一次密码错误提示框
     */
    private void showCodeErrorOnce(String title) {
        // The keyboard is hidden so the dialog is not covered. Choosing "重新输入" clears the input
        // and raises the keyboard again for another attempt.
        hideKeyboard();
        CustomDialog.Builder customDialog = new CustomDialog.Builder(mCommonActivity);
        customDialog.setTitle(title);
        customDialog.setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearEnter();
                showKeyborad();
            }
        });
        customDialog.setPositiveButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaves this screen for the phone-verification flow that leads to resetting the
                // code.
                openForgetSecurityCodeActivity();
                finish();
            }
        });
        Dialog dialog = customDialog.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                clearEnter();
            }
        });
        // With both set, neither an outside tap nor back closes the dialog, so the user has to
        // pick one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 弹出三次密码输错提示框
     */
    private void showCodeErrorThreeTimes(String title) {
        hideKeyboard();
        CustomDialog.Builder customDialog = new CustomDialog.Builder(mCommonActivity);
        customDialog.setTitle(title);
        // "取消" only resets the entry and keeps the user on this screen; it does not leave it.
        customDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearEnter();
                showKeyborad();
            }
        });
        customDialog.setPositiveButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openForgetSecurityCodeActivity();
                finish();
            }
        });
        Dialog dialog = customDialog.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                clearEnter();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Public so subclasses can add steps; ChangeSecurityCodeActivity extends it to also finish
     * itself.
     */
    public void openForgetSecurityCodeActivity() {
        Intent intent = new Intent(this, GetSecurityCodeActivity.class);
        startActivity(intent);
    }

    /**
     * 显示忘记密码操作
     */
    public void showForgetTip() {
        textForgetCode.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏忘记密码操作
     */
    public void hideForgetTip() {
        textForgetCode.setVisibility(View.GONE);
    }

    /**
     * 开启键盘
     */
    public void showKeyborad() {
        // The field is null until initView runs, so a call made before the views are bound does
        // nothing.
        if (editHide != null) {
            // Posting with a 200 ms delay runs the focus and soft-input request after the window
            // has finished its current work, instead of synchronously during onCreate or a dialog
            // click.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    editHide.requestFocus();
                    SystemUtils.showSoftInput(mCommonActivity, editHide, 0);
                }
            }, 200);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        SystemUtils.hideSoftInput(mCommonActivity, 0);
    }
}
