/*
 * Acts as a ListView adapter that hands each item's view type, layout and binding to
 * ItemViewDelegates held by an ItemViewDelegateManager. getView asks the manager for the delegate
 * matching the item. It then inflates that delegate's layout and builds a CommonViewHolder, or
 * reuses the holder stored as the recycled view's tag. Finally it calls convert, which subclasses
 * may override. Delegates should be added before the adapter is set on a ListView, since ListView
 * reads getViewTypeCount at that point.
 */
package cn.prilafen.android.cash.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.prilafen.android.cash.adapter.base.delegate.ItemViewDelegate;
import cn.prilafen.android.cash.adapter.base.delegate.ItemViewDelegateManager;

import java.util.List;

/**
 * ListView 适配器实现
 *
 */
public class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;

    private ItemViewDelegateManager<T> delegateManager;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        delegateManager = new ItemViewDelegateManager<>();
    }

    /**
     * Returns the adapter so registrations can be chained.
     */
    public BaseListAdapter addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegateManager.addDelegate(delegate);
        return this;
    }

    private boolean hasItemViewDelegates() {
        return delegateManager.getCount() > 0;
    }

    @Override
    public int getViewTypeCount() {
        // With delegates registered, each delegate counts as one view type.
        if (hasItemViewDelegates()) {
            return delegateManager.getCount();
        }

        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasItemViewDelegates()) {
            return delegateManager.getItemViewType(getItem(position), position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewDelegate delegate = delegateManager.getItemViewDelegate(getItem(position), position);
        int layoutId = delegate.getItemViewLayoutId();

        CommonViewHolder holder = null;
        // A null convertView means a fresh row: its holder is built here, and the creation hook
        // runs once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CommonViewHolder(context, convertView, parent, position);
            holder.layoutId = layoutId;   //保存layoutId

            onViewHolderCreated(holder, holder.getConvertView());

        } else {
            // A recycled row reuses the holder kept as its tag; the position is updated because
            // the holder moves between rows.
            holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
        }

        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Empty hook for subclasses to do one-time setup on newly inflated views; it is not called on
     * reuse.
     */
    public void onViewHolderCreated(CommonViewHolder holder, View itemView) {

    }

    protected void convert(CommonViewHolder holder, T item, int position) {
        delegateManager.convert(holder, item, position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A null list or out-of-range position gives null instead of throwing.
        if (items == null || position < 0 || position >= getCount()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change when items shift.
        return position;
    }

}
