/*
 * Base for ListView adapters that show a list of T as rows built from one layout resource. getView
 * gets a row holder from ListItemHolder for the recycled view and position, then calls the
 * subclass's bindView with the item and the current mode, and returns the holder's view.
 */
package com.prilafen.app.photoselect_library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilafen.app.photoselect_library.util.ListItemHolder;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {
	protected Context context;

	protected List<T> items;
	protected LayoutInflater inflater;
	protected final int layoutResId;

	/**
	 * This class does not interpret it: it stays 0 until updateItems sets it, and is passed
	 * unchanged to every bindView call.
	 */
	protected int mode;

	public SimpleListAdapter(Context context, List<T> items, int layoutResId) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.layoutResId = layoutResId;
	}

	/**
	 * Replaces the list and the mode together, then redraws all rows.
	 */
	public void updateItems(List<T> items, int mode) {
		this.items = items;
		this.mode = mode;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder = obtainHolder(position, convertView, parent);
		bindView(holder, getItem(position), mode);
		return holder.getConvertView();
	}

	private ListItemHolder obtainHolder(int position, View convertView, ViewGroup parent) {
		return ListItemHolder.get(context, convertView, parent, layoutResId, position);
	}

	public abstract void bindView(ListItemHolder holder, T item, int mode);
}
