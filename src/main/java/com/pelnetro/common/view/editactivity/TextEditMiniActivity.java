/*
 * Shows a single-line text editor that is started for a result and returns the typed text.
 * startAction packs the initial text, hint and title into the Intent, and init copies them onto
 * the BaseInputLinearLayout's EditText and the title bar. The top-right button is enabled only
 * while the field holds at least one character, both at start and after each edit. Pressing it
 * calls submit, which passes to onSubmitSuccess; that sets RESULT_OK, hides the soft keyboard and
 * finishes. Back navigation also hides the keyboard.
 */
package com.pelnetro.common.view.editactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

/**
 * @Description &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; 单行文本输入界面
 */
public class TextEditMiniActivity extends CommonActivity {
    /**
     * Extra keys shared by the launch Intent and the result Intent; KEY_CONTENT carries the text
     * in both directions.
     */
    public static final String KEY_CONTENT = "KEY_CONTENT";
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_HINT = "KEY_HINT";
    public static final String KEY_TITLE = "KEY_TITLE";

    protected BaseInputLinearLayout mLayoutInput;
    protected String mContent;
    protected String mHint;

    /**
     * 启动
     * @param activity
     * @param content
     * @param hint
     * @param title
     * @param requestCode
     */
    public static void startAction(Activity activity, String content, String hint,String title, int requestCode) {
        // Because it is launched with startActivityForResult, the edited text comes back to the
        // caller's onActivityResult under requestCode.
        Intent intent = new Intent(activity, TextEditMiniActivity.class);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_HINT, hint);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_mini);
        init();
    }

    private void init() {
        // The view is looked up before the null-intent check, so mLayoutInput is set even when
        // there is nothing to prefill.
        mLayoutInput = (BaseInputLinearLayout) findViewById(R.id.layout_input);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // 内容
        mContent = intent.getStringExtra(KEY_CONTENT);
        mLayoutInput.getEditText().setText(mContent);
        // Puts the caret after the last character, e.g. for "abc" at index 3, so typing appends to
        // the prefilled text instead of inserting at the start.
        Selection.setSelection(mLayoutInput.getEditText().getText(), mLayoutInput.getEditText().getText().length());

        // hint
        mHint = intent.getStringExtra(KEY_HINT);
        mLayoutInput.getEditText().setHint(mHint);

        // title
        final String title = intent.getStringExtra(KEY_TITLE);
        setCenterTitle(title);

        // 右上角按钮
        final Button rightButton = (Button) findViewById(R.id.right_menu);
        rightButton.setText(R.string.finish);
        rightButton.setVisibility(View.VISIBLE);
        // The watcher below only reacts to later edits, so the starting state is set here: empty
        // or absent content leaves the button disabled.
        rightButton.setEnabled(mLayoutInput.getEditText().getText().length() > 0);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(mLayoutInput.getEditTextContent());
            }
        });

        // Keeps the button state in step with the field after every change; clearing the field
        // disables it again, so an empty string cannot be submitted through the button.
        mLayoutInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    rightButton.setEnabled(true);
                } else {
                    rightButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * 提交
     * @param content
     */
    public void submit(String content) {
        // Being public, this can be overridden in a subclass to act on the text before
        // onSubmitSuccess runs; here it forwards the text unchanged.
        onSubmitSuccess(content);
    }

    /**
     * 提交成功
     * @param content
     */
    public void onSubmitSuccess(String content) {
        Intent intent = new Intent();
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_ID, android.R.attr.id);
        // The caller reads the text under KEY_CONTENT.
        setResult(RESULT_OK, intent);
        // Hides the keyboard before finish so it is not left open over the previous screen.
        SystemUtils.hideSoftInput(TextEditMiniActivity.this, 0);
        finish();
    }

    @Override
    public boolean onNavigationBack() {
        // No result is set on this path, so the caller gets Android's default cancelled result
        // rather than RESULT_OK.
        SystemUtils.hideSoftInput(this, 0);
        return super.onNavigationBack();
    }
}
