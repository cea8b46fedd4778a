package cn.prilafen.android.lib.base.ui.baseadapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one list row's view and finds its child views once.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
