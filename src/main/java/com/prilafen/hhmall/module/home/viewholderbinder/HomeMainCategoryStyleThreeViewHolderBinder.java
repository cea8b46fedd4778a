/*
 * Binds a section of up to three rounded images, each taken in order from one entry of the item's
 * detail list. An image that has an entry gets its picture and a tap listener. The listener
 * records a tracker event and routes the entry's redirect URL. Images past the end of the list are
 * cleared and lose their listener. Only the context is held, so release() has nothing to free.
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
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.bumptech.glide.Glide;

public class HomeMainCategoryStyleThreeViewHolderBinder implements HomeDynamicItemAdapter.DynamicItemRenderer {
    private Context context;

    public HomeMainCategoryStyleThreeViewHolderBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_main_category_style_three_item_layout;
    }

    @Override
    public void bind(HomeDynamicItemAdapter.DynamicViewHolder holder, final HomeMainCategoryDynamicItemBean bean,
                     int position) {
        // With a null or empty detail list no view is touched, so the images and listeners from a
        // recycled row's earlier bind stay in place.
        if (!CollectionUtils.isEmpty(bean.getDetailList())) {
            ImageView imageView1 = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_three_item_image_1);
            // Loaded through ImageDisplayUtils with a corner value of 4, the same value used for
            // all three images.
            ImageDisplayUtils.loadRoundedImage(context, imageView1,
                    bean.getDetailList().get(0).getImgUrl(), 4);

            imageView1.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AnalyticsTracker.setUserId("102010000100090001");
                    AnalyticsTracker.trackEvent("102010000100090001", "三图模板-点击");

                    // The URL is read from the bean when the image is tapped, not when it is
                    // bound. An empty URL records the event but routes nowhere.
                    String redirectUrl = bean.getDetailList().get(0).getRedirectUrl();
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        PageRouter.route(context, redirectUrl);
                    }
                }
            });

            // The nested size checks decide how many images to fill. Size 1 fills image one and
            // clears two and three; size 2 fills one and two and clears three; size 3 or more
            // fills all three and ignores later entries.
            if (bean.getDetailList().size() > 1) {
                ImageView imageView2 = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_three_item_image_2);
                ImageDisplayUtils.loadRoundedImage(context, imageView2,
                        bean.getDetailList().get(1).getImgUrl(), 4);

                imageView2.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.setUserId("102010000100090002");
                        AnalyticsTracker.trackEvent("102010000100090002", "三图模板-点击");

                        String redirectUrl = bean.getDetailList().get(1).getRedirectUrl();
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            PageRouter.route(context, redirectUrl);
                        }
                    }
                });

                if (bean.getDetailList().size() > 2) {
                    ImageView imageView3 = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_three_item_image_3);
                    ImageDisplayUtils.loadRoundedImage(context, imageView3,
                            bean.getDetailList().get(2).getImgUrl(), 4);

                    imageView3.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            AnalyticsTracker.setUserId("102010000100090003");
                            AnalyticsTracker.trackEvent("102010000100090003", "三图模板-点击");

                            String redirectUrl = bean.getDetailList().get(2).getRedirectUrl();
                            if (!TextUtils.isEmpty(redirectUrl)) {
                                PageRouter.route(context, redirectUrl);
                            }
                        }
                    });
                } else {
                    ImageView imageView3 = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_three_item_image_3);
                    // Clearing through Glide cancels any pending load and empties the view.
                    // Removing the listener makes a tap on the image do nothing.
                    Glide.with(context).clear(imageView3);
                    imageView3.setOnClickListener(null);
                }
            } else {
                ImageView imageView2 = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_three_item_image_2);
                Glide.with(context).clear(imageView2);
                imageView2.setOnClickListener(null);
                ImageView imageView3 = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_three_item_image_3);
                Glide.with(context).clear(imageView3);
                imageView3.setOnClickListener(null);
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
