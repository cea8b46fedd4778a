/*
 * Specializes BaseListAdapter for a single layout: the constructor registers one delegate that
 * claims every item and passes binding back to the subclass's abstract convert.
 */
package cn.prilafen.android.cash.adapter.base;

import android.content.Context;

import cn.prilafen.android.cash.adapter.base.delegate.ItemViewDelegate;

import java.util.List;

/**
 * 只有一种类型的适配器
 */
public abstract class SingleTypeAdapter<T> extends BaseListAdapter<T> {

    public SingleTypeAdapter(Context context, final int layoutId, List<T> items) {
        super(context, items);

        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Matching every item makes this the only view type.
                return true;
            }

            @Override
            public void convert(CommonViewHolder holder, T item, int position) {
                // The qualified call reaches the adapter's convert, which subclasses implement,
                // rather than the delegate's own method, which would recurse.
                SingleTypeAdapter.this.convert(holder, item, position);
            }
        });
    }

    /**
     * Redeclared abstract so every subclass must bind rows; the base version reaches it through
     * the delegate manager and the delegate above.
     */
    @Override
    protected abstract void convert(CommonViewHolder holder, T item, int position);
}
