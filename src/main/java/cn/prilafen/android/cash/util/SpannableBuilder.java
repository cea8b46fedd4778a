package cn.prilafen.android.cash.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Joins text pieces, each with its own size (px) and colour.
 */
public class SpannableBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public static SpannableBuilder create() {
        return new SpannableBuilder();
    }

    public SpannableBuilder append(CharSequence text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public SpannableBuilder append(CharSequence text, int color) {
        return appendWithColor(text, color);
    }

    public SpannableBuilder append(CharSequence text, int size, int color) {
        return appendWithSizeAndColor(text, size, color);
    }

    public SpannableBuilder appendStyled(CharSequence text, int size, int color) {
        return appendWithSizeAndColor(text, size, color);
    }

    public SpannableBuilder appendWithColor(CharSequence text, int color) {
        if (text != null) {
            int start = builder.length();
            builder.append(text);
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableBuilder appendWithSizeAndColor(CharSequence text, int size, int color) {
        if (text != null) {
            int start = builder.length();
            builder.append(text);
            builder.setSpan(new AbsoluteSizeSpan(size), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableString build() {
        return new SpannableString(builder);
    }
}
