package cn.prilafen.android.pontos.customview.nestlistview;

import java.util.List;

/**
 * The rows of a NestFullListView: one layout, bound for each item.
 */
public abstract class NestFullListViewAdapter<T> {

    private final int itemLayoutId;
    private List<T> datas;

    public NestFullListViewAdapter(int itemLayoutId, List<T> datas) {
        this.itemLayoutId = itemLayoutId;
        this.datas = datas;
    }

    public abstract void onBind(int pos, T item, NestFullViewHolder holder);

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }
}
