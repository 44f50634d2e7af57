/*
 * Registers itself on the given field in its constructor, then after each edit moves focus forward
 * to the next focusable view once the text length reaches the limit.
 */
package com.brisavia.shared.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Attaches itself to the field and moves focus to the next field once the text reaches
 * maxLength characters.
 */
public class AutoNextTextWatcher implements TextWatcher {
    private EditText mEditText;
    private int mMaxLength;

    public AutoNextTextWatcher(EditText editText, int maxLength) {
        mEditText = editText;
        mMaxLength = maxLength;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length check is at-or-above, so a paste that runs past the limit still moves focus.
        // The hasFocus check stops text set on an unfocused field from moving focus.
        if (s.length() >= mMaxLength && mEditText.hasFocus()) {
            View next = mEditText.focusSearch(View.FOCUS_FORWARD);
            // focusSearch returns null when no view follows, and focus then stays on this field.
            if (next != null) {
                next.requestFocus();
            }
        }
    }
}
