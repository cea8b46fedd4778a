package com.util;

import android.graphics.Color;

/**
 * Colours of the card pages' styles: "#RRGGBB", "#AARRGGBB" or a colour name; anything else
 * throws IllegalArgumentException, as Color.parseColor does.
 */
public class ColorUtils {

    public static int parseColor(String color) {
        String value = color == null ? "" : color.trim();
        if (value.isEmpty()) {
            throw new IllegalArgumentException("Unknown color");
        }
        return Color.parseColor(value);
    }
}
