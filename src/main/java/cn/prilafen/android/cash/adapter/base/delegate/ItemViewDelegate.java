package cn.prilafen.android.cash.adapter.base.delegate;

import cn.prilafen.android.cash.adapter.base.CommonViewHolder;

/**
 * One row type of a list: its layout, which items it shows, and how it binds one.
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(CommonViewHolder holder, T item, int position);
}
