/*
 * Screen for editing one block of text, opened for a result and configured entirely by intent
 * extras: title, starting content, length limit, minimum length with its toast, hint, an id echoed
 * back, and whether leaving with changes asks to save. The static starters only build and send the
 * intent. onCreate sets the layout, and bindViews reads the extras, wires the finish button and
 * text watcher, then loads the content. Finishing returns RESULT_OK with the text under
 * KEY_CONTENT and the id under KEY_ID; backing out sets no result unless the save prompt's save
 * button is chosen.
 */
package com.pelnetro.common.view.editactivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.EditLimitTextWatcher;

/**
 * 文本编辑界面
 */

public class TextEditActivity extends CommonActivity {

    private EditText editText;
    /**
     * Id from the caller, returned unchanged with the result so the caller can tell which item was
     * edited.
     */
    private String id;
    private TextView saveButton;
    // 剩余输入文字个数  -1不显示
    private int remainWordCount = 70;
    // 输入字符个数
    private int inputCount = 0;
    /**
     * 0 means no minimum; otherwise the finish button stays enabled and checks the length on
     * click, showing toast when the text is shorter.
     */
    private int minSize = 0;
    private String toast = "";
    private String hint = "";
    private boolean showSaveDialog = false;


    public static final String KEY_ACTIVITY_TITLE = "KEY_ACTIVITY_TITLE";
    public static final String KEY_REMAIN_WORD_COUNT = "KEY_REMAIN_WORD_COUNT";
    public static final String KEY_CONTENT = "KEY_CONTENT";
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_WORD_MIN_COUNT = "KEY_WORD_MIN_COUNT";
    public static final String KEY_TOAST = "KEY_TOAST";
    public static final String KEY_WORD_HINT = "KEY_WORD_HINT";
    public static final String KEY_SHOW_SAVE_DIALOG = "KEY_SHOW_SAVE_DIALOG";
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Text the screen opened with; goBack compares against it to decide whether to prompt.
     */
    private String content;

    /**
     * The starters differ only in which extras they set. An unset extra falls back to the defaults
     * read in bindViews: no minimum, no save prompt, and null toast, hint and id.
     */
    public static void startActionForResult(Activity activity, String title, String content, int wordCount,
                                            int requestCode, String hint) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, wordCount);
        intent.putExtra(KEY_WORD_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActionForResult(Activity activity, String title, String content, String id, int wordCount,
                                            int requestCode, String hint) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, wordCount);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_WORD_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }


    public static void startActionForResult(Activity activity, String title, String content, int wordCount, int
            minSize, int requestCode, String hint) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, wordCount);
        intent.putExtra(KEY_WORD_MIN_COUNT, minSize);
        intent.putExtra(KEY_WORD_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActionForResult(Activity activity, String title, String content, String id, int wordCount,int
            minSize, int requestCode, String hint) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, wordCount);
        intent.putExtra(KEY_WORD_MIN_COUNT, minSize);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_WORD_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * @param hint        提示语
     * @param minWords    最短必须输入字数
     */
    public static void startActionForResult(Activity activity, String title, String content, int wordCount, int requestCode, String hint,
                                            int minWords, String toast) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, wordCount);
        intent.putExtra(KEY_WORD_HINT, hint);
        intent.putExtra(KEY_WORD_MIN_COUNT, minWords);
        intent.putExtra(TextEditActivity.KEY_TOAST, toast);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param hint        提示语
     * @param minWords    最短必须输入字数
     */
    public static void startActionForResult(Activity activity, String title, String content, int wordCount, int minSize, int requestCode, String hint,
                                            int minWords, String toast) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, wordCount);
        intent.putExtra(KEY_WORD_MIN_COUNT, minSize);
        intent.putExtra(KEY_WORD_HINT, hint);
        intent.putExtra(TextEditActivity.KEY_WORD_MIN_COUNT, minWords);
        intent.putExtra(TextEditActivity.KEY_TOAST, toast);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param showSaveDialog 是否显示保存提示窗口
     */
    public static void startActionForResult(Activity activity, String title, String content, int wordCount, int minSize, int requestCode, String hint,
                                            boolean showSaveDialog) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, wordCount);
        intent.putExtra(KEY_WORD_MIN_COUNT, minSize);
        intent.putExtra(KEY_WORD_HINT, hint);
        intent.putExtra(KEY_SHOW_SAVE_DIALOG, showSaveDialog);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViews();
        bindViews();
    }

    public void setContentViews() {
        setContentView(R.layout.activity_edit_text);
    }

    public void bindViews() {

        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read before the views are set up, because the counter, the button state
            // and the watcher limit all depend on them.
            remainWordCount = intent.getIntExtra(KEY_REMAIN_WORD_COUNT, remainWordCount);
            minSize = intent.getIntExtra(KEY_WORD_MIN_COUNT, 0);
            toast = intent.getStringExtra(KEY_TOAST);
            id = intent.getStringExtra(KEY_ID);
            hint = intent.getStringExtra(KEY_WORD_HINT);
            String title = intent.getStringExtra(KEY_ACTIVITY_TITLE);
            showSaveDialog = intent.getBooleanExtra(KEY_SHOW_SAVE_DIALOG, false);
            if (!TextUtils.isEmpty(title)) {
                setCenterTitle(title);
            }
        }

        editText = (EditText) findViewById(R.id.edit_content);
        final TextView maxCount = (TextView) findViewById(R.id.max_count);

        // Shows the configured limit; for -1 the whole counter row is hidden just below.
        maxCount.setText(remainWordCount + "");
        if (remainWordCount == -1) {
            findViewById(R.id.layout_remain_word).setVisibility(View.GONE);
            // The watcher is then built with Integer.MAX_VALUE as its limit instead of -1.
            remainWordCount = Integer.MAX_VALUE;
        }

        // The finish button is the layout's right menu button, relabelled and made visible.
        saveButton = getRightButton();
        if (saveButton != null) {
            saveButton.setText(R.string.finish);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with minSize 5, finishing with "abc" shows the toast and keeps the
                    // screen open, while "abcde" is returned.
                    if (minSize != 0) {
                        if (editText.getText().length() < minSize) {
                            ToastUtils.show(TextEditActivity.this, toast);
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra(KEY_CONTENT, editText.getText().toString());
                    // The id is returned even when null, so the caller gets back exactly what it
                    // passed.
                    intent.putExtra(KEY_ID, id);
                    setResult(RESULT_OK, intent);
                    SystemUtils.hideSoftInput(TextEditActivity.this, 0);
                    finish();
                }
            });
            saveButton.setEnabled(true);
        }

        // With no minimum, the button starts disabled and only the watcher enables it, once the
        // trimmed text is non-empty; with a minimum it stays enabled and the click does the check.
        if (minSize == 0) {
            if (saveButton != null) {
                saveButton.setEnabled(false);
            }
        }
        final TextView remainWord = (TextView) findViewById(R.id.remain_word);
        remainWord.setText(inputCount + "");

        editText.setHint(hint);

        editText.addTextChangedListener(new EditLimitTextWatcher(remainWordCount, editText) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // With a minimum set, text made only of whitespace is cleared. That setText call
                // fires this watcher again with empty text, which takes the else branch and resets
                // the count to 0.
                if (minSize != 0 && !TextUtils.isEmpty(editable.toString()) && editable.toString().length() > 0 && TextUtils.isEmpty(editable.toString().trim())) {
                    editText.setText("");
                } else {
                    inputCount = editText.getText().length();
                    remainWord.setText(inputCount + "");
                    // With minSize 0 the test is length > 0 on both the raw and the trimmed text,
                    // so "  " keeps the button disabled and " a" enables it.
                    if (minSize == 0) {
                        if (editText.getText().length() > minSize && editText.getText().toString().trim().length() > minSize) {
                            if (saveButton != null) {
                                saveButton.setEnabled(true);
                            }
                        } else {
                            if (saveButton != null) {
                                saveButton.setEnabled(false);
                            }
                        }
                    }
                }
            }
        });

        // Content is loaded after the watcher is attached, so the counter and button state reflect
        // it at once; the cursor is then moved to the end.
        if (null != intent) {
            content = intent.getStringExtra(KEY_CONTENT);
            editText.setText(content);
            if (editText.getText() != null) {
                Selection.setSelection(editText.getText(), editText.getText().length());
            }
        }

    }

    /**
     * Expects the layout's right_menu view to be a Button; returns null when the layout has none,
     * which bindViews checks.
     */
    public Button getRightButton() {
        Button btn = (Button) findViewById(R.id.right_menu);
        return btn;
    }

    @Override
    public boolean onNavigationBack() {
        // Hides the keyboard before the base class handles navigation.
        SystemUtils.hideSoftInput(this, 0);
        return super.onNavigationBack();
    }

    public TextView getSaveButton() {
        return saveButton;
    }

    /**
     * bindViews passes the limit to the watcher by value, so a change made after onCreate does not
     * reach the watcher.
     */
    public void setRemainWordCount(int remainWordCount) {
        this.remainWordCount = remainWordCount;
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through goBack so it gets the same save prompt.
        goBack();
    }

    @Override
    public void goBack() {
        // Prompts only when the option is on, the text is non-empty and it differs from the
        // opening content; a null opening content counts as different.
        if (showSaveDialog && !StringUtils.isEmpty(editText.getText()) && !editText.getText().toString().equals(content)) {
            showSaveDialog();
        } else {
            super.goBack();
        }
    }

    private void showSaveDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("是否保存？");
        // Cancel finishes without setting a result, dropping the edit.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Save runs the finish button's handler, so the minimum-length check still
                // applies; a too-short text shows the toast and leaves the screen open.
                saveButton.performClick();
            }
        });

        builder.create().show();
    }
}
