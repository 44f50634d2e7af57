package com.brisavia.shared.util;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SpannableUtil
{
    /**
     * Look for this text in the span and if found, add in the color to that
     * range.
     */
    public static void setColorSpan(Spannable span, String textToColor, int color)
    {
        // Null or empty text, or text not found, leaves the span unchanged.
        if (!TextUtils.isEmpty(textToColor))
        {
            String spanText = span.toString();
            // Only the first occurrence gets the color.
            int startIndex = spanText.indexOf(textToColor);

            if (startIndex < 0)
            {
                return;
            }

            int endIndex = startIndex + textToColor.length();

            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
            // Text inserted at the start of the range takes the color, but text added at its end
            // does not.
            span.setSpan(foregroundSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
