/*
 * Binds a two-image section whose pictures come from the first two entries of the item's detail
 * list. The images are loaded through Glide with rounded corners and a placeholder. Each filled
 * image gets a tap listener that records a tracker event and routes the entry's redirect URL. The
 * second image is reset at the start of every bind, so an item with one entry does not show a
 * previous item's second picture.
 */
package com.prilafen.hhmall.module.home.viewholderbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.HomeMainCategoryDynamicItemBean;
import com.prilafen.hhmall.module.home.adapter.HomeDynamicItemAdapter;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.transformation.RoundTransform;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class HomeMainCategoryStyleTwoViewHolderBinder implements HomeDynamicItemAdapter.DynamicItemRenderer {
    private Context context;

    public HomeMainCategoryStyleTwoViewHolderBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_main_category_style_two_item_layout;
    }

    @Override
    public void bind(HomeDynamicItemAdapter.DynamicViewHolder holder, final HomeMainCategoryDynamicItemBean bean,
                     int position) {
        // One options object serves both loads: a RoundTransform with value 4, and
        // img_placeholder1 shown while loading and when a load fails.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundTransform(context, 4))
                .placeholder(R.drawable.img_placeholder1)
                .error(R.drawable.img_placeholder1);

        ImageView secondImage = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_two_item_image_2);
        // Reset before the size checks. With two or more entries the image is loaded again below;
        // with one entry or none it stays empty and does not respond to taps.
        Glide.with(context).clear(secondImage);
        secondImage.setOnClickListener(null);

        // A null or empty list leaves the first image as the recycled row left it.
        if (!CollectionUtils.isEmpty(bean.getDetailList())) {
            ImageView imageView1 = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_two_item_image_1);
            Glide.with(context)
                    .load(bean.getDetailList().get(0).getImgUrl())
                    .apply(requestOptions)
                    .into(imageView1);

            imageView1.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AnalyticsTracker.setUserId("102010000100080001");
                    AnalyticsTracker.trackEvent("102010000100080001", "双图模板-点击");

                    // Read from the bean at tap time. An empty URL still records the event but
                    // routes nowhere.
                    String redirectUrl = bean.getDetailList().get(0).getRedirectUrl();
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        PageRouter.route(context, redirectUrl);
                    }
                }
            });

            // Entries after the second are ignored.
            if (bean.getDetailList().size() > 1) {
                ImageView imageView2 = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_two_item_image_2);
                Glide.with(context)
                        .load(bean.getDetailList().get(1).getImgUrl())
                        .apply(requestOptions)
                        .into(imageView2);

                imageView2.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.setUserId("102010000100080002");
                        AnalyticsTracker.trackEvent("102010000100080002", "双图模板-点击");

                        String redirectUrl = bean.getDetailList().get(1).getRedirectUrl();
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            PageRouter.route(context, redirectUrl);
                        }
                    }
                });
            }
        }
    }

    /**
     * Nothing to free: no timers and no per-position state are kept.
     */
    @Override
    public void release() {
    }
}
