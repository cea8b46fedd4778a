/*
 * Shows the home scroll menu as a single white-backed row that holds a nested horizontal recycler
 * view laid out as a two-row grid of banners. setBannerList stores the list and notifies, which
 * moves getItemCount between 0 and 1. Each bind builds a fresh grid manager and HomeMenuAdapter
 * for the inner list and hands it the banners. It also shows a page indicator tied to that inner
 * list only when there are more than ten banners.
 */
package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.BannerBean;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.HhMallRecyclerViewIndicator;
import com.prilafen.hhmall.wiget.HorizontalInnerRecyclerView;

import java.util.List;

/**
 * 滚动菜单
 */
public class HomeScrollMenuItemAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {
    private Context context;
    /**
     * Null or empty hides the whole section; a non-empty list gives one row that carries every
     * banner.
     */
    private List<BannerBean> bannerList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HomeScrollMenuItemAdapter(Context context) {
        this.context = context;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // The white background is painted behind the row by the layout helper.
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    public MenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.home_main_category_scroll_menu_item_layout, parent, false));
    }

    public void bindItemViewHolder(MenuViewHolder holder, int position) {
        // Two spans with horizontal orientation give two rows that scroll sideways. A new manager
        // and adapter are created on every bind, replacing the ones the previous bind put on a
        // recycled holder.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        HomeMenuAdapter adapter = new HomeMenuAdapter(context);
        holder.recyclerView.setAdapter(adapter);
        adapter.setBanners(bannerList);

        // With 11 or more banners the indicator is shown and linked to the inner list; with 10 or
        // fewer it is hidden.
        if (bannerList.size() > 10) {
            holder.indicator.setVisibility(View.VISIBLE);

            holder.indicator.setUpWithRecyclerView(holder.recyclerView);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Binding therefore only runs once a non-empty list is set, which is what lets
        // bindItemViewHolder call bannerList.size() directly.
        return !CollectionUtils.isEmpty(bannerList) ? 1 : 0;
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        HorizontalInnerRecyclerView recyclerView;
        HhMallRecyclerViewIndicator indicator;

        MenuViewHolder(View view) {
            super(view);
            recyclerView = (HorizontalInnerRecyclerView) view.findViewById(R.id.home_main_category_scroll_menu_item_recyclerView);
            indicator = (HhMallRecyclerViewIndicator) view.findViewById(R.id.home_main_category_scroll_menu_item_indicator);
        }
    }
}
