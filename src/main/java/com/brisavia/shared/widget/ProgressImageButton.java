/*
 * Progress button whose content is a centered image taken from the same styled attributes the base
 * class reads.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brisavia.R;

public class ProgressImageButton extends ProgressButton {

    private ImageView mImageView;

    public ProgressImageButton(Context context) {
        super(context);
    }

    public ProgressImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads the drawable from the same styleable and default style as the base class. With none
     * given, the image view is still created but stays empty, so getView always has a view to
     * return.
     */
    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyle) {
        // Styled attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton, defStyle,
                R.style.ProgressButton);

        // ImageView
        final Drawable drawable = a.getDrawable(2);

        // Recycle since we are done
        a.recycle();

        // Create image view
        mImageView = new ImageView(context);
        if (drawable != null) {
            mImageView.setImageDrawable(drawable);
        }

        // Setup Layout with button
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centering places the image under the spinner, which the base class also centers.
        layoutParams.addRule(CENTER_IN_PARENT);
        mImageView.setLayoutParams(layoutParams);
    }

    @Override
    protected View getView() {
        return mImageView;
    }
}
