/*
 * Draws the given drawable as a divider under each visible RecyclerView child, inset from both
 * sides by padding plus a fixed margin. It also reserves the drawable's height below every item so
 * the divider has room.
 */
package cn.prilafen.android.cash.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.prilafen.android.cash.R;

public class ResourceItemDivider extends RecyclerView.ItemDecoration{
    private Drawable mDrawable;
    private int mHorizontalMargin;
    public ResourceItemDivider(Context context, int drawableId) {
        mDrawable = context.getResources().getDrawable(drawableId);
        // The side inset in pixels comes from the ts_15 dimension resource.
        mHorizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.ts_15);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + mHorizontalMargin;
        // Both ends are inset: the left by padding plus margin, and the right by width minus
        // padding minus margin.
        final int right = parent.getWidth() - parent.getPaddingRight() - mHorizontalMargin;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin, inside the gap that
            // getItemOffsets reserves.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDrawable.getIntrinsicHeight();

            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Each item gets bottom space equal to the drawable's intrinsic height, matching the
        // height of the divider drawn above.
        outRect.set(0, 0, 0, mDrawable.getIntrinsicHeight());
    }
}
