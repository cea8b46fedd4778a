/*
 * Helpers for spanning items across a RecyclerView grid. setupGridSpan hands span sizes for a
 * GridLayoutManager to a callback and passes it the previous lookup so it can fall back to it.
 * setFullSpan makes one item fill a whole row in a staggered grid.
 */
package com.prilafen.hhmall.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class RecyclerViewUtils {

    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    /**
     * 为 GridLayoutManager 添加 SpanSizeLookup
     *
     * @param adapter  子类
     * @param rv       RecyclerView
     * @param callback SpanSizeLookup 设置接口
     */
    public static void setupGridSpan(RecyclerView.Adapter adapter,RecyclerView rv, SpanSizeCallback callback) {

        // A null argument makes this a no-op.
        if (null == adapter || null == rv || null == callback) {
            return;
        }

        // Calls the adapter's onAttachedToRecyclerView with rv before any lookup is replaced,
        // whatever the layout manager is.
        adapter.onAttachedToRecyclerView(rv);
        final RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        // Other layout managers are left untouched.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridlayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is captured before it is replaced, so the callback can delegate
            // positions it does not handle.
            final GridLayoutManager.SpanSizeLookup oldLookup = gridlayoutManager.getSpanSizeLookup();
            gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(gridlayoutManager,oldLookup,position);
                }
            });
            gridlayoutManager.setSpanCount(gridlayoutManager.getSpanCount());
        }
    }

    /**
     * 使 ViewHolder 在 StaggeredGridLayoutManager 中占满整行
     *
     * @param holder 需要占满整行的 ViewHolder
     */
    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        if (null == holder) {
            return;
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Null params and params of other layout managers are ignored.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
