/*
 * Spreads a fixed pixel gap evenly across the columns of a grid list and puts the same gap above
 * every row after the first. An item's column comes from its adapter position, so it assumes items
 * fill the spans in order, one span each.
 */
package cn.prilafen.android.lib.base.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    /**
     * 利用像素建立偏移
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // A view whose adapter position is not known yet, for example during an adapter change,
        // uses its layout position instead.
        int position = parent.getChildAdapterPosition(view); // item position
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }

        int column = position % spanCount; // item column
        // 给item，左右设置偏移量.item的宽度是根据parent的width/spamCount得来的
        outRect.left = spacing * column / spanCount;
        // Each column gets a left and a right inset that add up to spacing * (spanCount - 1) /
        // spanCount. With 3 spans and spacing 30, the columns get (0,20), (10,10) and (20,0), so
        // every cell is 20px narrower and each gap is 30px.
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // Items in the first row, at positions below spanCount, get no top gap.
        if (position >= spanCount) {
            outRect.top = spacing; // item top
        }
    }
}
