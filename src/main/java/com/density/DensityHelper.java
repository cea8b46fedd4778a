package com.density;

import android.content.res.Resources;

/**
 * Sizes of the design drafts in pixels of this screen: a value is in units of the 750-wide draft
 * that the callers size their views on (the card pages set it again), so the design width itself
 * spans the whole screen width; with no design width, a value is in dp (times the density).
 */
public class DensityHelper {

    private static float density;
    private static int screenWidth;
    private static int designWidth = 750;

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
