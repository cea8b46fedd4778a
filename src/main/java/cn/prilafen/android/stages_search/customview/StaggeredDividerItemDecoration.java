/*
 * Pulls neighbouring columns of a staggered grid together with negative side offsets and leaves an
 * 8dp gap below every item.
 */
package cn.prilafen.android.stages_search.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import cn.prilafen.android.stages_search.utils.DimenUtil;

/**
 * 瀑布流item divider
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public StaggeredDividerItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int index = layoutParams.getSpanIndex();
        // The span index comes from the item's StaggeredGridLayoutManager params, so the cast
        // needs that layout manager. With two columns, span 0 gets right = -8dp and span 1 gets
        // left = -8dp; with more columns, even and odd spans alternate the same way.
        if (index % 2 == 0) { //规定-8dp和8dp边距，index是列的序号
            outRect.right = -DimenUtil.dp2px(context, 8);
        } else {
            outRect.left = -DimenUtil.dp2px(context, 8);
        }
        outRect.bottom = DimenUtil.dp2px(context, 8);
    }
}
