/*
 * Progress button whose content is a centered, upper-case text label styled from the shared
 * progress button attributes. Setters change its text and typeface later.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavia.R;
import com.brisavia.util.FontUtils;

public class ProgressTextButton extends ProgressButton {

    private TextView mTextView;

    public ProgressTextButton(Context context) {
        super(context);
    }

    public ProgressTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyle) {
        // Styled attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton, defStyle,
                R.style.ProgressButton);

        // TextView
        final String text = a.getString(3);
        // Missing text yields null, which shows an empty label. A missing color leaves the
        // TextView's default color in place.
        final ColorStateList textColor = a.getColorStateList(1);
        // The size comes back already in pixels, 15 px when unset, hence COMPLEX_UNIT_PX below so
        // it is not scaled a second time.
        final int textSize = a.getDimensionPixelSize(0, 15);

        // Recycle since we are done
        a.recycle();

        // Create TextView
        mTextView = new TextView(context);
        mTextView.setText(text);
        if (textColor != null) {
            mTextView.setTextColor(textColor);
        }
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTypeface(FontUtils.getPlatformRegularTypeface());
        // All-caps changes only how the text is drawn, so getText still returns the text as it was
        // set.
        mTextView.setAllCaps(true);

        // Setup Layout with button
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        mTextView.setLayoutParams(layoutParams);
    }

    @Override
    protected View getView() {
        return mTextView;
    }

    /**
     * Replaces the regular platform typeface applied at construction.
     */
    public void setTypeface(Typeface typeface) {
        mTextView.setTypeface(typeface);
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public void setText(int resId) {
        mTextView.setText(resId);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Returns the stored text, not its upper-case display form.
     */
    public String getText() {
        return mTextView.getText().toString();
    }
}
