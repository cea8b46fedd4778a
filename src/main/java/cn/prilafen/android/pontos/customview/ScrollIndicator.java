/*
 * Draws a horizontal scroll indicator as a fixed-width rounded track with a shorter rounded thumb.
 * The thumb's width reflects how much of a scrolled container fits on screen. initScale records
 * the container width and sizes the thumb. onScrollTo maps the container's horizontal scroll
 * offset onto the thumb's left edge and redraws. onScrollTo does nothing until initScale has
 * received a positive width.
 */
package cn.prilafen.android.pontos.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;

import com.density.DensityHelper;

public class ScrollIndicator extends View {

    // 外容器宽度
    private int mOutterWidth;

    // 被滚动容器视图宽度
    private int mOutterViewWidth;

    // 内部滑动条高度
    private float mViewheight;

    // 内部滑动条宽度
    private float mInnerWidth;

    // 圆角值
    private float mRadius;

    private boolean mIsInit = false;

    private float mOffsetX = 0;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ScrollIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsInit = true;
        // Bar height is 8dp, and the corner radius is half of it so both ends are fully round. The
        // track is 25dp wide.
        mViewheight = DensityHelper.dpToPx(8.0);
        mRadius = mViewheight / 2;
        mOutterWidth = AppUtils.dip2px(context, 25.0F);
    }

    public ScrollIndicator(Context context) {
        this(context, null);
    }

    public ScrollIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void initScale(int outWidth) {
        if(outWidth <= 0) {
            return;
        }
        mOutterViewWidth = outWidth;
        // 计算内部滑动条宽度
        mInnerWidth = mOutterWidth * BaseConfig.getScreenWidth() * 0.6f / outWidth;
        mIsInit = true;
        invalidate();
    }

    public void onScrollTo(int secX) {
        if(mOutterViewWidth <= 0) {
            return;
        }
        int scrollRange = mOutterViewWidth - BaseConfig.getScreenWidth();
        // Linear mapping from scroll offset to thumb offset. With the numbers above the range is
        // 1080, and a scroll of 540 gives 540 * 52.5 / 1080 = 26.25px. A zero range pins the thumb
        // at 0.
        mOffsetX = scrollRange == 0 ? 0 : secX * (mOutterWidth - mInnerWidth) / scrollRange;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mPaint == null) {
            return;
        }
        mPaint.setColor(Color.parseColor("#B3E7E7E7"));
        // The track is drawn first, and the thumb is then painted over it.
        canvas.drawRoundRect(new RectF(0, 0, mOutterWidth, mViewheight), mRadius, mRadius, mPaint);

        mPaint.setColor(Color.parseColor("#FCD90B"));

        float outX = mOffsetX + mInnerWidth;
        // Snaps the thumb's right edge to the end of the track when within 3px, so rounding at
        // full scroll leaves no sliver of track showing.
        if (Math.abs(mOutterWidth - outX) < 3.0F) {
            outX = mOutterWidth;
        }

        canvas.drawRoundRect(new RectF(mOffsetX, 0, outX, mViewheight), mRadius, mRadius, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
