/*
 * Reusable text editor that is started for a result. Each startActionForResult overload writes its
 * arguments into intent extras. onCreate inflates the layout and then runs bindViews, which reads
 * those extras into fields and sets up the counter, the save button and a length-limiting text
 * watcher. Saving returns the text under KEY_CONTENT and the echoed id under KEY_ID with
 * RESULT_OK. Back navigation goes through goBack, which can ask before discarding changed text.
 * Subclasses can override setContentViews and bindViews, and can call setRemainWordCount before
 * super.onCreate.
 */
package com.pelnetro.bigapp.component.accomponentitemfeedback.activity;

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

import com.pelnetro.bigapp.component.accomponentitemfeedback.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.EditLimitTextWatcher;

/**
 * 文本编辑器
 */
public class TextEditActivity extends CommonActivity {
    private EditText editText;
    private TextView saveButton;
    /**
     * Character limit given to the watcher. It is used when the intent has no
     * KEY_REMAIN_WORD_COUNT, and -1 means no limit.
     */
    private int remainWordCount = 70;

    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_CONTENT = "KEY_CONTENT";
    public static final String KEY_REMAIN_WORD_COUNT = "KEY_REMAIN_WORD_COUNT";
    public static final String KEY_WORD_MIN_COUNT = "KEY_WORD_MIN_COUNT";
    private int inputCount = 0;
    /**
     * Minimum length from KEY_WORD_MIN_COUNT. Zero means no minimum, and the save button is then
     * enabled and disabled as the user types instead of being checked on click.
     */
    private int minSize = 0;
    private String toast = "";
    public static final String KEY_ID = "KEY_ID";
    private String entityId;
    public static final String KEY_WORD_HINT = "KEY_WORD_HINT";
    public static final String KEY_ACTIVITY_TITLE = "KEY_ACTIVITY_TITLE";
    /**
     * Initial text; goBack compares against it to decide whether the text changed.
     */
    private String content;
    private String hint = "";
    private boolean showSaveDialog = false;
    public static final String KEY_SHOW_SAVE_DIALOG = "KEY_SHOW_SAVE_DIALOG";

    /**
     * No minimum is stored here, so the save button starts disabled until non-blank text is typed.
     */
    public static void startActionForResult(Activity activity, String title, String content, int remainCount,
            int requestCode, String hint){

        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, remainCount);
        intent.putExtra(KEY_WORD_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * The int named maxLength is stored under KEY_WORD_MIN_COUNT, which bindViews reads as the
     * minimum length.
     */
    public static void startActionForResult(Activity activity, String title, String content, int remainCount, int maxLength,
            int requestCode, String hint){

        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, remainCount);
        intent.putExtra(KEY_WORD_MIN_COUNT, maxLength);
        intent.putExtra(KEY_WORD_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * The extra flag makes goBack ask before leaving when the text differs from the initial
     * content.
     */
    public static void startActionForResult(Activity activity, String title, String content, int remainCount, int maxLength,
            int requestCode, String hint, boolean showSaveDialog){

        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, remainCount);
        intent.putExtra(KEY_WORD_MIN_COUNT, maxLength);
        intent.putExtra(KEY_WORD_HINT, hint);
        intent.putExtra(KEY_SHOW_SAVE_DIALOG, showSaveDialog);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The id is not used for editing; it is returned unchanged in the result intent under KEY_ID.
     */
    public static void startActionForResult(Activity activity, String title, String content, String id, int remainCount,
            int requestCode, String hint){

        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, remainCount);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_WORD_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startActionForResult(Activity activity, String title, String content, String id, int remainCount,int maxlength,
            int requestCode, String hint){

        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, remainCount);
        intent.putExtra(KEY_WORD_MIN_COUNT, maxlength);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_WORD_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * The toast text is shown by the save click when the text is shorter than the minimum.
     */
    public static void startActionForResult(Activity activity, String title, String content, int remainCount,
            int requestCode, String hint, int maxLength, String toast){

        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, remainCount);
        intent.putExtra(KEY_WORD_HINT, hint);
        intent.putExtra(KEY_WORD_MIN_COUNT, maxLength);
        intent.putExtra(KEY_TOAST, toast);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActionForResult(Activity activity, String title, String content, int remainCount,int maxLength,
            int requestCode, String hint, int minlength, String toast){

        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_REMAIN_WORD_COUNT, remainCount);
        intent.putExtra(KEY_WORD_MIN_COUNT, maxLength);
        intent.putExtra(KEY_WORD_HINT, hint);
        // This put replaces the maxLength value written two lines above under the same key, so
        // minlength is the minimum that bindViews reads.
        intent.putExtra(KEY_WORD_MIN_COUNT, minlength);
        intent.putExtra(KEY_TOAST, toast);
        activity.startActivityForResult(intent, requestCode);
    }
    public static final String KEY_TOAST = "KEY_TOAST";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout inflation must come before bindViews, because bindViews looks up views in it.
        setContentViews();
        bindViews();
    }


    public void setContentViews() {
        setContentView(R.layout.activity_edit_text);
    }

    public void bindViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Using the current value as the default keeps a limit set through setRemainWordCount
            // before super.onCreate when the intent has no such extra.
            remainWordCount = intent.getIntExtra(KEY_REMAIN_WORD_COUNT, remainWordCount);
            minSize = intent.getIntExtra(KEY_WORD_MIN_COUNT, 0);
            // getStringExtra returns null for a missing extra, so toast and hint can be null here.
            toast =intent.getStringExtra(KEY_TOAST);
            entityId = intent.getStringExtra(KEY_ID);
            hint = intent.getStringExtra(KEY_WORD_HINT);
            String title = intent.getStringExtra(KEY_ACTIVITY_TITLE);
            showSaveDialog = intent.getBooleanExtra(KEY_SHOW_SAVE_DIALOG, false);
            if (!TextUtils.isEmpty(title)) {
                setCenterTitle(title);
            }
        }
        editText = findViewById(R.id.edit_content);
        final TextView maxCount = findViewById(R.id.max_count);
        maxCount.setText("" + remainWordCount);
        // For -1 the counter layout is hidden and the watcher gets Integer.MAX_VALUE, so there is
        // in effect no length cap.
        if (remainWordCount == -1) {
            findViewById(R.id.layout_remain_word).setVisibility(View.GONE);
            remainWordCount = Integer.MAX_VALUE;
        }
        saveButton = getRightButton();
        // findViewById returns null when the layout has no right_menu view, so all button setup is
        // guarded.
        if (saveButton != null) {
            saveButton.setText(R.string.finish);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Length counts every character, including spaces; for example, with a minimum
                    // of 5 and "abc" typed, the toast appears and the screen stays open.
                    if (minSize!=0&&editText.getText().length() < minSize) {
                        ToastUtils.show(TextEditActivity.this, toast);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(KEY_CONTENT, editText.getText().toString());
                    intent.putExtra(KEY_ID, entityId);
                    setResult(RESULT_OK, intent);
                    // The keyboard is hidden before finish so that it does not stay up over the
                    // calling screen.
                    SystemUtils.hideSoftInput(TextEditActivity.this, 0);
                    finish();
                }
            });
            saveButton.setEnabled(true);
        }
        // With no minimum, the button starts disabled and the watcher enables it; with a minimum,
        // it stays enabled and the click performs the check.
        if(minSize==0&& saveButton!=null){
            saveButton.setEnabled(false);
        }
        final TextView remainWord = findViewById(R.id.remain_word);
        remainWord.setText("" + inputCount);
        editText.setHint(hint);
        // The limit is passed by value when the watcher is built, so changing remainWordCount
        // after this line does not affect it.
        editText.addTextChangedListener(new EditLimitTextWatcher(remainWordCount, editText) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                int lenth = editable.toString().length();
                // With a minimum set, whitespace-only input is cleared. setText("") runs this
                // callback again with length 0, which then updates the counter.
                if(minSize!=0&&lenth>0 &&TextUtils.isEmpty(editable.toString().trim())){
                    editText.setText("");
                    return;
                }
                // The counter shows the current length, not the number of characters left.
                inputCount = editText.getText().length();
                remainWord.setText("" + inputCount);
                // With a minimum set, the button's state is not changed here; the click does the
                // check instead.
                if(minSize!=0){
                    return;
                }
                // minSize is 0 here, so this requires at least one non-whitespace character: "  "
                // disables the button and " a" enables it.
                if (editText.getText().length() > minSize
                        && editText.getText().toString().trim().length() > minSize) {
                    if (saveButton != null) {
                        saveButton.setEnabled(true);
                    }
                } else {
                    if (saveButton != null){
                        saveButton.setEnabled(false);
                    }
                }
            }
        });
        // The initial text is set after the watcher is attached, so the counter and the button
        // state already reflect preloaded text; the caret is then moved to the end.
        if (intent != null) {
            content = intent.getStringExtra(KEY_CONTENT);
            editText.setText(content);
            if (editText.getText() != null) {
                Selection.setSelection(editText.getText(), editText.getText().length());
            }
        }
    }

    public Button getRightButton() {
        Button button =  findViewById(R.id.right_menu);
        return button;
    }

    @Override
    public boolean onNavigationBack() {
        SystemUtils.hideSoftInput(this, 0);
        return super.onNavigationBack();
    }

    /**
     * Returns null until bindViews has run, so subclasses call it after super.onCreate.
     */
    public TextView getSaveButton() {
        return saveButton;
    }

    /**
     * Only takes effect when called before super.onCreate, because bindViews reads the value
     * there.
     */
    public void setRemainWordCount(int remainWordCount) {
        this.remainWordCount = remainWordCount;
    }

    @Override
    public void onBackPressed() {
        // Hardware back is routed through goBack so that the save prompt also applies to it.
        goBack();
    }

    @Override
    public void goBack() {
        // Leaves at once when prompting is off, the text is empty, or the text still equals the
        // initial content; for example, initial "abc" left as "abc" exits without asking.
        if (!showSaveDialog
                || StringUtils.isEmpty(editText.getText())
                || editText.getText().toString().equals(content)) {
            super.goBack();
            return;
        }
        showSaveDialog();
    }

    private void showSaveDialog() {
        // Cancel finishes with no result set. Save runs the save button's current click listener,
        // including its minimum-length check, or a subclass's replacement listener.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("是否保存？");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveButton.performClick();
            }
        });
        builder.create().show();
    }
}
