/*
 * Colours one or two form fields according to whether their text passes the rule chosen by Type.
 * Text changes and focus changes both run getEnableConditionForType. The result either swaps the
 * left compound drawable, when drawables were given, or switches the field backgrounds between
 * normal, success and error resources. Text changes have no effect until a focus gain has set
 * mReceivedFocus.
 */
package com.brisavia.shared.util;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.brisavia.Globals;
import com.brisavia.R;
import com.sybelix.util.StringUtil;

/**
 * Changes the text watcher state based on the rules of the Type of text watcher.
 *
 * Works with both backgrounds and left compound drawables.
 */
public class StatefulDrawableTextWatcher implements TextWatcher, View.OnFocusChangeListener {

    public enum Type {
        DEFAULT, PASSWORD, EMAIL, PHONE, PASSWORD_MATCHER
    }

    /**
     * The field whose text is checked and whose background or left drawable is updated.
     */
    private final EditText mEditText;
    private final Type mType;
    /**
     * Both drawables are loaded once, in the resource-id constructor; the other constructors leave
     * them null, which selects background mode.
     */
    private final Drawable mEnabledDrawable;
    private final Drawable mDisabledDrawable;
    /**
     * Optional second field. It is compared with the first for PASSWORD_MATCHER and must be
     * non-empty for DEFAULT, and it receives the background too.
     */
    private final EditText mEditText2;
    /**
     * Starts false and only becomes true in onFocusChange, so typing before the field first gains
     * focus changes nothing.
     */
    private boolean mReceivedFocus;

    public StatefulDrawableTextWatcher(EditText editText, StatefulDrawableTextWatcher.Type type) {
        this(editText, null, type);
    }

    /**
     * Background mode. Registers this object as the field's focus listener so onFocusChange can
     * set mReceivedFocus; the text watcher must still be attached separately with
     * addTextChangedListener.
     */
    public StatefulDrawableTextWatcher(EditText editText, EditText editText2, StatefulDrawableTextWatcher.Type type) {
        mEditText = editText;
        mEditText.setOnFocusChangeListener(this);
        mType = type;
        mEditText2 = editText2;
        mEnabledDrawable = null;
        mDisabledDrawable = null;
    }

    public StatefulDrawableTextWatcher(EditText editText, int enabledDrawableResId, int disabledDrawableResId) {
        this(editText, null, enabledDrawableResId, disabledDrawableResId, StatefulDrawableTextWatcher.Type.DEFAULT);
    }

    public StatefulDrawableTextWatcher(EditText editText, int enabledDrawableResId, int disabledDrawableResId, Type type) {
        this(editText, null, enabledDrawableResId, disabledDrawableResId, type);
    }

    /**
     * Drawable mode. This constructor does not register a focus listener.
     */
    public StatefulDrawableTextWatcher(EditText editText, EditText editText2, int enabledDrawableResId, int disabledDrawableResId, Type type) {
        mEditText = editText;
        mEditText2 = editText2;
        mEnabledDrawable = ResHelper.getDrawable(enabledDrawableResId);
        mDisabledDrawable = ResHelper.getDrawable(disabledDrawableResId);
        mType = type;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Do nothing;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mReceivedFocus) {
            boolean shouldBeEnabled = getEnableConditionForType();
            if (drawablesPresent()) {
                Drawable drawable = shouldBeEnabled ? mEnabledDrawable : mDisabledDrawable;
                // Only the left slot (index 0) is replaced. Top, right and bottom drawables are
                // copied from the current set so they survive the update.
                Drawable[] drawables = mEditText.getCompoundDrawables();
                mEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3]);
            } else {
                if (shouldBeEnabled) {
                    // For a password-confirmation pair, both fields show the same state.
                    if (mType == Type.PASSWORD_MATCHER && mEditText2 != null) {
                        mEditText2.setBackgroundResource(R.drawable.form_field_success);
                    }
                    mEditText.setBackgroundResource(R.drawable.form_field_success);
                } else {
                    if (mType == Type.PASSWORD_MATCHER && mEditText2 != null) {
                        mEditText2.setBackgroundResource(R.drawable.form_field_normal);
                    }
                    mEditText.setBackgroundResource(R.drawable.form_field_normal);
                }
            }
        }
    }

    /**
     * Only the enabled drawable is checked, so drawable mode depends on that resource alone.
     */
    private boolean drawablesPresent() {
        return mEnabledDrawable != null;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing;
    }

    /**
     * Builds a single validity flag from the field text. DEFAULT needs every present field to be
     * non-empty, PASSWORD needs at least Globals.MIN_CHAR_PASSWORD characters, EMAIL and PHONE use
     * the StringUtils patterns, and PASSWORD_MATCHER needs that length plus equal text.
     */
    private boolean getEnableConditionForType() {
        boolean valid = true;
        String valueOne = mEditText.getText().toString();
        if (mType == StatefulDrawableTextWatcher.Type.DEFAULT) {
            if (mEditText2 == null) {
                valid = !TextUtils.isEmpty(valueOne);
            } else {
                String valueTwo = mEditText2.getText().toString();
                valid = !(TextUtils.isEmpty(valueOne) || TextUtils.isEmpty(valueTwo));
            }
        } else if (mType == StatefulDrawableTextWatcher.Type.PASSWORD) {
            valid = (valueOne.length() >= Globals.MIN_CHAR_PASSWORD);
        } else if (mType == StatefulDrawableTextWatcher.Type.EMAIL) {
            valid = StringUtils.isValidEmail(valueOne);
        } else if (mType == StatefulDrawableTextWatcher.Type.PASSWORD_MATCHER) {
            // This type reads mEditText2 without a null check, so it needs the two-field
            // constructor.
            String valueTwo = mEditText2.getText().toString();
            // Example: "abc" and "abc" still fail if "abc" is shorter than the minimum, and two
            // long passwords fail if they differ by one character.
            valid = (valueOne.length() >= Globals.MIN_CHAR_PASSWORD && valueOne.equals(valueTwo));
        } else {
            // Every type not handled above, which is only PHONE, falls through to phone
            // validation.
            valid = StringUtils.isValidPhoneNumber(valueOne);
        }
        return valid;
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
        boolean valid = getEnableConditionForType();
        // When the field gains focus, the background shows only success or normal, never error, so
        // the user is not flagged while still typing.
        if (focus) {
            mReceivedFocus = true;
            // View focus regained.
            if (valid) {
                v.setBackgroundResource(R.drawable.form_field_success);
            } else {
                v.setBackgroundResource(R.drawable.form_field_normal);
            }
        } else {
            String stringOne = mEditText.getText().toString();
            // On focus loss, an empty field keeps its current background.
            if (!StringUtil.isNullOrEmpty(stringOne)) {
                if (valid) {
                    v.setBackgroundResource(R.drawable.form_field_success);
                } else {
                    // An invalid matching pair marks the confirmation field with the error
                    // background, not the field that lost focus.
                    if (mType == Type.PASSWORD_MATCHER && mEditText2 != null) {
                        mEditText2.setBackgroundResource(R.drawable.form_field_error);
                    } else {
                        v.setBackgroundResource(R.drawable.form_field_error);
                    }
                }
            }
        }
    }
}
