/*
 * Input field with a clear icon. The constructor calls init, which inflates a layout and then
 * calls initView. initView finds the EditText and icon by id, applies the optional hint and wires
 * the listeners. Text changes and focus changes both go to focusChange to toggle the icon, and
 * tapping the icon empties and refocuses the field. The readers return trimmed text, or only a
 * phone number that passes ValidUtils.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnetro.common.R;
import com.pelnetro.common.utils.ValidUtils;

/**
 * 输入框控件: an EditText (view_input_et) with a clear icon (view_input_clear) that shows while
 * the field has focus and text. Subclasses inflate their own layout holding those two ids in
 * init, then call initView. Attribute inputHint (styleable UInput) sets the hint.
 */
public class BaseInputLinearLayout extends LinearLayout {

    protected EditText mInputET;
    protected FontIconText mIconClearInput;

    public BaseInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Runs from the constructor, so an override executes before the subclass's own field
     * initializers. An override must still call initView after inflating.
     */
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this makes the views children here, which the findViewById calls in
        // initView rely on.
        inflater.inflate(R.layout.custom_view_base_input_linearlayout, this);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        mInputET = (EditText) findViewById(R.id.view_input_et);
        mIconClearInput = (FontIconText) findViewById(R.id.view_input_clear);
        if (attrs != null) {
            // The TypedArray must be recycled after reading, as done below.
            TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.UInput);
            String hint = values.getString(R.styleable.UInput_inputHint);
            if (hint != null) {
                mInputET.setHint(hint);
            }
            values.recycle();
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the text box does not shift when
        // the icon appears.
        mIconClearInput.setVisibility(INVISIBLE);
        mIconClearInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the icon again.
                mInputET.setText("");
                mInputET.requestFocus();
            }
        });
        mInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A text change carries no focus flag, so the field's current focus is read
                // instead.
                focusChange(mInputET.hasFocus());
            }
        });
        mInputET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusChange(hasFocus);
            }
        });
    }

    /**
     * The clear icon shows only while the field has focus and holds text.
     */
    public void focusChange(boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(mInputET.getText())) {
            mIconClearInput.setVisibility(VISIBLE);
        } else {
            mIconClearInput.setVisibility(INVISIBLE);
        }
    }

    public EditText getEditText() {
        return mInputET;
    }

    /**
     * 获得输入内容(去掉首尾空格)
     */
    public String getEditTextContent() {
        // Covers calls made before initView has assigned the field.
        if (mInputET == null) {
            return "";
        }
        return mInputET.getText().toString().trim();
    }

    /**
     * 获得通过校验的手机号, 不合法时返回""
     */
    public String getPhoneValidStr() {
        String phone = getEditTextContent();
        // Example: eleven digits starting with 1, padded with spaces, are trimmed and returned,
        // while ten digits give an empty string.
        if (!TextUtils.isEmpty(phone) && ValidUtils.isPhoneValid(phone)) {
            return phone;
        }
        return "";
    }

    public FontIconText getIconClearInput() {
        return mIconClearInput;
    }

    public void setHint(int resid) {
        mInputET.setHint(resid);
    }
}
