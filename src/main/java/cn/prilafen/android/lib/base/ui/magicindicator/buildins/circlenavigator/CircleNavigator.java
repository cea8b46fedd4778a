package cn.prilafen.android.lib.base.ui.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.prilafen.android.lib.base.ui.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots, one a page, the current page's in the selected picture; for banners.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    private int circleCount;
    private int currentIndex;
    private Drawable selectedDrawable;
    private int selectedSize;
    private Drawable normalDrawable;
    private int normalSize;
    private int circleSpacing;

    public CircleNavigator(Context context) {
        super(context);
        circleSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /** The selected dot: a drawable and its width in pixels. */
    public void setSelectedCircle(int drawableRes, int size) {
        selectedDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        selectedSize = size;
        invalidate();
    }

    public void setNormalCircle(int drawableRes, int size) {
        normalDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        normalSize = size;
        invalidate();
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        if (currentIndex >= circleCount) {
            currentIndex = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = 0;
        for (int i = 0; i < circleCount; i++) {
            total += (i == currentIndex ? selectedSize : normalSize) + (i > 0 ? circleSpacing : 0);
        }
        int x = (getWidth() - total) / 2;
        for (int i = 0; i < circleCount; i++) {
            boolean selected = i == currentIndex;
            Drawable d = selected ? selectedDrawable : normalDrawable;
            int w = selected ? selectedSize : normalSize;
            int h = normalSize == 0 ? w : Math.min(w, normalSize);
            int top = (getHeight() - h) / 2;
            if (d != null) {
                d.setBounds(x, top, x + w, top + h);
                d.draw(canvas);
            }
            x += w + circleSpacing;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (circleCount > 0) {
            currentIndex = position % circleCount;
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }
}
