/*
 * Puts a 12 dp gap under each RecyclerView item and paints it white. getItemOffsets reserves the
 * space, and onDraw fills it before the items are drawn.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private float dividerHeight;
    private Paint mPaint;

    public DividerItemDecoration(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ffffff"));
        // 12 dp converted to pixels, e.g. 36 px at density 3; the int cast in getItemOffsets drops
        // any fraction.
        this.dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = (int) dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The last attached child, and any child that is itself a RecyclerView, keeps its gap but
        // gets no white fill.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            if (!(child instanceof RecyclerView)) {
                int top = child.getBottom();
                float bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
