package com.prilafen.hhmall.wiget.tag;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One label of a TagView and how it is drawn: text size in sp, border size and radius in px;
 * a background drawable, when set, replaces the drawn colour and border.
 */
public class Tag {
    public String text;
    public int tagTextColor = Color.WHITE;
    public float tagTextSize = 12f;
    public int layoutColor = Color.GRAY;
    public int layoutBorderColor = Color.TRANSPARENT;
    public float layoutBorderSize = 0f;
    public float radius = 0f;
    public Drawable background;

    public Tag(String text) {
        this.text = text;
    }
}
