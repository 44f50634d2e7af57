/*
 * Extends an auto-complete text field with a tappable trailing button that clears the text by
 * default. init takes the layout's right compound drawable, or a shared default icon, and
 * registers the view as its own focus listener, touch listener and text watcher. The public
 * listener setters only store the caller's listeners, and onFocusChange and onTouch forward events
 * to them. The button shows only while the field has focus and holds text, and this is checked
 * again on every focus change and every edit. The typeface switches between the placeholder and
 * entry fonts as text appears or empties.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.brisavia.R;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.util.FontUtils;

public class AutoCompleteTextViewPlus extends AutoCompleteTextView implements View.OnTouchListener, View.OnFocusChangeListener {
    private static final String TAG = AutoCompleteTextViewPlus.class.getSimpleName();
    /**
     * Loaded once when the class initializes, and shared by every instance whose layout gives no
     * right drawable of its own.
     */
    private static final Drawable DEFAULT_CLEAR_BUTTON = ResHelper.getDrawable(R.drawable.x_gray_small);

    private Drawable mTappableDrawable;
    /**
     * Holds the caller's focus listener; the view's real focus listener slot holds this view
     * itself, installed in init.
     */
    private OnFocusChangeListener mOnFocusChangeListsner;
    private OnTouchListener mOnTouchListener;
    private EditTextPlus.OnButtonClicked mOnButtonClickListener;

    public AutoCompleteTextViewPlus(Context context) {
        this(context, null);
    }

    public AutoCompleteTextViewPlus(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoCompleteTextPlusStyle);
    }

    public AutoCompleteTextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stores the caller's listener instead of installing it, so onTouch always sees each event
     * first and passes on only the touches outside the button.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListsner = l;
    }

    public void setOnButtonClickListener(EditTextPlus.OnButtonClicked listener) {
        mOnButtonClickListener = listener;
    }

    /**
     * Replaces only the right slot (index 2 of left, top, right, bottom) and keeps the other three
     * drawables; hiding stores null there, which is what isButtonVisible tests.
     */
    public void setButtonVisible(boolean visible) {
        Drawable d = visible ? mTappableDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            setCompoundDrawables(drawables[0], drawables[1], d, drawables[3]);
        } else {
            Log.warn(TAG, "getCompoundDrawables() is null");
        }
    }

    public boolean isButtonVisible() {
        Drawable[] drawables = getCompoundDrawables();
        return drawables != null && drawables[2] != null;
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        // A drawableRight set in the layout takes the place of the default clear icon.
        mTappableDrawable = ((drawables != null && drawables[2] != null) ? drawables[2] : DEFAULT_CLEAR_BUTTON);
        if (mTappableDrawable != null) {
            // setCompoundDrawables draws each drawable with its own bounds, so they are set to the
            // intrinsic size here; otherwise the icon would have empty bounds.
            mTappableDrawable.setBounds(0, 0, mTappableDrawable.getIntrinsicWidth(), mTappableDrawable.getIntrinsicHeight());
            addTextChangedListener(new DefaultTextChangedListener(this));
            setOnButtonClickListener(new DefaultOnButtonClickListener(this));
            // super is called because the overridden setters only store caller listeners; when
            // there is no drawable this block is skipped, and stored caller listeners are then
            // never called.
            super.setOnFocusChangeListener(this);
            super.setOnTouchListener(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AutoCompleteTextViewPlus editText = (AutoCompleteTextViewPlus) v;
        // The cast assumes this listener is registered only on an AutoCompleteTextViewPlus.
        editText.setButtonVisible(hasFocus && !TextUtils.isEmpty(editText.getText().toString()));
        if (mOnFocusChangeListsner != null) {
            mOnFocusChangeListsner.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean eventConsumed = false;

        // Touches on the trailing button are always consumed
        if (isButtonVisible() && event.getX() > getWidth() - getPaddingRight() - mTappableDrawable.getIntrinsicWidth()) {
            // The click fires only on ACTION_UP, so one press and release calls onClick once.
            if (event.getAction() == MotionEvent.ACTION_UP && mOnButtonClickListener != null) {
                mOnButtonClickListener.onClick();
            }
            eventConsumed = true;
        } else {
            // Outside the button, the result is whatever the caller's listener returns, or false
            // when none is set.
            if (mOnTouchListener != null) {
                eventConsumed = mOnTouchListener.onTouch(view, event);
            }
        }

        return eventConsumed;
    }

    public static final class DefaultTextChangedListener implements TextWatcher {
        private final AutoCompleteTextViewPlus editTextPlus;

        public DefaultTextChangedListener(AutoCompleteTextViewPlus editTextPlus) {
            this.editTextPlus = editTextPlus;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Runs after every edit, including the clear button's setText, so clearing the text
            // both hides the button and restores the placeholder typeface.
            editTextPlus.setButtonVisible(editTextPlus.hasFocus() && !TextUtils.isEmpty(editTextPlus.getText().toString()));
            updateTextStyle(editTextPlus);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    // Uses the placeholder typeface while empty and the entry typeface once text is present
    private static void updateTextStyle(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setTypeface(FontUtils.getFormPlaceholderTypeface());
        } else {
            editText.setTypeface(FontUtils.getFormEntryTypeface());
        }
    }

    public static final class DefaultOnButtonClickListener implements EditTextPlus.OnButtonClicked {
        private final AutoCompleteTextViewPlus editTextPlus;

        public DefaultOnButtonClickListener(AutoCompleteTextViewPlus editTextPlus) {
            this.editTextPlus = editTextPlus;
        }

        @Override
        public void onClick() {
            // The empty text goes through DefaultTextChangedListener, which hides the button and
            // switches to the placeholder typeface.
            editTextPlus.setText("");
        }
    }

}
