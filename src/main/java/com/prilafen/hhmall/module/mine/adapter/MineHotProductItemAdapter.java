/*
 * Shows recommended products as a two-column vlayout grid section, and opens a product's buy URL
 * in an in-app H5 browser when its card is tapped. setProducts supplies the list that getItemCount
 * and bindViewHolder read. Each bind loads the image, splits the name over two lines, styles the
 * price with relative text sizes, shows the commission for drivers and fills the tag strip.
 * formatPrice and indexOfDecimalPoint prepare the price strings. An exposure event goes to
 * AnalyticsTracker on each bind and a click event on each tap, both keyed by a base id plus the
 * item position.
 */
package com.prilafen.hhmall.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.MineProductBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.ScreenUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.tag.Tag;
import com.prilafen.hhmall.wiget.tag.TagView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineHotProductItemAdapter extends DelegateAdapter.Adapter {

    private Context context;
    /**
     * Starts empty so getItemCount works before setProducts is called.
     */
    private List<MineProductBean.ListBean> products = new ArrayList<>();

    public MineHotProductItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the passed list object itself, not a copy, and redraws every item.
     */
    public void setProducts(List<MineProductBean.ListBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two equal columns with 6dp gaps, 12dp side padding and a fixed background color;
        // auto-expand is off so a lone item in the last row keeps one column's width.
        GridLayoutHelper two = new GridLayoutHelper(2);
        two.setAutoExpand(false);
        two.setHGap(AppUtils.dpToPx(context, 6));
        two.setVGap(AppUtils.dpToPx(context, 6));
        two.setPadding(AppUtils.dpToPx(context, 12), 0, AppUtils.dpToPx(context, 12), 0);
        two.setBgColor(Color.parseColor("#fff9f9f9"));
        return two;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public MineHotProductItemAdapter.ProductViewHolder createProductViewHolder(ViewGroup parent,
                                                                                   int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout root's params are resolved against it.
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.hh_mine_product_item_layout_v2, parent, false);
        return new MineHotProductItemAdapter.ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from createProductViewHolder, so the cast holds.
        bindViewHolder((MineHotProductItemAdapter.ProductViewHolder) holder, position);
    }

    public void bindViewHolder(MineHotProductItemAdapter.ProductViewHolder holder, final int position) {
        // position indexes products directly, so the list must hold at least getItemCount items.
        final MineProductBean.ListBean product = products.get(position);
        //商品图片
        ImageDisplayUtils.loadRoundedImage(context, holder.productImage, product.getImgPathBig(), 4);
        holder.name.setText(StringUtils.nullToEmpty(product.getGoodsName()));
        // Exposure event sent on every bind, including rebinds while scrolling; its id is the
        // parsed base number plus position, so position 3 gives the base plus 3.
        AnalyticsTracker.trackEventWithLabel("" + (Long.parseLong("102010000500180001") + position), "推荐商品-曝光",product.getScm());
        //最高返程金额
        //判断是否登录
        if (HhMallLoginImp.isDriver() && !TextUtils.isEmpty(product.getCommission())) {
            holder.profitMoneyLayout.setVisibility(View.VISIBLE);
            String profitMoney = context.getString(R.string.product_price_rmb_with_space,
                    formatPrice(product.getCommission()));
            // indexOfDecimalPoint returns 0 when there is no '.', so 0 means a whole amount and
            // only the first character is shrunk to 0.75x; otherwise the characters after the '.'
            // shrink too. For a 5-character string with '.' at index 2, characters 0, 3 and 4
            // shrink.
            int decimalPointIndex = indexOfDecimalPoint(profitMoney);
            if (decimalPointIndex == 0) {
                SpannableString spannable = new SpannableString(profitMoney);
                spannable.setSpan(new RelativeSizeSpan(0.75f), 0,
                        1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.profitMoney.setText(spannable);
            } else {
                SpannableString spannable = new SpannableString(profitMoney);
                spannable.setSpan(new RelativeSizeSpan(0.75f), 0,
                        1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(0.75f), decimalPointIndex + 1,
                        spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.profitMoney.setText(spannable);
            }
        } else {
            holder.profitMoneyLayout.setVisibility(View.GONE);
        }
        //商品价格
        if (!TextUtils.isEmpty(product.getGoodsPrice())) {
            // The first character stays at normal size; the characters from index 1 up to the '.'
            // are enlarged 1.5x and the point and decimals stay normal. For an 8-character string
            // with '.' at index 5, characters 1 to 4 are enlarged.
            String price = context.getString(R.string.product_price_rmb,
                    formatPrice(product.getGoodsPrice()));
            //小数点的索引
            int decimalPointIndex = indexOfDecimalPoint(price);
            // With no '.' found, everything after the first character is enlarged.
            if (decimalPointIndex == 0) {
                SpannableString spannable = new SpannableString(price);
                spannable.setSpan(new RelativeSizeSpan(1.5f), 1,
                        spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.price.setText(spannable);
            } else {
                SpannableString spannable = new SpannableString(price);
                spannable.setSpan(new RelativeSizeSpan(1.5f), 1,
                        decimalPointIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.price.setText(spannable);
            }
        } else {
            // Cleared so a recycled holder shows no old price.
            holder.price.setText("");
        }
        // With no URL, topTagImage is hidden so a recycled holder shows no leftover image.
        if (product.getListUpperImageTwo() != null && !TextUtils.isEmpty(product.getListUpperImageTwo().getImageUrl())) {
            holder.topTagImage.setVisibility(View.VISIBLE);
            ImageDisplayUtils.loadImage(context, holder.topTagImage, product.getListUpperImageTwo().getImageUrl());
        } else {
            holder.topTagImage.setVisibility(View.GONE);
        }
        // A tag bean whose URL is empty is handled the same way as a missing tag bean.
        if(product.getListBeforeTitleTwo() != null && !TextUtils.isEmpty(product.getListBeforeTitleTwo().getImageUrl())){
            if(!TextUtils.isEmpty(product.getListBeforeTitleTwo().getImageUrl())){
                holder.nameTagImage.setVisibility(View.VISIBLE);
                ImageDisplayUtils.loadImage(context, holder.nameTagImage, product.getListBeforeTitleTwo().getImageUrl());
                // Estimates how many characters fit on the first line. The average character width
                // is the name's measured width divided by its length, and maxstr is the available
                // width divided by that average. The available width is half of (screen width
                // minus 32dp), less 38dp here to leave room for the tag image. With 300px
                // available and a 20-character name measuring 400px, maxstr is 15.
                float textSize = holder.name.getTextSize();
                float totalSize = (ScreenUtils.getScreenWidth(context) - AppUtils.dpToPx(context,32))/2 -
                        AppUtils.dpToPx(context,38);
                holder.name.setText(product.getGoodsName());
                String text = holder.name.getText().toString();
                int allTextLength = product.getGoodsName().length();
                // A fresh Paint set to the TextView's pixel text size measures in the same units
                // as totalSize.
                Paint paint = new Paint();
                paint.setTextSize(textSize);
                int maxstr = (int)(totalSize/(paint.measureText(product.getGoodsName())/allTextLength));
                // The first maxstr characters go to name, or the whole name when it fits.
                if (allTextLength > maxstr) {

                    String mytext = product.getGoodsName().substring(0, maxstr);
                    holder.name.setText(mytext);
                } else{
                    String mytext = product.getGoodsName().substring(0, allTextLength);
                    holder.name.setText(mytext);
                }
                // nameBottom is shown only when the name overflows, and then holds the characters
                // from maxstr on; in the example above, the last 5.
                if (allTextLength > maxstr) {
                    holder.nameBottom.setVisibility(View.VISIBLE);
                    String mytext2 = product.getGoodsName().substring(maxstr);
                    holder.nameBottom.setText(mytext2);
                }else {
                    holder.nameBottom.setVisibility(View.GONE);
                }
            }

        } else {
            holder.nameTagImage.setVisibility(View.GONE);
            float textSize = holder.name.getTextSize();
            float totalSize = (ScreenUtils.getScreenWidth(context) - AppUtils.dpToPx(context,32))/2 -
                    AppUtils.dpToPx(context,24);
            int allTextLength = product.getGoodsName().length();
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            int maxstr = (int)(totalSize/(paint.measureText(product.getGoodsName())/allTextLength));
            String mytext = "";
            if (allTextLength > maxstr) {
                mytext = product.getGoodsName().substring(0, maxstr);
            }else{
                mytext = product.getGoodsName().substring(0, allTextLength);
            }
            holder.name.setText(mytext);
            if (allTextLength > maxstr) {
                holder.nameBottom.setVisibility(View.VISIBLE);
                mytext = product.getGoodsName().substring(maxstr);
                holder.nameBottom.setText(mytext);
            } else {
                holder.nameBottom.setVisibility(View.GONE);
            }
        }
        // The listener captures this bind's position and product, so it is set again on every bind
        // to keep taps matched to the current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Analytics,统计
                AnalyticsTracker.setUserId("" + (Long.parseLong("102010000500180001") + position));
                // If put fails, the exception is only printed and the click event is still sent
                // with the JSON built so far.
                JSONObject json = new JSONObject();
                try {
                    json.put("productId", product.getSkuId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.trackEventFull(
                        "" + (Long.parseLong("102010000500180001") + position),
                        2,
                        "推荐商品-点击",
                        0,
                        json.toString(),
                        product.getScm());
                //跳转到商品详情页面
                Intent intent = new Intent(context, H5BrowserActivity.class);
                // The product's buy URL goes to H5BrowserActivity under the h5_url extra.
                intent.putExtra("h5_url", product.getBuyUrl());
                context.startActivity(intent);
            }
        });
        //商品标签
        List<Tag> tags = new ArrayList<>();
        // Every tag gets the same primary-color outline style, with text size 10 and radius 8;
        // only the text differs.
        for (MineProductBean.ListBean.TagListBean tag : product.getTagList()) {
            Tag t = new Tag(tag.getTagName());
            t.tagTextColor = ContextCompat.getColor(context, R.color.colorPrimary);
            t.tagTextSize = 10;
            t.radius = 8;
            t.layoutBorderColor = ContextCompat.getColor(context, R.color.colorPrimary);
            t.layoutColor = ContextCompat.getColor(context, R.color.transparent);
            t.background = ContextCompat.getDrawable(context,R.drawable.product_item_tag_bg_2);
            tags.add(t);
        }
        //左侧标签
        holder.tagView.setVisibility(View.GONE);
        // tagView is hidden first and shown only when there are tags, so a recycled holder shows
        // no earlier product's tags; removeAllTags stops tags piling up across rebinds.
        if (tags.size() > 0) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.removeAllTags();
            holder.tagView.addTags(tags);
        }
        //已经购买人数
        holder.alreadySaleCount.setText(StringUtils.nullToEmpty(product.getSalesCountStr()));
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever CollectionUtils.isEmpty says the list is empty, otherwise its size.
        return CollectionUtils.isEmpty(products) ? 0 : products.size();
    }

    /**
     * Returns the index of the first '.', or 0 when s is empty or has none; callers treat 0 as no
     * point found.
     */
    private int indexOfDecimalPoint(String s) {
        if (TextUtils.isEmpty(s))
            return 0;
        char[] chars = s.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            if ('.' == chars[index])
                return index;
        }
        return 0;
    }

    /**
     * Drops a zero fraction: "12.0" parses to 12.0, equals its int cast 12 and returns "12", while
     * "12.50" returns "12.5". Input that Float.parseFloat rejects is returned unchanged.
     */
    private String formatPrice(String originalPrice) {
        try {
            float price = Float.parseFloat(originalPrice);
            int pi = (int) price;
            if (price == pi)
                return pi + "";
            else
                return price + "";
        } catch (Exception e) {
            return originalPrice;
        }
    }

    /**
     * Looks up the item layout's views once per holder so binding needs no findViewById calls.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        ImageView topTagImage;
        ImageView nameTagImage;


        TextView profitMoney;  //返利金额
        LinearLayout profitMoneyLayout; //返利金额布局，控制显示隐藏
        TextView bannerName;
        TextView bannerPrice;
        TextView bannerOldPrice;
        TextView bannerViewDetail;

        TagView tagView;  //标签
        TextView alreadySaleCount; //已经购买人数
        TextView name; //商品名字
        TextView nameBottom; //商品名字
        TextView desc;  //商品描述
        TextView price;  //商品价格


        TextView profit;  //佣金
        ImageView earnIcon;

        ProductViewHolder(View itemView) {
            super(itemView);
           productImage = itemView.findViewById(R.id.home_product_item_image);
           topTagImage = itemView.findViewById(R.id.mine_top_tag);
           nameTagImage = itemView.findViewById(R.id.home_product_item_name_tag);
           profitMoney = itemView.findViewById(R.id.home_product_item_profit_money);
           profitMoneyLayout = itemView.findViewById(R.id.home_product_item_profit_money_layout);
           bannerName = itemView.findViewById(R.id.home_product_item_in_banner_name);
           bannerPrice = itemView.findViewById(R.id.home_product_item_in_banner_price);
           bannerOldPrice = itemView.findViewById(R.id.home_product_item_in_banner_old_price);
           bannerViewDetail = itemView.findViewById(R.id.home_product_item_in_banner_view_detail);
           tagView = itemView.findViewById(R.id.home_product_item_tag);
           alreadySaleCount = itemView.findViewById(R.id.home_product_item_already_sale_count);
           name = itemView.findViewById(R.id.home_product_item_name);
           nameBottom = itemView.findViewById(R.id.home_product_item_name_bottom);
           desc = itemView.findViewById(R.id.home_product_item_desc);
           price = itemView.findViewById(R.id.home_product_item_price);
           profit = itemView.findViewById(R.id.home_product_item_profit);
           earnIcon = itemView.findViewById(R.id.home_product_item_earn_icon);
        }
    }
}
