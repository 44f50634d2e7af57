/*
 * Shows an image with a quantity label in one of four layouts chosen by a size attribute. The
 * attribute constructors inflate that layout into this view and bind the label and image. The
 * quantity is stored and read back as the label's text. animateInAndOut pops the view in and fades
 * it out after a pause, and shake plays a wiggle animation.
 */
package com.brisavia.shared.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;

public class ShoppingBagView extends RelativeLayout {

    /**
     * Values of the size attribute. init maps each one to a layout, and any other value falls back
     * to SMALL.
     */
    public static final int SMALL = 0;
    public static final int MEDIUM = 1;
    public static final int LARGE = 2;
    public static final int ALTERNATE = 3;

    /**
     * With attachToRoot true the inflation returns this view itself, so shake animates the whole
     * view.
     */
    private View mMainView;

    @InjectView(R.id.quantity)
    TextView mQuantityTextView;

    @InjectView(R.id.imageView)
    ImageView mImageView;

    public ShoppingBagView(Context context) {
        // Skips init, so nothing is inflated and the label and image fields stay null.
        super(context);
    }

    public ShoppingBagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ShoppingBagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        boolean showBackground;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShoppingBagView, 0, 0);
        try {
            showBackground = a.getBoolean(1, false);
            // For example, 2 inflates the large layout, while 7 or an absent attribute (read as 0)
            // gives the small one.
            int size = a.getInteger(0, 0);
            switch (size) {
                case MEDIUM:
                    mMainView = LayoutInflater.from(context).inflate(R.layout.shopping_bag_medium, this, true);
                    break;
                case LARGE:
                    mMainView = LayoutInflater.from(context).inflate(R.layout.shopping_bag_large, this, true);
                    break;
                case ALTERNATE:
                    mMainView = LayoutInflater.from(context).inflate(R.layout.shopping_bag_alt, this, true);
                    break;
                case SMALL:
                default:
                    mMainView = LayoutInflater.from(context).inflate(R.layout.shopping_bag_small, this, true);
                    break;
            }
        } finally {
            a.recycle();
        }
        // Needs the chosen layout inflated first so that its ids can be found.
        ButterKnife.inject(mMainView);

        // Without the background attribute, the image background becomes fully transparent.
        if (showBackground == false) {
            mImageView.setBackgroundColor(0x00000000);
        }
    }

    /**
     * Timeline: the view turns visible and grows to full size and opacity over 100 ms, holds for
     * 1000 ms, then shrinks to 80% and fades to 30% over 100 ms before going GONE, about 1.2 s in
     * all.
     */
    public void animateInAndOut() {
        animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay(0).setDuration(100)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // animate() returns the view's single animator, so this listener replaces
                        // the outer one. Only the GONE step runs when this part ends.
                        animate().alpha(0.3f).scaleX(0.8f).scaleY(0.8f).setStartDelay(1000).setDuration(100)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        setVisibility(GONE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }
                                }).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                }).start();
    }

    public void setQuantity(int newQuantity) {
        mQuantityTextView.setText(newQuantity + "");
    }

    public int getQuantity() {
        // Parses the label text, so it throws NumberFormatException unless the label holds an
        // integer.
        return Integer.parseInt(mQuantityTextView.getText().toString());
    }

    public void shake() {
        // Loads the animation anew on every call.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.wiggle_anim);
        mMainView.startAnimation(anim);
    }
}
