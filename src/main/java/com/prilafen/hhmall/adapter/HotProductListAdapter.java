/*
 * Supplies product cards for a vlayout DelegateAdapter section, stacked in one column with 1dp
 * dividers. setProducts replaces the list and redraws, and onCreateViewHolder and onBindViewHolder
 * forward to createItemViewHolder and bindViewHolder. Binding reports the row to AnalyticsTracker,
 * fills the name, large image, price, commission and description, and shows the commission block
 * and share label only for drivers. It shows at most the first product tag. Tapping the card root
 * opens H5BrowserActivity with the product's buy URL.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.wiget.tag.Tag;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class HotProductListAdapter extends DelegateAdapter.Adapter {
    private List<ProductBean> products = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HotProductListAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<ProductBean> products) {
        // Stores the caller's list reference and redraws all rows; getItemCount reads its size
        // directly, so the list passed in must not be null.
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // One dp converted to pixels for this device, used as the gap between rows.
        layoutHelper.setDividerHeight(AppUtils.dpToPx(context, 1));
        return layoutHelper;
    }

    public ProductViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_view_home_product_item, parent, false));
    }

    public void bindViewHolder(ProductViewHolder holder, int position) {
        // Runs on every bind, including each time a recycled holder is rebound to another row.
        AnalyticsTracker.trackViewClick(holder.itemView,"203010601200010000","商学院收藏-课程列表");
        final ProductBean product = products.get(position);
        holder.goodsName.setText(StringUtils.nullToEmpty(product.getGoodsName()));
        holder.image.setImageURI(StringUtils.nullToEmpty(product.getImgPathBig()));
        // nullToEmpty turns a missing value into empty text, and replace removes every ￥
        // character, not only a leading one.
        holder.price.setText(StringUtils.nullToEmpty(product.getGoodsPriceStr()).replace("￥", ""));
        holder.profit.setText(StringUtils.nullToEmpty(product.getCommissionStr()).replace("￥", ""));
        holder.description.setText(StringUtils.nullToEmpty(product.getGoodsDesc()));

        // Non-drivers get the commission block GONE and the buy label, drivers get it VISIBLE and
        // the share label; both branches set both views because holders are recycled.
        if (!HhMallLoginImp.isDriver()) {
            holder.profitLayout.setVisibility(View.GONE);
            holder.shareButton.setText("立即购买");
        } else {
            holder.profitLayout.setVisibility(View.VISIBLE);
            holder.shareButton.setText("分享赚钱");
        }
        // The listener goes on the card root and captures this row's final product, so the URL
        // opened always matches what the holder currently shows.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(context, H5BrowserActivity.class);
                intent.putExtra("h5_url", product.getBuyUrl());
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        List<Tag> tags = new ArrayList<>();
        // A null tag list is replaced by an empty one, so the loop simply runs zero times.
        for (ProductBean.TagListBean tagListBean : product.getTagList() != null ? product.getTagList() : new ArrayList<ProductBean.TagListBean>()) {
            Tag tag = new Tag(tagListBean.getTagName());
            // Color strings must parse with Color.parseColor, or the bind throws.
            tag.tagTextColor = Color.parseColor(tagListBean.getFontColor());
            tag.tagTextSize = 10;
            tag.radius = 6;
            tag.layoutColor = Color.parseColor(tagListBean.getTagColor());
            tags.add(tag);
        }
        // Hidden first so a recycled row keeps no tag from its previous product; it is shown again
        // only when a tag exists.
        holder.tag.setVisibility(View.GONE);
        if (tags.size() > 0) {
            holder.tag.setText(tags.get(0).text);
            holder.tag.setVisibility(View.VISIBLE);
            // Only tag 0 is shown, and its background must be a GradientDrawable; mutate() gives
            // this view its own drawable state, so recoloring it does not change other views that
            // share the same background.
            holder.tag.setTextColor(tags.get(0).tagTextColor);
            ((GradientDrawable) holder.tag.getBackground().mutate()).setColor(tags.get(0).layoutColor);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Resolves the card's child views once per inflation.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        BFImageView image;
        TextView shareButton;
        TextView saleCount;
        TextView goodsName;
        TextView price;
        TextView profit;
        TextView description;
        TextView tag;
        LinearLayout profitLayout;
        LinearLayout itemRoot;


        private ProductViewHolder(View itemView) {
            super(itemView);
            itemRoot = (LinearLayout) itemView.findViewById(R.id.product_item_root);
            profitLayout = (LinearLayout) itemView.findViewById(R.id.profit_layout);
            image = (BFImageView) itemView.findViewById(R.id.iv_product_img);
            shareButton = (TextView) itemView.findViewById(R.id.home_share_btn);
            saleCount = (TextView) itemView.findViewById(R.id.tv_sale_count);
            goodsName = (TextView) itemView.findViewById(R.id.tv_goodsName);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            profit = (TextView) itemView.findViewById(R.id.tv_profit);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

}
