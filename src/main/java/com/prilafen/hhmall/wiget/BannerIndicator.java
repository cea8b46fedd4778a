/*
 * Draws a centred row of page dots for a banner, either as filled circles or as two bitmaps for
 * the selected and unselected states. Sizes, colours and the optional bitmaps come from styled
 * attributes or from setIndicatorBitmap. setUpWithViewPager then fixes the dot count, registers a
 * page listener and computes the horizontal start offset. Each page selection stores the selected
 * index and redraws, and onDraw shifts the canvas by the offset before laying the dots out left to
 * right. Call setIndicatorBitmap before setUpWithViewPager, because the offset is computed only
 * there, from the sizes current at that moment.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.model.PositionData;

import com.prilafen.hhmall.R;

import java.util.List;

/**
 * @Desc：banner圆形指示器
 */
public class BannerIndicator extends View implements IPagerIndicator {

    /**
     * Either bitmap may be null; onDraw falls back to a circle in the matching colour for
     * whichever one is missing.
     */
    private Bitmap mSelectedBitmap, mUnSelectedBitmap;
    private Paint mPaint;
    private float mRadius, mGap, mStartOffset;
    private int mCount, mSelectedPosition, mSelectedColor, mUnselectedColor;
    /**
     * These hold the larger width and height of the two bitmaps. Both stay zero in circle mode,
     * which is what useBitmap tests.
     */
    private int mBitmapWidth, mBitmapHeight;


    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BannerIndicator);
        mGap = typedArray.getDimension(R.styleable.BannerIndicator_banner_indicator_gap, AppUtils.dp2px(getContext(), 6.5f));
        mRadius = typedArray.getDimension(R.styleable.BannerIndicator_banner_indicator_radius, AppUtils.dp2px(getContext(), 6));
        mSelectedColor = typedArray.getColor(R.styleable.BannerIndicator_banner_indicator_selected_color, getResources().getColor(R.color.base_ui_Yellow));
        mUnselectedColor = typedArray.getColor(R.styleable.BannerIndicator_banner_indicator_unselected_color, 0XFFFFFFFF);
        int selectedRes = typedArray.getResourceId(R.styleable.BannerIndicator_banner_indicator_selected, -1);
        int unSelectedRes = typedArray.getResourceId(R.styleable.BannerIndicator_banner_indicator_unselected, -1);
        // Bitmaps are used only when both resources are given; a single resource leaves circle
        // mode in place.
        if (selectedRes != -1 && unSelectedRes != -1) {
            mSelectedBitmap = ((BitmapDrawable) getResources().getDrawable(selectedRes)).getBitmap();
            mUnSelectedBitmap = ((BitmapDrawable) getResources().getDrawable(unSelectedRes)).getBitmap();
            mBitmapWidth = Math.max(mSelectedBitmap.getWidth(), mUnSelectedBitmap.getWidth());
            mBitmapHeight = Math.max(mSelectedBitmap.getHeight(), mUnSelectedBitmap.getHeight());
        }
        typedArray.recycle();
        mPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height;
        // The height holds one row: the taller bitmap or one circle diameter, plus one pixel.
        if (useBitmap()) {
            // 图片
            height = mBitmapHeight + 1;
        } else {
            height = (int) (2 * mRadius + 1);
        }
        setMeasuredDimension(widthMeasureSpec, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(mStartOffset, 0);
        // Dot i starts at (bitmap width + gap) * i. In circle mode its centre is radius * (2i + 1)
        // + gap * i, so with radius 18 and gap 19.5 the centres fall at 18, 73.5 and 129.
        for (int i = 0; i < mCount; i++) {
            if (i == mSelectedPosition) {
                if (mSelectedBitmap != null) {
                    // 使用图片
                    canvas.drawBitmap(mSelectedBitmap, (mBitmapWidth + mGap) * i, 0, mPaint);
                } else {
                    // 画圆
                    mPaint.setColor(mSelectedColor);
                    canvas.drawCircle(mRadius * (2 * i + 1) + mGap * i, mRadius, mRadius, mPaint);
                }
            } else {
                if (mUnSelectedBitmap != null) {
                    canvas.drawBitmap(mUnSelectedBitmap, (mBitmapWidth + mGap) * i, 0, mPaint);
                } else {
                    mPaint.setColor(mUnselectedColor);
                    canvas.drawCircle(mRadius * (2 * i + 1) + mGap * i, mRadius, mRadius, mPaint);
                }
            }
        }
        canvas.restore();
    }

    public void setUpWithViewPager(ViewPager viewPager, boolean hasHeadTail) {
        mSelectedPosition = 0;
        // Without head and tail pages, every adapter page is one dot and page positions equal dot
        // indexes.
        if (!hasHeadTail) {
            mCount = viewPager.getAdapter().getCount();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    BannerIndicator.this.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // With head and tail copies the adapter has two extra pages. For example, 5 pages give
            // 3 dots, pages 1 to 3 map to dots 0 to 2, and pages 0 and 4 leave the selection
            // unchanged.
            mCount = viewPager.getAdapter().getCount() - 2;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0 || position == mCount + 1) {
                        // 第一个或者最后一个不处理
                    } else {
                        // 索引需要减一
                        BannerIndicator.this.onPageSelected(position - 1);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // The offset depends on mCount, so it is computed after the count is set; the view then
        // redraws with dot 0 selected.
        setCanvasStartOffset();
        invalidate();
    }

    /**
     * 设置开始绘画的偏移量, 使得指示器居中
     */
    private void setCanvasStartOffset() {
        // The row is centred against the full screen width, not the view width. With a 1080px
        // screen, three circles of radius 18 and a gap of 19.5, the offset is (1080 - 108 - 39 +
        // 1) / 2 = 467.
        if (useBitmap()) {
            // 图片
            mStartOffset = (getResources().getDisplayMetrics().widthPixels - mBitmapWidth * mCount - mGap * (mCount - 1) + 1) / 2f;
        } else {
            mStartOffset = (getResources().getDisplayMetrics().widthPixels - 2 * mRadius * mCount - mGap * (mCount - 1) + 1) / 2f;
        }
    }

    private boolean useBitmap() {
        return mBitmapWidth > 0 && mBitmapHeight > 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is also reached from the listeners in setUpWithViewPager; the value is an index
        // into the drawn dots.
        mSelectedPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {

    }

    public Bitmap getmSelectedBitmap() {
        return mSelectedBitmap;
    }

    /**
     * Both drawables must be BitmapDrawable, or the cast throws a ClassCastException. This method
     * neither redraws the view nor recomputes the start offset.
     */
    public void setIndicatorBitmap(int selectedRes, int unSelectedRes) {
        mSelectedBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), selectedRes)).getBitmap();
        mUnSelectedBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), unSelectedRes)).getBitmap();
        mBitmapWidth = Math.max(mSelectedBitmap.getWidth(), mUnSelectedBitmap.getWidth());
        mBitmapHeight = Math.max(mSelectedBitmap.getHeight(), mUnSelectedBitmap.getHeight());
    }


    public Bitmap getmUnSelectedBitmap() {
        return mUnSelectedBitmap;
    }
}
