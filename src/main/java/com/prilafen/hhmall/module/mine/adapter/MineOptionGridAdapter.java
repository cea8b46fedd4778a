/*
 * Adds at most one row to a vlayout DelegateAdapter, and that row holds a nested RecyclerView
 * listing the user's option items. bindData stores the UserInfoBean and refreshes. The row exists
 * only once that bean has a non-empty item list. On each bind, a fresh VirtualLayoutManager and
 * DelegateAdapter wrapping a MineOptionItemAdapter are installed in the inner list, and its height
 * is sized to fit every row. Option clicks from the inner adapter are passed unchanged to the
 * listener given at construction.
 */
package com.prilafen.hhmall.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.UserInfoBean;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MineOptionGridAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private UserInfoBean userInfo;
    private int spanCount;
    private OnOptionItemClickListener listener;

    public MineOptionGridAdapter(Context context, int spanCount, OnOptionItemClickListener listener) {
        this.context = context;
        this.spanCount = spanCount;
        this.listener = listener;
    }

    public void bindData(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MineOptionGridViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The count is 1 only when userInfo is set and its item list is non-empty, otherwise 0.
        // This guard lets bindViewHolder dereference userInfo and its list without checks, and
        // keeps the row hidden before bindData runs.
        return (userInfo != null  && !CollectionUtils.isEmpty(userInfo.getItemList())) ? 1 : 0;
    }

    public MineOptionGridViewHolder inflateViewHolder(ViewGroup parent, int position) {
        final View view = LayoutInflater.from(context).inflate(R.layout.hh_mine_option_layout_item_layout, parent, false);
        return new MineOptionGridViewHolder(view);
    }

    public void bindViewHolder(MineOptionGridViewHolder holder, int position) {
        // Nothing is cached in the holder, so every bind builds a new inner adapter, layout
        // manager and DelegateAdapter from the current userInfo. A later bindData therefore shows
        // fresh data on rebind.
        MineOptionItemAdapter adapter = new MineOptionItemAdapter(context, 1, new MineOptionItemAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(View v, int position, UserInfoBean.ItemListBean itemList) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one for option clicks to work.
                listener.onItemClick(v, position, itemList);
            }
        });

        adapter.setUserInfo(userInfo);

        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(adapter);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        holder.recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter virtualAdapter = new DelegateAdapter(layoutManager);
        virtualAdapter.setAdapters(adapters);
        holder.recyclerView.setAdapter(virtualAdapter);
        // 70dp per row, four options per row
        holder.recyclerView.getLayoutParams().height  = AppUtils.dpToPx(context, 70.0F) * (userInfo.getItemList().size() % 4 == 0 ? userInfo.getItemList().size() / 4 : (userInfo.getItemList().size() / 4 + 1));

    }

    public interface OnOptionItemClickListener {
        void onItemClick(View v, int position, UserInfoBean.ItemListBean itemList);
    }

    static class MineOptionGridViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        MineOptionGridViewHolder(View itemView) {
            super(itemView);
            // The inner list must exist in hh_mine_option_layout_item_layout under service_list,
            // or bindViewHolder fails when it sets the layout manager.
            recyclerView = (RecyclerView) itemView.findViewById(R.id.service_list);
        }
    }
}
