/*
 * Inflates a text box and a counter, then reads the limit and hint from XML attributes. Input
 * length is capped with a LengthFilter set to that limit. A TextWatcher refreshes the counter
 * after each edit, and the constructor shows the counter once so it starts as 0/limit.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.R;

/**
 * 多行输入框: an EditText with a count of the characters entered against the limit (attribute
 * textAreaMaxCount of styleable TextArea, 200 when absent).
 */
public class TextAreaLinearLayout extends LinearLayout {

    private EditText mInputET;
    private TextView mCountTV;
    /**
     * Limit used when the attribute is absent or attrs is null. It is also the right-hand number
     * of the counter.
     */
    private int maxCount = 200;

    public TextAreaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_view_text_area_linearlayout, this);
        mInputET = (EditText) findViewById(R.id.view_text_area_et);
        mCountTV = (TextView) findViewById(R.id.view_text_area_count);
        // With null attrs the default limit stays and no hint is set.
        if (attrs != null) {
            TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.TextArea);
            maxCount = values.getInt(R.styleable.TextArea_textAreaMaxCount, maxCount);
            String hint = values.getString(R.styleable.TextArea_textAreaHint);
            if (hint != null) {
                mInputET.setHint(hint);
            }
            // The TypedArray must be recycled once it has been read.
            values.recycle();
        }
        // setFilters replaces any filters from the layout. Example: pasting 250 characters with a
        // limit of 200 keeps the first 200.
        mInputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        mInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the change, so the count reflects the new text.
                showCount();
            }
        });
        showCount();
    }

    private void showCount() {
        // Counts every character, including spaces. Example: "hello " shows 6/200.
        mCountTV.setText(mInputET.getText().length() + "/" + maxCount);
    }

    public EditText getEditText() {
        return mInputET;
    }

    public String getEditTextContent() {
        // Leading and trailing whitespace is trimmed, so this length can be smaller than the
        // counter shows.
        return mInputET.getText().toString().trim();
    }

    public void setEditTextContent(String content) {
        mInputET.setText(content);
        // Puts the cursor at the end of the new text. This step is skipped for null.
        if (content != null) {
            mInputET.setSelection(mInputET.getText().length());
        }
    }
}
