package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.model.HomeMainCategoryDynamicItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's dynamic blocks: each block is drawn by the renderer registered for its style,
 * and a block whose style has no renderer is not shown.
 */
public class HomeDynamicItemAdapter extends DelegateAdapter.Adapter<HomeDynamicItemAdapter.DynamicViewHolder> {

    public interface DynamicItemRenderer {
        void bind(DynamicViewHolder holder, HomeMainCategoryDynamicItemBean item, int position);

        int getLayoutId();

        void release();
    }

    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        DynamicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class Builder {
        private final Context context;
        private final SparseArray<DynamicItemRenderer> renderers = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withRenderer(int style, DynamicItemRenderer renderer) {
            renderers.put(style, renderer);
            return this;
        }

        public HomeDynamicItemAdapter build() {
            return new HomeDynamicItemAdapter(context, renderers);
        }
    }

    private final Context context;
    private final SparseArray<DynamicItemRenderer> renderers;
    private final List<HomeMainCategoryDynamicItemBean> items = new ArrayList<>();

    private HomeDynamicItemAdapter(Context context, SparseArray<DynamicItemRenderer> renderers) {
        this.context = context;
        this.renderers = renderers;
    }

    /**
     * Replaces the blocks and releases what the renderers hold for the old ones (their timers).
     */
    public void setItems(List<HomeMainCategoryDynamicItemBean> list) {
        for (int i = 0; i < renderers.size(); i++) {
            renderers.valueAt(i).release();
        }
        items.clear();
        if (list != null) {
            for (HomeMainCategoryDynamicItemBean item : list) {
                if (item != null && renderers.get(item.getType()) != null) {
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = renderers.get(viewType).getLayoutId();
        return new DynamicViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        HomeMainCategoryDynamicItemBean item = items.get(position);
        renderers.get(item.getType()).bind(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
