/*
 * Shows a two-column grid of recommended goods cards inside a vlayout list, with gaps and margins
 * converted from dp. setGoods swaps in a new list and refreshes the grid. Each bind fills in the
 * image, the name, the current price and a struck-through suggested price. Tapping a card opens
 * that item's buy URL in H5BrowserActivity through the onNoDoubleClick callback.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.HotGoodsBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.util.ArrayList;
import java.util.List;

public class HotGoodsAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private List<HotGoodsBean.ListBean> goods;

    public HotGoodsAdapter(Context context) {
        // The list starts empty, so getItemCount returns zero before setGoods is called.
        this.goods = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoods((HotGoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setGoods(List<HotGoodsBean.ListBean> goods) {
        // The list may be set to null; getItemCount treats null as empty, so no bind reads it.
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The grid has two columns, 9dp horizontal and vertical gaps, 12dp left and right margins,
        // and a 10dp bottom margin, each converted with dpToPx.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setHGap(AppUtils.dpToPx(context, 9.0F));
        gridLayoutHelper.setVGap(AppUtils.dpToPx(context, 9.0F));
        gridLayoutHelper.setMarginLeft(AppUtils.dpToPx(context, 12.0F));
        gridLayoutHelper.setMarginRight(AppUtils.dpToPx(context, 12.0F));
        gridLayoutHelper.setMarginBottom(AppUtils.dpToPx(context, 10.0F));
        return gridLayoutHelper;
    }


    public HotGoodsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_search_no_goods_hot, parent, false);
        return new HotGoodsViewHolder(itemView);
    }

    public void bindGoods(HotGoodsViewHolder holder, int position) {
        // A null entry skips the whole body, so a recycled holder keeps the text, image and
        // listener it showed before.
        final HotGoodsBean.ListBean item = goods.get(position);
        if (item != null) {
            // setFlags sets the paint's flags to strike-through. It runs on every bind because
            // holders are reused across items.
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
            holder.image.setImageURL(item.getImgPath());
            holder.desc.setText(StringUtils.nullToEmpty(item.getGoodsName()));
            holder.currentPrice.setText(StringUtils.nullToEmpty(item.getGoodsPriceStr()));
            holder.oldPrice.setText(StringUtils.nullToEmpty(item.getSuggestPriceStr()));
            // The item is captured as final, so the click opens the buy URL of the item bound at
            // this time. A later bind replaces the listener.
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(context, H5BrowserActivity.class);
                    // The URL is passed under the "h5_url" key, the same key the pager adapter
                    // uses for its web fragment arguments.
                    intent.putExtra("h5_url", item.getBuyUrl());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty goods list yields zero cells.
        return CollectionUtils.isEmpty(goods) ? 0 : goods.size();
    }

    static class HotGoodsViewHolder extends RecyclerView.ViewHolder {
        BFImageView image;
        TextView desc;
        TextView currentPrice;
        TextView oldPrice;

        HotGoodsViewHolder(View itemView) {
            super(itemView);
            image = (BFImageView) itemView.findViewById(R.id.iv_goods_img);
            desc = (TextView) itemView.findViewById(R.id.tv_hot_goods_desc);
            currentPrice = (TextView) itemView.findViewById(R.id.tv_current_price_hot);
            oldPrice = (TextView) itemView.findViewById(R.id.tv_old_price_hot);
        }
    }
}
