/*
 * An EditText with a tappable drawable at the right end, by default a clear button shown only
 * while focused and non-empty. init registers the view as its own focus and touch listener through
 * super. The overridden setters store outside listeners, which the view calls after its own
 * handling. Typing updates the button and switches the typeface between placeholder and entry
 * styles. A back-key release can be handed to an OnBackPressedListener before the IME.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brisavia.R;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.util.FontUtils;

public class EditTextPlus extends EditText implements
        View.OnTouchListener, View.OnFocusChangeListener {

    private static final String TAG = EditTextPlus.class.getSimpleName();

    /**
     * One static drawable, loaded when the class loads, is shared by every instance that declares
     * no right drawable.
     */
    private static final Drawable DEFAULT_CLEAR_BUTTON
            = ResHelper.getDrawable(R.drawable.x_gray_small);

    private OnBackPressedListener mOnBackPressedListener;
    private OnButtonClicked mOnButtonClickListener;
    private View.OnTouchListener mOnTouchListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Kept even while hidden so setButtonVisible can put it back.
     */
    private Drawable mTappableDrawable;

    public EditTextPlus(final Context context) {
        this(context, null);
    }

    public EditTextPlus(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.editTextPlusStyle);
    }

    public EditTextPlus(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener l) {
        // Stored instead of registered, because the view itself stays the registered listener and
        // forwards to this one.
        mOnFocusChangeListener = l;
    }

    @Override
    public void setOnTouchListener(final OnTouchListener l) {
        // Called by onTouch only for touches outside the button zone.
        mOnTouchListener = l;
    }

    public void setOnButtonClickListener(final OnButtonClicked listener) {
        mOnButtonClickListener = listener;
    }

    public void setOnBackPressedListener(final OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }


    /**
     * @see com.brisavia.shared.widget.EditTextPlus#isButtonVisible()
     */
    public void setButtonVisible(final boolean visible) {
        final Drawable d = visible ? mTappableDrawable : null;
        final Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // The compound drawables array is ordered left, top, right, bottom; only the right
            // slot changes.
            setCompoundDrawables(drawables[0], drawables[1], d, drawables[3]);
        } else {
            Log.warn(TAG, "getCompoundDrawables() is null");
        }
    }

    public boolean isButtonVisible() {
        final Drawable[] drawables = getCompoundDrawables();
        return drawables != null && drawables[2] != null;
    }

    private void init() {
        // Check current drawable to see if we need to initialize one
        final Drawable[] drawables = getCompoundDrawables();
        // A right drawable from XML or style wins; otherwise the default clear button is used.
        mTappableDrawable = drawables != null && drawables[2] != null
                ? drawables[2] : DEFAULT_CLEAR_BUTTON;

        if (mTappableDrawable != null) {

            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size here.
            mTappableDrawable.setBounds(
                    0,
                    0,
                    mTappableDrawable.getIntrinsicWidth(),
                    mTappableDrawable.getIntrinsicHeight());

            addTextChangedListener(new DefaultTextChangedListener(this));

            setOnButtonClickListener(new DefaultOnButtonClickListener(this));

            // super is used so the view's own handlers are the registered ones and the overridden
            // setters can hold the outside listeners.
            super.setOnFocusChangeListener(this);
            super.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        boolean result;
        // The hit zone is the right edge minus padding and icon width. For example, a width of
        // 600, right padding of 16 and an icon of 48 give any x above 536.
        if (isButtonVisible()
                && mTappableDrawable != null
                && event.getX() > getWidth() -
                getPaddingRight() -
                mTappableDrawable.getIntrinsicWidth()) {

            if (event.getAction() == MotionEvent.ACTION_UP &&
                    mOnButtonClickListener != null) {
                mOnButtonClickListener.onClick();
            }

            // Every event in the zone is consumed, but only ACTION_UP fires the click.
            result = true;
        } else if (mOnTouchListener != null) {
            result = mOnTouchListener.onTouch(view, event);
        } else {
            result = false;
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // The cast holds because the view registers only itself as the focus listener.
        final EditTextPlus editText = (EditTextPlus) v;
        editText.setButtonVisible(
                hasFocus && !TextUtils.isEmpty(editText.getText().toString()));

        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    private static void updateTextStyle(final EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            // The placeholder typeface is used while the field is empty, so the hint is styled
            // apart from entered text.
            editText.setTypeface(FontUtils.getFormPlaceholderTypeface());
        } else {
            editText.setTypeface(FontUtils.getFormEntryTypeface());
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(final KeyEvent event) {
        // Only a back-key release with a listener set goes to the listener, whose result is
        // returned; key-down and all other keys take the default path.
        return (mOnBackPressedListener != null &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP)
                ? mOnBackPressedListener.onBackPressed()
                : super.dispatchKeyEventPreIme(event);
    }

    /**
     * @see com.brisavia.shared.widget.EditTextPlus#init()
     */
    public static final class DefaultTextChangedListener implements TextWatcher {

        final EditTextPlus editTextPlus;

        public DefaultTextChangedListener(final EditTextPlus editTextPlus) {
            this.editTextPlus = editTextPlus;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start,
                                      final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start,
                                  final int before, final int count) {
            // The button shows only when the field has focus and holds text.
            editTextPlus.setButtonVisible(editTextPlus.hasFocus() &&
                    !TextUtils.isEmpty(editTextPlus.getText().toString()));
            EditTextPlus.updateTextStyle(editTextPlus);
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }

    }

    /**
     * @see com.brisavia.shared.widget.EditTextPlus#init()
     */
    public static final class DefaultOnButtonClickListener implements OnButtonClicked {

        EditTextPlus editTextPlus;

        public DefaultOnButtonClickListener(final EditTextPlus editTextPlus) {
            this.editTextPlus = editTextPlus;
        }

        @Override
        public void onClick() {
            // Clearing the text fires onTextChanged, which hides the button and restores the
            // placeholder typeface.
            editTextPlus.setText("");
        }
    }


    public interface OnButtonClicked {
        /**
         * Callback for clicking the button drawn at the right of the text
         */
        void onClick();
    }

    public interface OnBackPressedListener {
        /**
         * Callback for when the back button has been pressed
         *
         * @return true if intercepted
         */
        boolean onBackPressed();
    }
}
