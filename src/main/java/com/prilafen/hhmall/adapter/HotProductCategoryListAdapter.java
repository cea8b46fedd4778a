/*
 * Supplies the list rows of a vlayout DelegateAdapter section, one row per ProductBean, stacked in
 * a single column by LinearLayoutHelper. setProducts swaps in the list and refreshes, and
 * RecyclerView then calls onCreateViewHolder and onBindViewHolder, which forward to
 * createItemViewHolder and bindViewHolder. Binding fills the image, name, prices, sales count and
 * tags, and uses HhMallLoginImp.isDriver() to choose the button label and whether commission
 * shows. indexOfDot splits each formatted price so its first character and its fractional part are
 * drawn smaller than the integer part. Tapping a row opens H5BrowserActivity with the product's
 * buy URL.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.wiget.tag.Tag;
import com.prilafen.hhmall.wiget.tag.TagView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class HotProductCategoryListAdapter extends DelegateAdapter.Adapter {

    /**
     * Starts as an empty list so getItemCount is 0 before setProducts is called.
     */
    private List<ProductBean> products = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CategoryProductViewHolder
        // instances.
        bindViewHolder((CategoryProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HotProductCategoryListAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<ProductBean> products) {
        // Keeps the caller's list itself, not a copy, then redraws every row; later edits to that
        // list show only after another notify.
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public CategoryProductViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passes parent so the row gets proper layout params, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new CategoryProductViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_view_category_product_item, parent, false));
    }

    /**
     * Each view is set in both branches of every check, because holders are recycled and would
     * otherwise keep the previous product's values.
     */
    public void bindViewHolder(CategoryProductViewHolder holder, int position) {
        final ProductBean product = products.get(position);

        ImageDisplayUtils.loadImage(context, holder.image, product.getImgPath());
        // Commission appears only for drivers and only when the bean has a non-empty value;
        // otherwise the view is GONE and takes no space.
        if (HhMallLoginImp.isDriver() && !TextUtils.isEmpty(product.getCommission())) {
            holder.profitMoney.setVisibility(View.VISIBLE);
            String profitMoney = context.getString(R.string.product_price_rmb_with_space, product.getCommission());
            // For a formatted text of seven characters with its dot at index 4, the first span
            // shrinks index 0 and the second shrinks indices 5 and 6, so only the characters in
            // between stay full size; 0.83f draws the shrunk parts at 83 percent of the TextView's
            // size.
            int index = indexOfDot(profitMoney);
            SpannableString spannableString1 = new SpannableString(profitMoney);
            spannableString1.setSpan(new RelativeSizeSpan(0.83f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new RelativeSizeSpan(0.83f), index + 1, spannableString1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.profitMoney.setText(spannableString1);
        } else {
            holder.profitMoney.setVisibility(View.GONE);
        }


        holder.name.setText(product.getGoodsName());
        if (!TextUtils.isEmpty(product.getGoodsPrice())) {
            // The current price uses the same split as the commission, but with a smaller 0.75f
            // scale.
            String goodsCurrentPrice = context.getString(R.string.product_price_rmb_with_space, product.getGoodsPrice());
            int index = indexOfDot(goodsCurrentPrice);
            SpannableString spannableString2 = new SpannableString(goodsCurrentPrice);
            spannableString2.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new RelativeSizeSpan(0.75f), index + 1, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.currentPrice.setText(spannableString2);
        } else {
            holder.currentPrice.setText("");
        }

        if (!TextUtils.isEmpty(product.getSuggestPrice())) {
            // The suggested price uses the format without a space and is struck through over its
            // whole length, with the same size spans layered on top.
            String goodsCurrentPrice = context.getString(R.string.product_price_rmb, product.getSuggestPrice());
            int index = indexOfDot(goodsCurrentPrice);
            SpannableString spannableString3 = new SpannableString(goodsCurrentPrice);
            spannableString3.setSpan(new StrikethroughSpan(), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString3.setSpan(new RelativeSizeSpan(0.83f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString3.setSpan(new RelativeSizeSpan(0.83f), index + 1, spannableString3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.oldPrice.setText(spannableString3);
        } else {
            holder.oldPrice.setText("");
        }


        // Drivers see the share label and everyone else the buy label; the click action below is
        // the same for both.
        if (!HhMallLoginImp.isDriver()) {
            holder.shareButton.setText(context.getString(R.string.buy_right_now));
        } else {
            holder.shareButton.setText(context.getString(R.string.share_to_eran));
        }

        if (!TextUtils.isEmpty(product.getSalesCountStr())) {
            holder.saleCount.setVisibility(View.VISIBLE);
            holder.saleCount.setText(product.getSalesCountStr());
        } else {
            holder.saleCount.setVisibility(View.GONE);
        }

        // Each tag's font and background colors must be strings Color.parseColor accepts, such as
        // #RRGGBB, or it throws and the bind fails.
        List<Tag> tags = new ArrayList<>();
        if (product.getTagList() != null && product.getTagList().size()>0) {
            for (int j=0;j<product.getTagList().size();j++) {
                Tag tag = new Tag(product.getTagList().get(j).getTagName());
                tag.tagTextColor = Color.parseColor(product.getTagList().get(j).getFontColor());
                tag.tagTextSize = 9;
                tag.radius = AppUtils.dpToPx(context, 1);
                tag.layoutColor = Color.parseColor(product.getTagList().get(j).getTagColor());
                tags.add(tag);
            }
        }

        // Clearing first keeps tags from a previously bound product out of a recycled row.
        holder.tagView.removeAllTags();
        holder.tagView.addTags(tags);

        // A new listener is made on each bind and captures this row's final product, so a recycled
        // holder opens the URL of what it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the click handling.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(context, H5BrowserActivity.class);
                intent.putExtra("h5_url", product.getBuyUrl());
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever CollectionUtils treats the list as empty.
        return CollectionUtils.isEmpty(products) ? 0 : products.size();
    }

    /**
     * Index of the first '.', 0 when the text is empty, or the last index when it has no dot.
     * With the last index, the caller's second span starts at the end and covers nothing.
     */
    private int indexOfDot(String goodsPrice) {
        if (TextUtils.isEmpty(goodsPrice)) {
            return 0;
        }
        char[] cs = goodsPrice.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if ('.' == cs[i]) {
                return i;
            }
        }
        return cs.length - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same fixed value for every position, so all rows share one view type and one
        // pool of recycled holders.
        return 12;
    }

    /**
     * Looks up each child view once when the row is inflated, so binding only has to set values.
     */
    static class CategoryProductViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView profitMoney;
        TextView name;
        TagView tagView;
        TextView currentPrice;
        TextView oldPrice;
        TextView shareButton;
        TextView saleCount;

        CategoryProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.category_product_list_image);
            profitMoney = (TextView) itemView.findViewById(R.id.category_product_list_profit_money);
            name = (TextView) itemView.findViewById(R.id.category_product_list_name);
            tagView = (TagView) itemView.findViewById(R.id.category_product_list_tagView);
            currentPrice = (TextView) itemView.findViewById(R.id.category_product_list_current_price);
            oldPrice = (TextView) itemView.findViewById(R.id.category_product_list_old_price);
            shareButton = (TextView) itemView.findViewById(R.id.category_product_list_share_button);
            saleCount = (TextView) itemView.findViewById(R.id.category_product_sale_num);
        }
    }
}
