/*
 * Draws a drawable in place of a run of text, sizing the line to it and shifting it vertically by
 * the chosen alignment. Subclasses supply the drawable through getDrawable, which getSize and draw
 * reach through a weakly held cache, so it may be requested again after garbage collection.
 */
package cn.prilafen.android.stages_search.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import cn.prilafen.android.lib.base.common.util.LogUtils;

import java.lang.ref.WeakReference;

public abstract class BFDynamicDrawableSpan extends ReplacementSpan {
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CUSTOM = 2;

    private static final String TAG = "BFDynamicDrawableSpan";

    private WeakReference<Drawable> mDrawableRef;
    protected final int mVerticalAlignment;
    protected int mVerticalOffset;

    public BFDynamicDrawableSpan() {
        mVerticalAlignment = ALIGN_BOTTOM;
    }

    protected BFDynamicDrawableSpan(int verticalAlignment) {
        mVerticalAlignment = verticalAlignment;
    }

    protected BFDynamicDrawableSpan(int verticalAlignment, int mVerticalOffset) {
        mVerticalAlignment = verticalAlignment;
        this.mVerticalOffset = mVerticalOffset;
    }

    public int getVerticalAlignment() {
        return mVerticalAlignment;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            // Line metrics reserve the drawable's full height above the baseline; bounds
            // (0,0,40,30) give ascent -30 and a returned width of 40.
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        canvas.save();

        // Starts with the drawable's bottom on the line bottom: bottom 100 and bounds bottom 30
        // give 70. Baseline alignment then lifts it by the font descent, and custom alignment by
        // mVerticalOffset.
        int transY = bottom - d.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_CUSTOM) {
            transY -= mVerticalOffset;
        }

        canvas.translate(x, transY);
        // A failing draw is only logged, and restore still runs so the canvas save and restore
        // stay balanced.
        try {
            d.draw(canvas);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
        }
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        Drawable d = null;

        if (mDrawableRef != null) {
            d = mDrawableRef.get();
        }

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    public abstract Drawable getDrawable();
}
