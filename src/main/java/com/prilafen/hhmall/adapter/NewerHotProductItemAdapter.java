/*
 * Shows a list of product cards, one per ProductBean, all with the same layout. setProducts
 * replaces the list and refreshes everything. Each bind formats the commission (only for drivers,
 * as reported by HhMallLoginImp.isDriver), the price, a struck-through suggested price, the tags
 * and the sales count, and attaches a tap handler that opens H5BrowserActivity with the product's
 * buy URL. indexOfDecimalPoint tells the commission formatter where the fractional part begins so
 * that part can be drawn smaller.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.tag.Tag;
import com.prilafen.hhmall.wiget.tag.TagView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class NewerHotProductItemAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Starts as an empty list so getItemCount works before setProducts is called.
     */
    private List<ProductBean> products = new ArrayList<>();

    public NewerHotProductItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored as passed, not copied. Later changes the caller makes to it show up here
     * only after another notify call.
     */
    public void setProducts(List<ProductBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same constant view type, so all rows share one holder kind.
        return 2000;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProductViewHolder((NewerHotProductViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever CollectionUtils.isEmpty says the list is empty, which covers a null
        // list set through setProducts.
        return CollectionUtils.isEmpty(products)?0:products.size();
    }

    public NewerHotProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.hh_home_product_item_layout_v2, parent, false);
        return new NewerHotProductViewHolder(v);
    }

    public  void bindProductViewHolder (NewerHotProductViewHolder holder, int position) {
        // final so the click listener below captures the product of this bind, not one from a
        // later recycle.
        final ProductBean product = products.get(position);
        ImageDisplayUtils.loadImage(context, holder.productImage, product.getImgPathBig());
        holder.productName.setText(StringUtils.nullToEmpty(product.getGoodsName()));
        // The commission badge appears only for a driver login and a non-empty commission string;
        // otherwise it is hidden.
        if (HhMallLoginImp.isDriver() && !TextUtils.isEmpty(product.getCommission())) {
            holder.profitMoney.setVisibility(View.VISIBLE);
            String profitStr = context.getString(R.string.product_price_rmb_with_space, product.getCommission());
            int index = indexOfDecimalPoint(profitStr);
            SpannableString ss = new SpannableString(profitStr);
            // The spans shrink the first character and everything after the decimal point to 75%.
            // For example, a 7-character string with '.' at index 4 gets spans [0,1) and [5,7).
            // With no '.', the index is 0 and every character after the first is shrunk.
            ss.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.75f), index + 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.profitMoney.setText(ss);
        } else {
            holder.profitMoney.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(product.getGoodsPrice())){
            String price = context.getString(R.string.product_price_rmb, product.getGoodsPrice());
            SpannableString ss = new SpannableString(price);
            // Enlarges everything from index 1 to the end by 1.8x, leaving the first character at
            // normal size.
            ss.setSpan(new RelativeSizeSpan(1.8f), 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.price.setText(ss);
        } else {
            // Clearing the text keeps a recycled row from showing the previous product's price.
            // The same applies to the old price below.
            holder.price.setText("");
        }
        if (!TextUtils.isEmpty(product.getSuggestPrice())){
            String oldPrice = context.getString(R.string.product_price_rmb, product.getSuggestPrice());
            SpannableString ss2 = new SpannableString(oldPrice);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The strikethrough covers the whole formatted suggested price.
            ss2.setSpan(strikethroughSpan, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.oldPrice.setText(ss2);
        } else {
            holder.oldPrice.setText("");
        }
        // The share button is hidden on every bind. Its text is still set according to the login
        // role.
        holder.shareButton.setVisibility(View.GONE);
        if (!HhMallLoginImp.isDriver()) {
            holder.shareButton.setText(context.getString(R.string.buy_right_now));
        } else {
            holder.shareButton.setText(context.getString(R.string.share_to_get_money));
        }
        // A new listener is attached on each bind, replacing the one from the holder's previous
        // product.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.setUserId("102010000100140000");
                AnalyticsTracker.trackEvent("102010000100140000","热卖列表-点击");
                Intent intent = new Intent(context, H5BrowserActivity.class);
                // The product's buy URL is passed to H5BrowserActivity under the extra key h5_url.
                intent.putExtra("h5_url", product.getBuyUrl());
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        List<Tag> tags = new ArrayList<>();
        // A null tag list is treated as empty, so the loop runs zero times.
        for (ProductBean.TagListBean tagListBean : product.getTagList() != null ? product.getTagList() : new ArrayList<ProductBean.TagListBean>()) {
            Tag tag = new Tag(tagListBean.getTagName());
            // Every tag gets the same fixed style: primary-colour text and border, 10 text size,
            // radius 8, and a transparent layout colour over the tag background drawable.
            tag.tagTextColor = ContextCompat.getColor(context,R.color.colorPrimary);
            tag.tagTextSize = 10f;
            tag.radius = 8f;
            tag.layoutBorderColor = ContextCompat.getColor(context,R.color.colorPrimary);
            tag.layoutColor = ContextCompat.getColor(context,R.color.transparent);
            tag.background = ContextCompat.getDrawable(context, R.drawable.product_item_tag_bg);
            tags.add(tag);
        }
        // Tags are hidden by default. When this product has none, the old tags stay in the view
        // but out of sight; otherwise the view is cleared and refilled.
        holder.productTags.setVisibility(View.GONE);
        if (tags.size()>0) {
            holder.productTags.setVisibility(View.VISIBLE);
            holder.productTags.removeAllTags();
            holder.productTags.addTags(tags);
        }

        //设置销量
        holder.salesCount.setText(StringUtils.nullToEmpty(product.getSalesCountStr()));
    }

    static class NewerHotProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView profitMoney;
        TextView bannerName;
        TextView bannerPrice;
        TextView bannerOldPrice;
        TextView bannerViewDetail;
        TagView productTags;
        TextView salesCount;
        TextView productName;
        TextView productDesc;
        TextView price;
        TextView oldPrice;
        ImageView earnIcon;
        TextView profit;
        TextView shareButton;

        NewerHotProductViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.home_product_item_image);
            profitMoney = (TextView) itemView.findViewById(R.id.home_product_item_profit_money);
            bannerName = (TextView) itemView.findViewById(R.id.home_product_item_in_banner_name);
            bannerPrice = (TextView) itemView.findViewById(R.id.home_product_item_in_banner_price);
            bannerOldPrice = (TextView) itemView.findViewById(R.id.home_product_item_in_banner_old_price);
            bannerViewDetail = (TextView) itemView.findViewById(R.id.home_product_item_in_banner_view_detail);
            productTags = (TagView) itemView.findViewById(R.id.home_product_item_tag);
            salesCount = (TextView) itemView.findViewById(R.id.home_product_item_already_sale_count);
            productName = (TextView) itemView.findViewById(R.id.home_product_item_name);
            productDesc = (TextView) itemView.findViewById(R.id.home_product_item_desc);
            price = (TextView) itemView.findViewById(R.id.home_product_item_price);
            oldPrice = (TextView) itemView.findViewById(R.id.home_product_item_old_price);
            earnIcon = (ImageView) itemView.findViewById(R.id.home_product_item_earn_icon);
            profit = (TextView) itemView.findViewById(R.id.home_product_item_profit);
            shareButton = (TextView) itemView.findViewById(R.id.home_product_item_share_button);
        }
    }

    /**
     * Returns the index of the first '.' in value. It returns 0 when value is empty or contains no
     * '.', which callers cannot tell apart from a '.' at index 0.
     */
    private int indexOfDecimalPoint(String value) {
        if (TextUtils.isEmpty(value)) return 0;
        char [] chars =  value.toCharArray();
        int index = 0;
        // Stops at the first match. For example, "12.50" returns 2 and "1250" returns 0.
        for (int i = 0; i < chars.length; ++i) {
            char ch = chars[i];
            if ('.' == ch){
                index = i;
                break;
            }
        }
        return index;
    }

}
