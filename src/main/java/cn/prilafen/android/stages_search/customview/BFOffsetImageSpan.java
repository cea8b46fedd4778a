package cn.prilafen.android.stages_search.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * An image in the text; with ALIGN_CUSTOM it sits offset pixels above the line bottom.
 */
public class BFOffsetImageSpan extends BFDynamicDrawableSpan {
    private final Drawable drawable;

    public BFOffsetImageSpan(Context context, int resourceId, int verticalAlignment, int offset) {
        this(ContextCompat.getDrawable(context, resourceId), verticalAlignment, offset);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public BFOffsetImageSpan(Drawable drawable, int verticalAlignment, int offset) {
        super(verticalAlignment, offset);
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
