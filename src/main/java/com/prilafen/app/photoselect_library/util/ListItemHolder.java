package com.prilafen.app.photoselect_library.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row's views: the row is inflated once and kept in its tag, its children are looked up
 * once by id.
 */
public class ListItemHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private int position;

    private ListItemHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ListItemHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ListItemHolder holder = convertView == null
                ? new ListItemHolder(context, parent, layoutId) : (ListItemHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}
