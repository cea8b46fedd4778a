/*
 * Maps list items to view-type delegates. Each added delegate gets the next integer view type.
 * Every lookup scans from the most recently added delegate backwards, so a later delegate whose
 * isForViewType matches wins over earlier ones. Because getItemViewType, convert and
 * getItemViewDelegate share that scan, the type reported for an item and the delegate that binds
 * it always agree.
 */
package cn.prilafen.android.cash.adapter.base.delegate;

import android.support.v4.util.SparseArrayCompat;

import cn.prilafen.android.cash.adapter.base.CommonViewHolder;

public class ItemViewDelegateManager<T> {
    /**
     * Keyed by view type. Keys run 0..size-1 in insertion order, because addDelegate uses the
     * current size as the key.
     */
    SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<ItemViewDelegate<T>>();

    public int getCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The key is the count before insertion: the first delegate gets type 0 and the second
        // gets 1. A null delegate is skipped and uses up no type.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public int getItemViewType(T item, int position) {
        int size = delegates.size();
        for (int i = size - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // Reached when no delegate matches, including when none has been added at all.
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }


    public void convert(CommonViewHolder holder, T item, int position) {
        int size = delegates.size();
        // Uses the same last-added-first order as getItemViewType and binds with the first match only.
        for (int i = size - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate getItemViewDelegate(T item, int position) {
        int size = delegates.size();
        for (int i = size - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegate;
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }


}
