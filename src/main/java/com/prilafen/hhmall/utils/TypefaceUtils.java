/*
 * Loads the DIN-Alternate-Bold font from assets on first use, caches it in a static field and
 * applies it to TextViews.
 */
package com.prilafen.hhmall.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtils {
    private static Typeface cachedTypeface;

    public static Typeface getTypeface(Context context) {
        if (cachedTypeface == null) {
            // Uses the application context, so the static cache never holds on to an Activity.
            cachedTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "DIN-Alternate-Bold.ttf");
        }

        return cachedTypeface;
    }

    public static void applyTypeface(TextView textView) {
        // A null view is ignored.
        if (textView != null) {
            textView.setTypeface(getTypeface(textView.getContext()));
        }
    }
}
