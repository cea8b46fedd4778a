/*
 * Wraps another RecyclerView adapter and places extra header rows before its items and footer rows
 * after them, with each header and footer kept as a ready-made View keyed by its own view type.
 * Every position-based call is split into header, inner or footer range using the map sizes and
 * the inner item count, and inner positions are shifted down by the header count before being
 * forwarded. The same range checks drive full-width spans: on grid layouts through a span-size
 * callback, and on each attached holder through RecyclerViewUtils.setFullSpan.
 */
package com.prilafen.hhmall.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.utils.RecyclerViewUtils;

/**
 * 带有头和尾商品的适配器
 *
 */

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * viewType的值对应的为具体view的值
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    /**
     * The keys are view types, and SparseArrayCompat keeps them in ascending order, so rows appear
     * sorted by key rather than by insertion.
     */
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    /**
     * Wrapped adapter; while null it contributes zero rows.
     */
    private RecyclerView.Adapter innerAdapter;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type found in either map is answered by wrapping the stored View, so these rows
        // never reach the inner adapter.
        if(headerViews.get(viewType) != null){
            return CommonViewHolder.createViewHolder(parent.getContext(), headerViews.get(viewType));
        }else if(footerViews.get(viewType) != null){
            return CommonViewHolder.createViewHolder(parent.getContext(), footerViews.get(viewType));
        }else if(innerAdapter == null){
            return null;
        }else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(isHeaderPosition(position)){
            // Header rows map directly to the key at the same index.
            return headerViews.keyAt(position);
        }else if(isFooterPosition(position)){
            // Example: 2 headers, 5 inner items and 1 footer give position 7 a footer index of 7 -
            // 2 - 5 = 0.
            return footerViews.keyAt(position - getHeaderCount() - getWrappedItemCount());
        }else if(innerAdapter == null){
            return 0;
        }else {
            // Example: with 2 headers, position 3 is inner item 1.
            return innerAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    /** 获取原有的内容数量 */
    private int getWrappedItemCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry prebuilt views, so they are not bound; only inner rows are
        // forwarded with the shifted position.
        if(isHeaderPosition(position)){

        }else if(isFooterPosition(position)){

        }else if(innerAdapter == null){

        }else {
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers + 1 footer + 5 inner items = 8 rows.
        return getHeaderCount() + getFooterCount() + getWrappedItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerViewUtils.setupGridSpan(innerAdapter, recyclerView, new RecyclerViewUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                // Header and footer rows take the full span count. Inner rows use the layout's
                // previous lookup, or 1 if there was none.
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (footerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (innerAdapter != null) {
            innerAdapter.onViewAttachedToWindow(holder);
        }

        // Forwards to the inner adapter first, then forces header and footer holders to full span.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            RecyclerViewUtils.setFullSpan(holder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // With no inner adapter, every position at or past the header count counts as a footer.
        return position >= getHeaderCount() + getWrappedItemCount();
    }

    public View getHeaderView() {
        // Returns the header with the smallest key, or null when there are no headers.
        return (headerViews.size() > 0) ? headerViews.get(headerViews.keyAt(0)) : null;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }
}
