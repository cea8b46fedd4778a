package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The product strip of the flash-sale block: image, name and price of each product; a tap opens
 * the product's buy page.
 */
public class HomeMainCategorySpikeProductItemAdapter extends RecyclerView.Adapter<HomeMainCategorySpikeProductItemAdapter.ProductViewHolder> {

    private final Context context;
    private final List<ProductBean> products = new ArrayList<>();

    public HomeMainCategorySpikeProductItemAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<ProductBean> list) {
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.home_main_category_spike_product_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final ProductBean product = products.get(position);
        ImageDisplayUtils.loadImage(context, holder.image, product.getImgPath());
        holder.name.setText(StringUtils.nullToEmpty(product.getGoodsName()));
        holder.price.setText(context.getString(R.string.product_price_rmb, StringUtils.nullToEmpty(product.getGoodsPrice())));
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                H5BrowserActivity.start(context, product.getBuyUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        ProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.home_main_category_spike_product_item_image);
            name = (TextView) itemView.findViewById(R.id.home_main_category_spike_product_item_name);
            price = (TextView) itemView.findViewById(R.id.home_main_category_spike_product_item_price);
        }
    }
}
