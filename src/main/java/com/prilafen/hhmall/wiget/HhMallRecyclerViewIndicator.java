/*
 * Uses a SeekBar only as a horizontal scroll-position indicator for a RecyclerView.
 * setUpWithRecyclerView disables user interaction. It also attaches a scroll listener that, on
 * each scroll, recomputes max and progress from the list's horizontal scroll range, extent and
 * offset.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HhMallRecyclerViewIndicator  extends AppCompatSeekBar {

    public HhMallRecyclerViewIndicator(Context context) {
        super(context);
    }

    public HhMallRecyclerViewIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HhMallRecyclerViewIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call adds another listener, so call it once per RecyclerView. The bar keeps its initial
     * state until the first onScrolled callback.
     */
    public void setUpWithRecyclerView(RecyclerView recyclerView) {
        setClickable(false);
        setEnabled(false);
        setSelected(false);
        setFocusable(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int scrollXRange = recyclerView.computeHorizontalScrollRange();
                int scrollXExtent = recyclerView.computeHorizontalScrollExtent();
                int scrollXOffset = recyclerView.computeHorizontalScrollOffset();
                setMax(scrollXRange);

                // When the content does not overflow horizontally the thumb is reset to the start.
                if (scrollXRange <= scrollXExtent) {
                    setProgress(0);
                } else {
                    // The offset is divided by the scrollable distance and scaled to max. With
                    // range 1000, extent 400 and offset 300, progress is 300 / 600 * 1000 = 500,
                    // and at offset 600 it reaches 1000.
                    setProgress((int) ((float) scrollXOffset / (scrollXRange - scrollXExtent) * scrollXRange));
                }
            }
        });
        invalidate();
    }
}
