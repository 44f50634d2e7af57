/*
 * Base for a button whose content view can be swapped for a centered progress spinner. The
 * constructor reads the spinner's size, padding and initial state from styled attributes, has the
 * subclass build its content in onInitView, adds that view, and then adds the spinner over it.
 * showProgressIndicator switches between the two and disables the button while the spinner shows.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brisavia.R;

public abstract class ProgressButton extends RelativeLayout {
    private ProgressBar mProgressBar;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.progressButtonStyle);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // Forwards the state so the content view also looks and reacts as disabled.
        getView().setEnabled(isEnabled);
    }

    public static RelativeLayout.LayoutParams getDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    public void showProgressIndicator(boolean show) {
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the content's space, so the button keeps its size
            // while the spinner shows.
            getView().setVisibility(View.INVISIBLE);
            setEnabled(false);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            getView().setVisibility(View.VISIBLE);
            setEnabled(true);
        }
    }

    /**
     * Runs inside the base constructor, before subclass field initializers. Fields assigned here
     * must have no initializer, or it would overwrite them.
     */
    protected abstract void onInitView(Context context, AttributeSet attrs, int defStyle);

    protected abstract View getView();


    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Styled attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton, defStyle, R.style.ProgressButton);

        // Progress
        final int progressWidth = a.getDimensionPixelSize(6, 20);
        // The width defaults to 20 px and is used for both sides; padding defaults to 0. The
        // spinner starts hidden unless the style says otherwise.
        final int progressPadding = a.getDimensionPixelOffset(5, 0);
        final boolean showProgress = a.getBoolean(7, false);

        a.recycle();

        onInitView(context, attrs, defStyle);

        // Add the view
        addView(getView());

        // Progress Bar
        mProgressBar = new ProgressBar(context);
        LayoutParams layoutParams = new LayoutParams(progressWidth, progressWidth);
        layoutParams.addRule(CENTER_IN_PARENT);

        mProgressBar.setLayoutParams(layoutParams);
        mProgressBar.setPadding(progressPadding, progressPadding, progressPadding, progressPadding);

        // Needs both the content view and the spinner to exist already, and it also sets the
        // initial enabled state.
        showProgressIndicator(showProgress);

        // Add the progress bar
        addView(mProgressBar);
    }
}
