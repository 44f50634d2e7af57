package com.brisavia.shared.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of the part of another view that lies under it, tinted with an overlay
 * colour. The blur is a copy drawn at 1/DOWNSAMPLE_FACTOR size and scaled back up with filtering.
 * It redraws only when invalidated.
 */
public class BlurringView extends View {
    private static final int DOWNSAMPLE_FACTOR = 8;
    /**
     * No tint: the blur alone.
     */
    private static final int DEFAULT_OVERLAY_COLOR = Color.TRANSPARENT;

    private View mBlurredView;
    private int mOverlayColor = DEFAULT_OVERLAY_COLOR;

    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDestination = new Rect();
    private final int[] mLocation = new int[2];
    private final int[] mBlurredLocation = new int[2];

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
    }

    /**
     * @param colorResId a colour resource id
     */
    public void setOverlayColor(int colorResId) {
        mOverlayColor = ContextCompat.getColor(getContext(), colorResId);
        invalidate();
    }

    public void resetOverlayColor() {
        mOverlayColor = DEFAULT_OVERLAY_COLOR;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView != null && getWidth() > 0 && getHeight() > 0) {
            int width = Math.max(1, getWidth() / DOWNSAMPLE_FACTOR);
            int height = Math.max(1, getHeight() / DOWNSAMPLE_FACTOR);
            if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mBitmapCanvas = new Canvas(mBitmap);
            }
            mBitmap.eraseColor(Color.TRANSPARENT);

            // Draws the blurred view shifted so the part under this view lands in the bitmap.
            getLocationInWindow(mLocation);
            mBlurredView.getLocationInWindow(mBlurredLocation);
            mBitmapCanvas.save();
            mBitmapCanvas.scale((float) width / getWidth(), (float) height / getHeight());
            mBitmapCanvas.translate(mBlurredLocation[0] - mLocation[0],
                    mBlurredLocation[1] - mLocation[1]);
            mBlurredView.draw(mBitmapCanvas);
            mBitmapCanvas.restore();

            mDestination.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mBitmap, null, mDestination, mPaint);
        }
        canvas.drawColor(mOverlayColor);
    }
}
