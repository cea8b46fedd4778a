package com.density;

import android.content.res.Resources;

/**
 * Sizes of the design drafts in pixels of this screen. Until a design width is set, a value is in
 * dp (times the density); once set (the card pages draw on a 750-wide draft), a value is in units
 * of that draft, so the design width itself spans the whole screen width.
 */
public class DensityHelper {

    private static float density;
    private static int screenWidth;
    private static int designWidth;

    public static void init(float density, int screenWidth) {
        DensityHelper.density = density;
        DensityHelper.screenWidth = screenWidth;
    }

    public static void setDesignWidth(int designWidth) {
        DensityHelper.designWidth = designWidth;
    }

    public static int dpToPx(double value) {
        if (screenWidth <= 0) {
            init(Resources.getSystem().getDisplayMetrics().density, Resources.getSystem().getDisplayMetrics().widthPixels);
        }
        double scale = designWidth > 0 ? (double) screenWidth / designWidth : density;
        return (int) (value * scale + 0.5);
    }
}
