/*
 * Adds a single fixed heading row to a vlayout DelegateAdapter, laid out with SingleLayoutHelper.
 * It has no data binding step: the row count is constant and each bind writes the same text into
 * the inflated title view.
 */
package com.prilafen.hhmall.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;

public class MineProductTitleAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private String title;

    public MineProductTitleAdapter(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MineProductTitleViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Always one row, regardless of whether any products follow it.
        return 1;
    }

    public MineProductTitleViewHolder inflateViewHolder(ViewGroup parent, int position) {
        final View view = LayoutInflater.from(context).inflate(R.layout.hh_mine_product_title_item_layout, parent, false);
        return new MineProductTitleViewHolder(view);
    }

    public void bindViewHolder(MineProductTitleViewHolder holder, int position) {
        // The shown heading comes from this literal on every bind, so changing the heading's
        // wording means editing this line.
        holder.titleView.setText("· 精选推荐 ·");
    }

    static class MineProductTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        MineProductTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
