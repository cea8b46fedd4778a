package cn.prilafen.android.lib.base.ui.baseadapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that can turn its pages by itself, one every interval, wrapping at the end.
 */
public class LoopViewPager extends ViewPager {

    private int intervalMs;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, intervalMs);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the pages every intervalMs while autoPlay; stops otherwise. */
    public void setAutoPlay(boolean autoPlay, int intervalMs) {
        this.intervalMs = intervalMs;
        removeCallbacks(turn);
        if (autoPlay && intervalMs > 0) {
            postDelayed(turn, intervalMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
