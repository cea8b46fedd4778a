/*
 * Shows a single title row telling the user that a search found no goods. The row's text comes
 * from the search_no_goods string resource with the keyword formatted into it. setKeyword stores
 * the keyword and refreshes, and each bind formats the text again.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.R;

public class HotGoodsNoResultTitleItemAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private String keyword;

    public HotGoodsNoResultTitleItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTitle((NoResultTitleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // The keyword is read only at bind time, so the refresh is needed to update a row that is
        // already shown.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A LinearLayoutHelper holding a single item gives one full-width row.
        return new LinearLayoutHelper();
    }

    public NoResultTitleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_no_goods_title_item, parent, false);
        return new NoResultTitleViewHolder(itemView);
    }

    public void bindTitle(NoResultTitleViewHolder holder, int position) {
        // The resource string is used as the format pattern, so its placeholders decide where and
        // how the keyword appears.
        holder.titleView.setText(String.format(context.getString(R.string.search_no_goods), keyword));
    }

    @Override
    public int getItemCount() {
        // There is always one row, even before setKeyword has been called.
        return 1;
    }

    static class NoResultTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        NoResultTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_search_no_goods);
        }
    }
}
