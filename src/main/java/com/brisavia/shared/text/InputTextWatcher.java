/*
 * Keeps one view, usually a submit button, enabled only while every registered EditText holds more
 * characters than its threshold and an optional listener also returns true. Each register call
 * stores the field with its threshold, attaches this one watcher to it and re-evaluates at once.
 * After that, every text change in any registered field re-runs checkButtonStatus over the whole
 * list. With no view set the check still runs, listener included, but changes nothing.
 */
package com.brisavia.shared.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InputTextWatcher implements TextWatcher
{
    private List<EditTextHolder> mRegisteredEditTexts;
    private View                 mView;

    private OnButtonCheckListener mListener;

    public InputTextWatcher()
    {
        this(null);
    }

    public InputTextWatcher(View view)
    {
        mView = view;
    }

    public void setOnButtonCheck(OnButtonCheckListener listener)
    {
        mListener = listener;
    }

    /**
     * The threshold is exclusive: with length 3 the field needs at least 4 characters before it
     * counts as filled.
     */
    public void register(EditText editTxt, int length)
    {
        if (mRegisteredEditTexts == null)
        {
            mRegisteredEditTexts = new ArrayList<EditTextHolder>();
        }

        mRegisteredEditTexts.add(new EditTextHolder(editTxt, length));

        // Add in the checker after the item has been added to the list
        editTxt.addTextChangedListener(this);

        checkButtonStatus();
    }

    public void register(EditText editTxt)
    {
        // Threshold 0 means the field only has to be non-empty.
        register(editTxt, 0);
    }

    public void checkButtonStatus()
    {
        boolean ret = true;

        // With nothing registered, ret stays true, so only the listener decides.
        if (mRegisteredEditTexts != null)
        {
            for (EditTextHolder holder : mRegisteredEditTexts)
            {
                EditText editText = holder.getEditText();
                int length = editText.getText().length();

                if (length <= holder.getLength())
                {
                    ret = false;
                    break;
                }
            }
        }

        boolean customRet = true;

        if (mListener != null)
        {
            // The listener runs on every check, even after a field has already failed.
            customRet = mListener.OnButtonCheck();
        }

        if (mView != null)
        {
            mView.setEnabled(ret && customRet);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        checkButtonStatus();
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    private static final class EditTextHolder
    {
        EditText mEditText;
        int      mLength;

        EditTextHolder(EditText editText, int length)
        {
            mEditText = editText;
            mLength = length;
        }

        public EditText getEditText()
        {
            return mEditText;
        }

        public int getLength()
        {
            return mLength;
        }
    }

    public interface OnButtonCheckListener
    {
        boolean OnButtonCheck();
    }
}
