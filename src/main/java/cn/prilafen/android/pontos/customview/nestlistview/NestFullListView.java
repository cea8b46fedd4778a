package cn.prilafen.android.pontos.customview.nestlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A vertical list that lays out every row at once (for lists inside a scrolling page): one child a
 * row, rebuilt from the adapter by updateUI.
 */
public class NestFullListView extends LinearLayout {

    private NestFullListViewAdapter adapter;

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(NestFullListViewAdapter adapter) {
        this.adapter = adapter;
        updateUI();
    }

    /** Rebuilds the rows from the adapter's current data. */
    @SuppressWarnings("unchecked")
    public void updateUI() {
        removeAllViews();
        if (adapter == null || adapter.getDatas() == null) {
            return;
        }
        List<Object> datas = adapter.getDatas();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < datas.size(); i++) {
            View row = inflater.inflate(adapter.getItemLayoutId(), this, false);
            adapter.onBind(i, datas.get(i), new NestFullViewHolder(row));
            addView(row);
        }
    }
}
