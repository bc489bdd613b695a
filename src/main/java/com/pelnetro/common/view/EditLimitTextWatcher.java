/*
 * Cuts an EditText's text back to maxLength after each edit, keeping the leading characters and
 * restoring the cursor.
 */
package com.pelnetro.common.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText within maxLength characters: text typed or pasted past the limit is cut off.
 */
public class EditLimitTextWatcher implements TextWatcher {

    private int maxLength;
    private EditText editText;

    public EditLimitTextWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (maxLength > 0 && editable.length() > maxLength) {
            int selection = Math.min(editText.getSelectionEnd(), maxLength);
            // The delete re-enters afterTextChanged, which now finds the length at the limit and
            // stops. Example: with a limit of 10, a paste that makes 14 characters with the cursor
            // at 14 keeps characters 0 to 9 and puts the cursor at 10.
            editable.delete(maxLength, editable.length());
            editText.setSelection(Math.max(0, Math.min(selection, editable.length())));
        }
    }
}
