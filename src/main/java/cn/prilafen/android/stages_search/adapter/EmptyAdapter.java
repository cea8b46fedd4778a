/*
 * Adds one fixed row to a vlayout list, inflated from the empty-state layout and never bound to
 * any data. Its item count is constant, so the row shows whenever this adapter is part of the
 * delegate list.
 */
package cn.prilafen.android.stages_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.stages_search.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class EmptyAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-row helper fits because the adapter only ever has one item.
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_empty_adapter, parent, false);
        EmptyViewHolder holder = new EmptyViewHolder(emptyView);
        return holder;
    }

    /**
     * Nothing to bind because the layout shows fixed content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always one. To hide the empty view, the caller must remove this adapter from the
        // delegate list.
        return 1;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
