/*
 * Computes sizes that fit a bitmap inside a box while keeping its aspect ratio, and rescales the
 * bitmap to that size. It also reads a bitmap's dimensions by encoding it to PNG and decoding only
 * the header. Sizes come back as two-element lists, with the width at index 0 and the height at
 * index 1.
 */
package com.brisavia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageUtil {

    public static Bitmap scaleBitmapToFitWithinBounds(Bitmap bitmap, int boundsWidth, int boundsHeight) {
        ArrayList<Integer> widthAndHeight = getWidthAndHeightThatFitWithinBounds(
                bitmap.getWidth(), bitmap.getHeight(), boundsWidth, boundsHeight);

        return Bitmap.createScaledBitmap(bitmap, widthAndHeight.get(0), widthAndHeight.get(1), true);
    }

    public static ArrayList<Integer> getWidthAndHeightThatFitWithinBounds(int width, int height,
                                                                          int boundsWidth, int boundsHeight) {
        ArrayList<Integer> widthAndHeight = new ArrayList<>();

        // The smaller ratio makes both sides fit. For 400x200 into 100x100 the ratios are 0.25 and
        // 0.5, so the scale is 0.25 and the result is 100x50. It also enlarges, so 50x20 in
        // 100x100 becomes 100x40.
        float scale = Math.min((float) boundsWidth / width, (float) boundsHeight / height);
        int scaledWidth = Math.round(width * scale);
        int scaledHeight = Math.round(height * scale);

        widthAndHeight.add(scaledWidth);
        widthAndHeight.add(scaledHeight);

        return widthAndHeight;
    }

    public static List<Integer> getBitmapWidthAndHeight(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
        byte[] bitmapdata = bos.toByteArray();
        ByteArrayInputStream bs = new ByteArrayInputStream(bitmapdata);

        ArrayList<Integer> widthAndHeight = new ArrayList<>();
        BitmapFactory.Options opts = new BitmapFactory.Options();

        // Bounds-only decoding fills outWidth and outHeight from the PNG header without allocating
        // pixel memory, so the decodeStream call below returns null and its result is ignored.
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(bs, null, opts);

        widthAndHeight.add(opts.outWidth);
        widthAndHeight.add(opts.outHeight);

        return widthAndHeight;
    }
}
