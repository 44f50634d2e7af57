/*
 * Opens the autocomplete dropdown of an email field whenever it gains focus. It passes every focus
 * change on to an optional second listener, because a view holds only one focus listener.
 */
package com.brisavia.util.android;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.AutoCompleteTextView;

/**
 * Listener for email focus change to show dropdown.
 */

public class EmailFocusChangeListener implements View.OnFocusChangeListener {
    private AutoCompleteTextView mEditText;
    private OnFocusChangeListener mListener;

    public EmailFocusChangeListener(AutoCompleteTextView editText) {
        mEditText = editText;
    }

    /**
     * Pass null to stop forwarding; the listener set here is called after the dropdown is
     * scheduled, for both gaining and losing focus.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            // Show the dropdown once the view has processed the focus change
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    mEditText.showDropDown();
                }
            });
        }

        if (mListener != null) {
            mListener.onFocusChange(v, hasFocus);
        }
    }
}
