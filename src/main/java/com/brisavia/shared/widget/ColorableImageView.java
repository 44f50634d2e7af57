/*
 * Image view whose drawable can be tinted one color with an SRC_IN filter. The tint comes from the
 * Colorable attribute at inflation, or later from setColor, and clearColor removes it. The filter
 * is set on the current drawable object, so a drawable set afterwards starts untinted.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brisavia.R;

public class ColorableImageView extends ImageView {
    public ColorableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.Colorable,
                0, 0);

        try {
            // A value of 0 leaves the drawable untinted; the TypedArray is recycled in finally
            // even if reading fails.
            int color = a.getInteger(0, 0);
            if (color != 0 && getDrawable() != null)
                getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } finally {
            a.recycle();
        }

    }

    public void setColor(int color){
        if (getDrawable() != null)
            getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void clearColor(){
        if (getDrawable() != null)
            getDrawable().clearColorFilter();
    }
}
