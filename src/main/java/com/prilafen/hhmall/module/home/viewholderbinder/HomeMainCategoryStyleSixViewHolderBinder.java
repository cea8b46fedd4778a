/*
 * Binds a product-template section: a title, a subtitle, an optional "more" button, one large
 * image from the first detail entry, and up to three product cards filled from the first three
 * products. Each card shows an image, a commission label for driver logins, a name, a price and a
 * struck-through suggested price. Tapping a card records a tracker event and opens
 * H5BrowserActivity with that product's buy URL. Each bind rewrites or hides the views for its
 * item, and no state is kept between binds, so release() has nothing to do.
 */
package com.prilafen.hhmall.module.home.viewholderbinder;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.HomeMainCategoryDynamicItemBean;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.module.home.adapter.HomeDynamicItemAdapter;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.bumptech.glide.Glide;

public class HomeMainCategoryStyleSixViewHolderBinder implements HomeDynamicItemAdapter.DynamicItemRenderer {
    private Context context;

    public HomeMainCategoryStyleSixViewHolderBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_main_category_style_six_item_layout;
    }

    @Override
    public void bind(HomeDynamicItemAdapter.DynamicViewHolder holder, final HomeMainCategoryDynamicItemBean bean,
                     int position) {
        // Views are looked up by id on every bind rather than cached in the holder. The ids for
        // the three cards differ only in their product number.
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_main_title);
        TextView subTitleView = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_sub_title);
        TextView moreButton = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_more_button);
        ImageView mainImage = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_main_image);
        LinearLayout product1Area = (LinearLayout) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_1_area);
        ImageView product1Image = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_1_image);
        RelativeLayout product1EarnArea = (RelativeLayout) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_1_eran_area);
        TextView product1EarnMoney = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_1_eran_money);
        TextView product1Name = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_1_name);
        TextView product1Price = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_1_price);
        TextView product1OldPrice = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_1_old_price);
        LinearLayout product2Area = (LinearLayout) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_2_area);
        ImageView product2Image = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_2_image);
        RelativeLayout product2EarnArea = (RelativeLayout) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_2_eran_area);
        TextView product2EarnMoney = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_2_eran_money);
        TextView product2Name = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_2_name);
        TextView product2Price = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_2_price);
        TextView product2OldPrice = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_2_old_price);
        LinearLayout product3Area = (LinearLayout) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_3_area);
        ImageView product3Image = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_3_image);
        RelativeLayout product3EarnArea = (RelativeLayout) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_3_eran_area);
        TextView product3EarnMoney = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_3_eran_money);
        TextView product3Name = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_3_name);
        TextView product3Price = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_3_price);
        TextView product3OldPrice = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_six_item_product_3_old_price);

        titleView.setText(StringUtils.nullToEmpty(bean.getTitle()));
        subTitleView.setText(StringUtils.nullToEmpty(bean.getSubTitle()));

        // The button is shown only for a non-empty URL, and a tap routes that URL through
        // PageRouter. OnNoDoubleClickListener is the click type used for every tappable view in
        // this section.
        final String moreRedirectUrl = bean.getMoreRedirectUrl();
        if (!TextUtils.isEmpty(moreRedirectUrl)) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    PageRouter.route(context, moreRedirectUrl);
                }
            });
        } else {
            moreButton.setVisibility(View.GONE);
        }

        // Only the first detail entry is used and later entries are ignored. When the list is null
        // or empty, the main image and its click listener are cleared.
        if (!CollectionUtils.isEmpty(bean.getDetailList())) {
            final HomeMainCategoryDynamicItemBean.DetailInfo info = bean.getDetailList().get(0);
            ImageDisplayUtils.loadImage(context, mainImage, info.getImgUrl());
            // A tap sends a tracker user id and an event that use the same code. It then routes
            // only when the entry's redirect URL is non-empty, so an empty URL still records the
            // event.
            mainImage.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // 埋点
                    AnalyticsTracker.setUserId("102010000100130000");
                    AnalyticsTracker.trackEvent("102010000100130000", "商品模板-点击");

                    String redirectUrl = info.getRedirectUrl();
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        PageRouter.route(context, redirectUrl);
                    }
                }
            });
        } else {
            // Glide's clear cancels any pending load into the view and empties it, so a recycled
            // row does not show the previous item's picture. The tap listener is removed along
            // with it.
            Glide.with(context).clear(mainImage);
            mainImage.setOnClickListener(null);
        }

        // A null or empty product list hides all three cards. Otherwise card one is always shown,
        // and cards two and three are hidden when the list is not long enough.
        if (!CollectionUtils.isEmpty(bean.getProducts())) {
            product1Area.setVisibility(View.VISIBLE);

            // product1
            final ProductBean product1 = bean.getProducts().get(0);

            // 图片
            ImageDisplayUtils.loadImage(context, product1Image, product1.getImgPathBig());
            // 标签
            if (HhMallLoginImp.isDriver() && !TextUtils.isEmpty(product1.getCommission())) {
                // The label needs both a driver login and a non-empty commission. Otherwise the
                // whole label area is hidden, and its old text stays in place but is not visible.
                product1EarnArea.setVisibility(View.VISIBLE);
                // The commission string is shown exactly as given, without the price format used
                // for the two price fields.
                product1EarnMoney.setText(product1.getCommission());
            } else {
                product1EarnArea.setVisibility(View.GONE);
            }
            // 名称
            product1Name.setText(StringUtils.nullToEmpty(product1.getSubName()));
            // 价格
            if (!TextUtils.isEmpty(product1.getGoodsPrice())) {
                // The text comes from the product_price_rmb format with the price string as its
                // argument. An empty price sets empty text, so a recycled card drops the previous
                // item's price.
                product1Price.setText(context.getString(R.string.product_price_rmb, product1.getGoodsPrice()));
            } else {
                product1Price.setText("");
            }
            // 原价
            if (!TextUtils.isEmpty(product1.getSuggestPrice())) {
                // The strikethrough span runs from index 0 to the full length of the formatted
                // text, so the format's own characters are struck along with the number.
                String priceText = context.getString(R.string.product_price_rmb, product1.getSuggestPrice());
                SpannableString spannablePrice = new SpannableString(priceText);
                spannablePrice.setSpan(new StrikethroughSpan(), 0, spannablePrice.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                product1OldPrice.setText(spannablePrice);
            } else {
                // An empty suggested price clears the field, so no struck-through text from an
                // earlier item remains.
                product1OldPrice.setText("");
            }

            // A tap records this card's own event code, then starts H5BrowserActivity with the buy
            // URL under the "h5_url" extra. The product is captured as a final local, so each card
            // opens the product it was bound with.
            product1Area.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AnalyticsTracker.trackEvent("102010000100130001", "商品模板-点击");
                    Intent intent = new Intent(context, H5BrowserActivity.class);
                    intent.putExtra("h5_url", product1.getBuyUrl());
                    context.startActivity(intent);
                }
            });

            // product2
            if (bean.getProducts().size() > 1) {
                // Cards two and three repeat card one's steps for list indexes 1 and 2, each with
                // its own event code. Card three is checked only inside card two's branch, because
                // a list with a third item also has a second.
                product2Area.setVisibility(View.VISIBLE);

                final ProductBean product2 = bean.getProducts().get(1);

                // 图片
                ImageDisplayUtils.loadImage(context, product2Image, product2.getImgPathBig());
                // 标签
                if (HhMallLoginImp.isDriver() && !TextUtils.isEmpty(product2.getCommission())) {
                    product2EarnArea.setVisibility(View.VISIBLE);
                    product2EarnMoney.setText(product2.getCommission());
                } else {
                    product2EarnArea.setVisibility(View.GONE);
                }
                // 名称
                product2Name.setText(StringUtils.nullToEmpty(product2.getSubName()));
                // 价格
                if (!TextUtils.isEmpty(product2.getGoodsPrice())) {
                    product2Price.setText(context.getString(R.string.product_price_rmb, product2.getGoodsPrice()));
                } else {
                    product2Price.setText("");
                }
                // 原价
                if (!TextUtils.isEmpty(product2.getSuggestPrice())) {
                    String priceText = context.getString(R.string.product_price_rmb, product2.getSuggestPrice());
                    SpannableString spannablePrice = new SpannableString(priceText);
                    spannablePrice.setSpan(new StrikethroughSpan(), 0, spannablePrice.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    product2OldPrice.setText(spannablePrice);
                } else {
                    product2OldPrice.setText("");
                }

                product2Area.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.trackEvent("102010000100130002", "商品模板-点击");
                        Intent intent = new Intent(context, H5BrowserActivity.class);
                        intent.putExtra("h5_url", product2.getBuyUrl());
                        context.startActivity(intent);
                    }
                });

                // product3
                if (bean.getProducts().size() > 2) {
                    // Reached only with three or more products. Products after the third are not
                    // shown anywhere.
                    product3Area.setVisibility(View.VISIBLE);

                    final ProductBean product3 = bean.getProducts().get(2);

                    // 图片
                    ImageDisplayUtils.loadImage(context, product3Image, product3.getImgPathBig());
                    // 标签
                    if (HhMallLoginImp.isDriver() && !TextUtils.isEmpty(product3.getCommission())) {
                        product3EarnArea.setVisibility(View.VISIBLE);
                        product3EarnMoney.setText(product3.getCommission());
                    } else {
                        product3EarnArea.setVisibility(View.GONE);
                    }
                    // 名称
                    product3Name.setText(StringUtils.nullToEmpty(product3.getSubName()));
                    // 价格
                    if (!TextUtils.isEmpty(product3.getGoodsPrice())) {
                        product3Price.setText(context.getString(R.string.product_price_rmb, product3.getGoodsPrice()));
                    } else {
                        product3Price.setText("");
                    }
                    // 原价
                    if (!TextUtils.isEmpty(product3.getSuggestPrice())) {
                        String priceText = context.getString(R.string.product_price_rmb, product3.getSuggestPrice());
                        SpannableString spannablePrice = new SpannableString(priceText);
                        spannablePrice.setSpan(new StrikethroughSpan(), 0, spannablePrice.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        product3OldPrice.setText(spannablePrice);
                    } else {
                        product3OldPrice.setText("");
                    }

                    product3Area.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            AnalyticsTracker.trackEvent("102010000100130003", "商品模板-点击");
                            Intent intent = new Intent(context, H5BrowserActivity.class);
                            intent.putExtra("h5_url", product3.getBuyUrl());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Exactly two products: card three is hidden and keeps its earlier content out
                    // of sight.
                    product3Area.setVisibility(View.GONE);
                }
            } else {
                // Exactly one product: both later cards are hidden.
                product2Area.setVisibility(View.GONE);
                product3Area.setVisibility(View.GONE);
            }
        } else {
            // A null or empty product list hides every card, while the title, the button and the
            // main image above are still bound.
            product1Area.setVisibility(View.GONE);
            product2Area.setVisibility(View.GONE);
            product3Area.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to free: this binder keeps no timers and no per-position state.
     */
    @Override
    public void release() {
    }
}
