package com.prilafen.hhmall.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * BitmapUtils2's capture, plus drawing a view that has not been laid out yet.
 */
public class ViewBitmapUtils extends BitmapUtils2 {

    /** Measures and lays the view out at its wanted size, then draws it. */
    public static Bitmap captureMeasuredView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return viewToBitmap(view);
    }
}
