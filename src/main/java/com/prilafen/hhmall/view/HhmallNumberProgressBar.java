/*
 * Horizontal progress bar that also draws its own labels. A tag bitmap over the current position
 * carries the value as text, a thumb drawable sits at the progress point, a red "0" is drawn
 * before the bar and the maximum after it. init sets up padding and text metrics.
 * setProgress(float, float) updates the bar, rebuilds the label strings through calculateDimension
 * and repositions the thumb through setThumbPos. setThumbPos needs a real width, so it runs only
 * while attached and runs again on attach and size changes. onDraw uses the stored labels and
 * widths, and every touch is swallowed so the bar cannot be dragged.
 */
package com.prilafen.hhmall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import cn.prilafen.android.lib.base.common.util.AppUtils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.DecimalFormat;

@NBSInstrumented
public class HhmallNumberProgressBar extends ProgressBar {

    /**
     * Paint shared by every label. Its color is switched between white and red inside onDraw.
     */
    TextPaint mPaint;
    float mStartLabelWidth;
    float mEndLabelWidth;
    String mEndLabel;
    Bitmap mIndicatorBg;
    String mStartLabel;
    float mLabelIntervalWidth;
    float mTextBaselineY;
    float mTextHeight;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow, and guards setThumbPos.
     */
    boolean attached;
    String mIndicatorLabel;
    float mIndicatorLabelWidth;
    Drawable mThumbDrawable;

    // The horizontal style: the default progress bar style is indeterminate only, which keeps the
    // progress at 0 whatever init asks.
    public HhmallNumberProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        init();
    }

    public HhmallNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        init();
    }

    public HhmallNumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIndeterminate(false);
        // The drawable is fetched with getResources().getDrawable(int), the overload that takes no
        // theme.
        setProgressDrawable(getContext().getResources().getDrawable(R.drawable.view_progressbar_tag_drawable));

        mThumbDrawable = getResources().getDrawable(R.drawable.progressbar_thumb_f22d54);
        mIndicatorBg = Bitmap.createBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.hhmall_service_tag));
        // The side padding of 2/3 of the tag width leaves room for the tag, which is centered on
        // the progress point, to fit at 0 and at max. The top padding equal to the tag height
        // reserves the band the tag is drawn in.
        setPadding(mIndicatorBg.getWidth() * 2 / 3, mIndicatorBg.getHeight(),mIndicatorBg.getWidth() * 2 / 3, 0);
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // 8dp text, converted with this context's display density.
        mPaint.setTextSize(8 * getContext().getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        mTextHeight = metrics.bottom - metrics.top;
        // Centers the text vertically within a box of height mTextHeight that starts at y=0. For
        // example, with top=-10, bottom=3, ascent=-9 and descent=2: height 13, baseline 6.5 + 3.5
        // = 10.
        mTextBaselineY = mTextHeight / 2 + (Math.abs(metrics.ascent)
                - metrics.descent) / 2;
        // The width of one "#" is used as the gap between the start label and the start of the
        // bar.
        mLabelIntervalWidth = mPaint.measureText("#");
        // Builds initial labels for value 0, so onDraw has strings and widths before setProgress
        // is first called.
        calculateDimension(0);
    }

    public void setProgress(float progress, float maxProgress) {
        // The bar uses the int-truncated values, while the tag label shows the float value. The max
        // is set first, since setProgress clamps to the max it finds.
        setMax((int) maxProgress);
        setProgress((int) progress);
        calculateDimension(progress);
        setThumbPos();
    }

    /**
     * Recomputes the label strings and their measured widths, which onDraw uses to center or align
     * each label.
     */
    private void calculateDimension(float value) {
        mStartLabel = "0";
        mEndLabel =  String.format("%d", getMax());
        // Shows up to two decimals and drops trailing zeros: 12.5 gives "12.5", 3.456 gives "3.46"
        // and 0 gives "0".
        mIndicatorLabel =new DecimalFormat("#####.##").format(value);
        mStartLabelWidth = mPaint.measureText(mStartLabel);
        mEndLabelWidth = mPaint.measureText(mEndLabel);
        mIndicatorLabelWidth = mPaint.measureText(mIndicatorLabel);
    }

    /**
     * Places {@link #mThumbDrawable} inside the top padding, centered
     * horizontally on the current progress.
     */
    private void setThumbPos() {
        // getWidth is meaningful only once the view is laid out, so before attach the bounds are
        // left alone, and onAttachedToWindow calls this again.
        if (!attached) {
            return ;
        }
        if (mThumbDrawable == null) {
            return ;
        }
        int w = mThumbDrawable.getIntrinsicWidth();
        int h = mThumbDrawable.getIntrinsicHeight();
        int pL = getPaddingStart();
        int pR = getPaddingEnd();
        int thumbHeight = h;
        int available = getWidth() - pL - pR;

        // Integer arithmetic, for example progress 30, max 100 and available 600 give 180. With a
        // 20px-wide thumb the bounds run from 170 to 190 before the start padding is added.
        int thumbPos = getProgress() * available / getMax();
        int topBound, bottomBound;

        // Centers the thumb vertically on the middle of the top padding. onDraw then shifts these
        // bounds down by the top padding.
        topBound = (getPaddingTop() - thumbHeight) / 2;
        bottomBound = (getPaddingTop() + thumbHeight) / 2;
        int leftBound = thumbPos - w / 2;
        int rightBound = leftBound + w;
        mThumbDrawable.setBounds(
                leftBound + getPaddingStart(),
                topBound,
                rightBound + getPaddingStart(),
                bottomBound);
    }

    /**
     * The first point at which the width can be used to place the thumb.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        setThumbPos();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * A new width changes the available track length, so the thumb has to be placed again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setThumbPos();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int available = getMeasuredWidth() - getPaddingStart() -
                getPaddingEnd();
        // The product and division are done in ints before conversion to float, so this matches
        // the thumb position that setThumbPos computed.
        float progressWidth = getProgress() * available / getMax() ;
        float center = (progressWidth + getPaddingStart());
        if (mThumbDrawable != null) {
            int count = canvas.save();
            // Moves the canvas down by the top padding before drawing the thumb with the bounds
            // setThumbPos set.
            canvas.translate(0, getPaddingTop());
            mThumbDrawable.draw(canvas);
            canvas.restoreToCount(count);
        }
        // The tag bitmap is drawn in the reserved top band, horizontally centered on the progress
        // point.
        canvas.drawBitmap(mIndicatorBg, center - mIndicatorBg.getWidth() / 2, 0, mPaint);
        mPaint.setColor(0xffffffff);
        // White value text centered on the tag, with its baseline lowered by 1dp.
        canvas.drawText(mIndicatorLabel,
                center - mIndicatorLabelWidth / 2,
                mTextBaselineY + AppUtils.dpToPx(getContext(),1.0f), mPaint);
        mPaint.setColor(Color.RED);
        // The "0" label is right-aligned one "#" width before the bar starts, inside the left
        // padding.
        canvas.drawText(mStartLabel, getPaddingStart() - mStartLabelWidth - mLabelIntervalWidth, getPaddingTop() + mTextHeight, mPaint);
        // The max label is right-aligned to the view's full measured width, so it sits in the
        // right padding.
        canvas.drawText(mEndLabel, getMeasuredWidth() - mEndLabelWidth, getPaddingTop() + mTextHeight,mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps the parent from handling touches on the bar.
        return true;
    }
}
