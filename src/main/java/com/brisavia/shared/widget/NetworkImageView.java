/*
 * Shows one image downloaded with Picasso, with a progress spinner over it while the request runs.
 * Construction inflates the layout into this frame, binds the image and spinner fields, and
 * applies an optional fixed height from XML to both. loadImage hides the whole view for an empty
 * URL and otherwise starts a request whose callback hides the spinner. setImageDrawable shows a
 * local drawable instead.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.Globals;
import com.brisavia.R;
import com.sybelix.util.StringUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class NetworkImageView extends FrameLayout {

    /**
     * Pixel height from the first styled attribute. A value of 0 means unset, which leaves the
     * child heights alone and makes loadImage skip center cropping.
     */
    private int mHeight;

    @InjectView(R.id.image)
    ImageView mImageView;

    @InjectView(R.id.progressSpinner)
    ProgressBar mProgressSpinner;

    public NetworkImageView(Context context) {
        super(context);
        init(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout and returns this view, so the injection
        // fills this object's own fields.
        final View view = inflate(getContext(), R.layout.layout_network_image_view, this);
        ButterKnife.inject(view);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NetworkImageView, 0, 0);
            try {
                mHeight = a.getDimensionPixelSize(0, 0);
                // Both children receive the same params object carrying the new height.
                if (mHeight != 0) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mProgressSpinner.getLayoutParams();
                    lp.height = mHeight;
                    mProgressSpinner.setLayoutParams(lp);
                    mImageView.setLayoutParams(lp);
                }
            } finally {
                a.recycle();
            }
        }
    }

    public void setImageDrawable(Drawable drawable) {
        // Undoes a GONE left by an empty URL and hides the spinner, since the image is already at
        // hand.
        setVisibility(View.VISIBLE);
        mImageView.setImageDrawable(drawable);
        mProgressSpinner.setVisibility(View.GONE);
    }

    public void setWidth(int width) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        // The new params carry only the given width and the current height.
        mImageView.setLayoutParams(new FrameLayout.LayoutParams(width, lp.height));
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    public void loadImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty or null URL collapses the whole view, spinner included, rather than leaving
            // an empty frame.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mProgressSpinner.setVisibility(View.VISIBLE);
            Picasso picasso = Picasso.with(mImageView.getContext());
            imageUrl = StringUtil.isNullOrEmpty(imageUrl) ? null : imageUrl;
            RequestCreator rc = picasso
                    .load(imageUrl)
                    .resize(Globals.getDisplayWidth(), mHeight);
            // Center cropping needs both target dimensions, so it applies only when a fixed height
            // is set.
            if (mHeight != 0)
                rc = rc.centerCrop();
            rc.into(mImageView,
                    new Callback() {

                        @Override
                        public void onSuccess() {
                            mProgressSpinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // A failure hides the spinner too, so it stops spinning whichever way
                            // the request ends.
                            mProgressSpinner.setVisibility(View.GONE);
                        }
                    });
        }
    }
}
