/*
 * Lists hot-sale products in a two-column grid on the home page, one cell per product. setProducts
 * swaps the whole list and notifies. Each bind fills a cell from the product at its position:
 * rounded image, name, a commission line for drivers, the current price, the struck-through old
 * price, a button label chosen by driver status, tag chips and the sales count. Tapping a cell
 * logs an analytics event keyed on its position and opens the product's buy URL in
 * H5BrowserActivity.
 */
package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.tag.Tag;
import com.prilafen.hhmall.wiget.tag.TagView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热卖
 */
public class HotProductItemAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {
    private Context context;
    /**
     * Starts empty so getItemCount is 0 before any data arrives; setProducts may replace it with
     * null, which getItemCount also treats as zero rows.
     */
    private List<ProductBean> products = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HotProductItemAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with 6dp gaps both ways and 12dp padding on the left and right. Auto-expand
        // is off, so a short last row is not stretched to fill the width.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        layoutHelper.setAutoExpand(false);
        layoutHelper.setHGap(AppUtils.dpToPx(context, 6.0f));
        layoutHelper.setVGap(AppUtils.dpToPx(context, 6.0f));
        layoutHelper.setPadding(AppUtils.dpToPx(context, 12.0f), 0, AppUtils.dpToPx(context, 12.0f), 0);
        layoutHelper.setBgColor(Color.parseColor("#fff9f9f9"));
        return layoutHelper;
    }

    public ProductViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_home_product_item_layout_v2, parent, false));
    }

    public void bindItemViewHolder(final ProductViewHolder holder, final int position) {
        // The position indexes straight into products and stays in range because getItemCount
        // reports products.size().
        final ProductBean product = products.get(position);
        //折扣商品图片
        ImageDisplayUtils.loadRoundedImage(context, holder.image, product.getImgPathBig(), 4);
        //折扣商品名
        holder.name.setText(StringUtils.nullToEmpty(product.getGoodsName()));

        //商品赚
        if (HhMallLoginImp.isDriver() && !TextUtils.isEmpty(product.getCommission())) {
            // Shown only to drivers who have a non-empty commission. The first character and
            // everything after the first dot are drawn at 75%. For example, with the dot at index
            // 4, characters 5 onward shrink. With no dot, indexOfDot returns the last index, so only
            // the first character shrinks.
            holder.profitMoney.setVisibility(View.VISIBLE);
            // The commission is run through a string resource before the dot is searched, so
            // indexOfDot counts any characters the resource adds around the value.
            String profit = context.getString(R.string.product_price_rmb_with_space, product.getCommission());
            int indexOfDot = indexOfDot(profit);

            SpannableString styledPrice = new SpannableString(profit);
            styledPrice.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            styledPrice.setSpan(new RelativeSizeSpan(0.75f), indexOfDot + 1, styledPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.profitMoney.setText(styledPrice);
        } else {
            holder.profitMoney.setVisibility(View.GONE);
        }

        //现价
        if (!TextUtils.isEmpty(product.getGoodsPrice())) {
            // Everything after the first character is drawn at 1.8x. For a formatted string of
            // length 6, characters 1 to 5 grow and character 0 keeps its size.
            String price = context.getString(R.string.product_price_rmb, product.getGoodsPrice());
            SpannableString styledPrice = new SpannableString(price);
            styledPrice.setSpan(new RelativeSizeSpan(1.8f), 1, styledPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.price.setText(styledPrice);
        } else {
            // Cleared rather than left alone, so a recycled cell does not keep showing the
            // previous product's price.
            holder.price.setText("");
        }
        //原价
        if (!TextUtils.isEmpty(product.getSuggestPrice())) {
            String oldPrice = context.getString(R.string.product_price_rmb, product.getSuggestPrice());
            SpannableString styledOldPrice = new SpannableString(oldPrice);
            // The strike-through covers the whole formatted old price, from index 0 to the end.
            styledOldPrice.setSpan(new StrikethroughSpan(), 0, styledOldPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.oldPrice.setText(styledOldPrice);
        } else {
            // Cleared for the same reason as the current price.
            holder.oldPrice.setText("");
        }

        // Non-drivers get the buy label and drivers get the share-to-earn label; the click handler
        // below is the same for both.
        if (!HhMallLoginImp.isDriver()) {
            holder.shareButton.setText(context.getString(R.string.buy_right_now));
        } else {
            holder.shareButton.setText(context.getString(R.string.share_to_get_money));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics ID is a base number plus position plus one. Position 0 sends the
                // base plus 1 and position 2 sends the base plus 3. The same string serves as both
                // the user ID and the event ID.
                AnalyticsTracker.setUserId("" + (102010000100140000L + position + 1));
                JSONObject jsonObject = new JSONObject();
                // If putting the SKU fails, the stack trace is printed and the event is still sent
                // with whatever the object holds.
                try {
                    jsonObject.put("productId", product.getSkuId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.trackEventWithValue("" + (102010000100140000L + position + 1), 2, "热卖列表-点击", jsonObject.toString());
                // Started from the constructor's context, with the buy URL passed under the
                // "h5_url" extra.
                Intent intent = new Intent(context, H5BrowserActivity.class);
                intent.putExtra("h5_url", product.getBuyUrl());
                context.startActivity(intent);
            }
        });

        List<Tag> tags = new ArrayList<>();
        // A null tag list is iterated as an empty one, so such a product shows no tags.
        for (ProductBean.TagListBean tagBean : product.getTagList() != null ? product.getTagList() : new ArrayList<ProductBean.TagListBean>()) {
            Tag tag = new Tag(tagBean.getTagName());
            tag.tagTextColor = ContextCompat.getColor(context, R.color.colorPrimary);
            tag.tagTextSize = 10;
            tag.radius = 8;
            tag.layoutBorderColor = ContextCompat.getColor(context, R.color.colorPrimary);
            tag.layoutColor = ContextCompat.getColor(context, R.color.transparent);
            tag.background = ContextCompat.getDrawable(context, R.drawable.product_item_tag_bg);
            tags.add(tag);
        }

        // Hidden first and shown only when tags exist. removeAllTags clears chips left on this
        // recycled holder by an earlier product before the new ones are added; without it the
        // chips would pile up.
        holder.tagView.setVisibility(View.GONE);
        if (tags.size() > 0) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.removeAllTags();
            holder.tagView.addTags(tags);
        }

        // nullToEmpty keeps a missing sales count from leaving an earlier product's text in place.
        holder.alreadySaleCount.setText(StringUtils.nullToEmpty(product.getSalesCountStr()));
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows; otherwise there is one row per product.
        return CollectionUtils.isEmpty(products) ? 0 : products.size();
    }

    /**
     * 查询浮点符号下标
     */
    private int indexOfDot(String target) {
        // Returns the index of the first '.', 0 when the text is empty, or the last index when
        // there is none. For example, "12.50" gives 2. A dot at index 0 also gives 0.
        if (TextUtils.isEmpty(target)) {
            return 0;
        } else {
            char[] array = target.toCharArray();
            int index = array.length - 1;
            // The loop stops at the first dot, so "1.2.3" gives 1.
            for (int i = 0; i < array.length; i++) {
                if ('.' == array[i]) {
                    index = i;
                    break;
                }
            }
            return index;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so each holder bound here was created by
        // createItemViewHolder as a ProductViewHolder, which the cast in onBindViewHolder relies
        // on.
        return 2000;
    }

    /**
     * Holds views looked up by ID in the v2 product layout. Binding writes to image, name,
     * profitMoney, price, oldPrice, shareButton, tagView and alreadySaleCount.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView bannerName;
        TextView bannerPrice;
        TextView bannerOldPrice;
        TextView bannerViewDetail;
        TagView tagView;
        TextView alreadySaleCount;
        TextView name;
        TextView desc;
        TextView price;
        TextView oldPrice;
        TextView shareButton;
        ImageView earnIcon;
        TextView profit;
        TextView profitMoney;

        ProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.home_product_item_image);
            profitMoney = (TextView) itemView.findViewById(R.id.home_product_item_profit_money);
            bannerName = (TextView) itemView.findViewById(R.id.home_product_item_in_banner_name);
            bannerPrice = (TextView) itemView.findViewById(R.id.home_product_item_in_banner_price);
            bannerOldPrice = (TextView) itemView.findViewById(R.id.home_product_item_in_banner_old_price);
            bannerViewDetail = (TextView) itemView.findViewById(R.id.home_product_item_in_banner_view_detail);
            tagView = (TagView) itemView.findViewById(R.id.home_product_item_tag);
            alreadySaleCount = (TextView) itemView.findViewById(R.id.home_product_item_already_sale_count);
            name = (TextView) itemView.findViewById(R.id.home_product_item_name);
            desc = (TextView) itemView.findViewById(R.id.home_product_item_desc);
            price = (TextView) itemView.findViewById(R.id.home_product_item_price);
            oldPrice = (TextView) itemView.findViewById(R.id.home_product_item_old_price);
            earnIcon = (ImageView) itemView.findViewById(R.id.home_product_item_earn_icon);
            profit = (TextView) itemView.findViewById(R.id.home_product_item_profit);
            shareButton = (TextView) itemView.findViewById(R.id.home_product_item_share_button);
        }
    }
}
