/*
 * Builds styled text for views. from wraps a CharSequence in a Builder bound to the application
 * context from BaseConfig. build appends that text to an internal SpannableStringBuilder and
 * covers the appended range with one span for each styling field that differs from its unset
 * value. Each applied field is reset right after its span is set, so a later build appends the
 * same text again without the earlier styling.
 */
package cn.prilafen.android.stages_search.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;

import cn.prilafen.android.lib.base.BaseConfig;

public final class SpannableBuilder {

    /**
     * 提供流式风格获取建造者.
     *
     * @param sequence 创建Builder使用的文本
     * @return SpannableBuilder.Builder
     */
    public static Builder from(@NonNull CharSequence sequence) {
        // BaseConfig must already hold an application context, because the Builder constructor
        // reads its display metrics.
        return new Builder(BaseConfig.getAppContext(), sequence);
    }

    /**
     * {@link SpannableBuilder}
     */
    public static final class Builder {

        /**
         * builder accumulates output across build calls; sequence is kept and appended again on
         * each call.
         */
        private SpannableStringBuilder builder;
        private CharSequence sequence;
        private Context context;

        @ColorInt
        private int foregroundColor, backgroundColor;
        @ColorInt
        private int defaultColor = 0xFF000000;

        /**
         * textSize is in pixels and counts as unset while it equals defaultTextSize.
         */
        private int textSize, defaultTextSize;

        /**
         * Defaults to SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a span does not
         * take on its style; applySpans restores this default at its end.
         */
        private int spanFlags;
        private boolean hasLeadingMargin;
        private int leadingMarginFirst;
        private int leadingMarginRest;

        @ColorInt
        private int quoteColor;
        private boolean hasBullet;
        private int bulletGapWidth;
        private int bulletColor;
        /**
         * A value of -1 marks relativeSize and scaleX as unset.
         */
        private float relativeSize;
        private float scaleX;
        private boolean hasStrikethrough;
        private boolean hasUnderline;
        private boolean hasSuperscript;
        private boolean hasSubscript;

        private boolean isBold;
        private boolean isItalic;
        private boolean isBoldItalic;
        private String typeface;
        private Layout.Alignment alignment;
        private boolean hasBitmap;
        private Bitmap bitmap;
        private boolean hasDrawable;
        private Drawable drawable;
        private boolean hasUri;
        private Uri uri;
        private boolean hasResId;
        @DrawableRes
        private int resId;
        private ClickableSpan clickableSpan;
        private String url;
        private boolean hasBlur;
        private BlurMaskFilter.Blur blurStyle;
        private float blurRadius;

        /**
         * The default size is 14sp converted to pixels with the device's scaled density, e.g. 42
         * px when that density is 3.0. Colors start at defaultColor and relativeSize and scaleX at
         * -1, so a fresh builder applies no span.
         */
        private Builder(@NonNull Context context, @NonNull CharSequence sequence) {
            this.context = context;
            this.sequence = sequence;

            this.spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
            this.textSize = this.defaultTextSize;

            this.foregroundColor = defaultColor;
            this.backgroundColor = defaultColor;
            this.quoteColor = defaultColor;
            this.relativeSize = -1;
            this.scaleX = -1;

            builder = new SpannableStringBuilder();
        }

        /**
         * construct SpannableString with spans.
         *
         * @return a new SpannableString with spans
         */
        public SpannableStringBuilder build() {
            // Returns the same SpannableStringBuilder on every call; each call appends the
            // sequence once more with whatever fields are set at that time.
            applySpans();
            return this.builder;
        }

        /**
         * 设置
         */
        private void applySpans() {
            // start is read before appending, so spans cover only the text added by this call.
            // With a null sequence nothing is appended and the styling fields stay set for the
            // next call.
            int start = builder.length();
            if (sequence == null) {
                return;
            }
            builder.append(sequence);
            int end = builder.length();
            // Apply all of the various spans. Note that the order can be important, because
            // some may inherit attributes of others.
            if (foregroundColor != defaultColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = defaultColor;
            }
            if (backgroundColor != defaultColor) {
                builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = defaultColor;
            }
            if (textSize != defaultTextSize) {
                builder.setSpan(new AbsoluteSizeSpan(textSize), start, end, spanFlags);
                textSize = defaultTextSize;
            }
            if (hasLeadingMargin) {
                builder.setSpan(
                        new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest),
                        start, end, spanFlags);
                hasLeadingMargin = false;
            }
            if (quoteColor != defaultColor) {
                // Quote and bullet spans are set with flags 0 rather than spanFlags.
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultColor;
            }
            if (hasBullet) {
                builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                hasBullet = false;
            }

            // For example, a relativeSize of 1.5 draws the range at one and a half times the
            // surrounding size.
            if (relativeSize != -1) {
                builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1f;
            }
            if (scaleX != -1) {
                builder.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1f;
            }
            if (hasStrikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                hasStrikethrough = false;
            }
            if (hasUnderline) {
                builder.setSpan(new UnderlineSpan(), start, end, spanFlags);
                hasUnderline = false;
            }
            if (hasSuperscript) {
                builder.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                hasSuperscript = false;
            }
            if (hasSubscript) {
                builder.setSpan(new SubscriptSpan(), start, end, spanFlags);
                hasSubscript = false;
            }
            if (isBold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                isBold = false;
            }
            if (isItalic) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                isItalic = false;
            }
            if (isBoldItalic) {
                builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                isBoldItalic = false;
            }
            if (typeface != null) {
                builder.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);
                typeface = null;
            }
            if (alignment != null) {
                builder.setSpan(
                        new AlignmentSpan.Standard(alignment),
                        start, end, spanFlags);
                alignment = null;
            }
            // Only one image span is applied per build, chosen in the order bitmap, drawable, URI,
            // resource id; the lower-priority image fields stay set for the next call.
            if (hasBitmap || hasDrawable || hasUri || hasResId) {
                if (hasBitmap) {
                    builder.setSpan(new ImageSpan(context, bitmap), start, end, spanFlags);
                    bitmap = null;
                    hasBitmap = false;
                } else if (hasDrawable) {
                    builder.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUri) {
                    builder.setSpan(new ImageSpan(context, uri), start, end, spanFlags);
                    uri = null;
                    hasUri = false;
                } else {
                    builder.setSpan(new ImageSpan(context, resId), start, end, spanFlags);
                    resId = 0;
                    hasResId = false;
                }
            }

            // The caller's ClickableSpan object itself is attached, not a copy.
            if (clickableSpan != null) {
                builder.setSpan(clickableSpan, start, end, spanFlags);
                clickableSpan = null;
            }
            if (url != null) {
                builder.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
            // hasBlur alone decides whether the blur applies; blurRadius and blurStyle are used as
            // they are at that moment.
            if (hasBlur) {
                builder.setSpan(
                        new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)),
                        start, end, spanFlags);
                hasBlur = false;
            }

            // Reset the span flags for additional uses.
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
    }
}
