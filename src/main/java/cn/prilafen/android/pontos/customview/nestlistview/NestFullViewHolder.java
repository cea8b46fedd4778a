package cn.prilafen.android.pontos.customview.nestlistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one row of a NestFullListView, looked up once.
 */
public class NestFullViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public NestFullViewHolder(View convertView) {
        this.convertView = convertView;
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

    public NestFullViewHolder setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }
}
