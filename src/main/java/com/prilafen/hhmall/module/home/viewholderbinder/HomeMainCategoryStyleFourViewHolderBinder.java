/*
 * Binds the four-image style of a home category entry. Up to four ImageViews in holder.itemView
 * get a rounded image and a tap handler, taken from the first four entries of the item's detail
 * list. Nested size checks stop at the list's length. With two entries, only slots 1 and 2 are
 * bound, and slots 3 and 4 are left as they were. A tap records an analytics event keyed to its
 * slot and then routes to the entry's redirect URL when that URL is non-empty.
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

/**
 * 四图模式
 */
public class HomeMainCategoryStyleFourViewHolderBinder implements HomeDynamicItemAdapter.DynamicItemRenderer {
    /**
     * Context kept from construction; image loading and routing in the handlers both use it.
     */
    private Context context;

    public HomeMainCategoryStyleFourViewHolderBinder (Context context) {
        this.context = context;
    }

    /**
     * Does nothing when CollectionUtils.isEmpty reports the detail list empty; otherwise slot 1 is
     * bound from entry 0 before any size check.
     */
    @Override
    public void bind(HomeDynamicItemAdapter.DynamicViewHolder holder, final HomeMainCategoryDynamicItemBean item, int position) {
        if (!CollectionUtils.isEmpty(item.getDetailList())) {
            ImageView image1View = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_four_item_image_1);
            // The value 4 is passed as the rounding argument here and in every other slot.
            ImageDisplayUtils.loadRoundedImage(
                    context,
                    image1View,
                    item.getDetailList().get(0).getImgUrl(),
                    4
            );
            // The detail list is fetched again inside the handler when tapped, so the entry routed
            // to is whatever sits at index 0 then.
            image1View.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The fixed id differs per slot and is sent both as user id and as event id,
                    // with the four-image click label.
                    AnalyticsTracker.setUserId("102010000100100001");
                    AnalyticsTracker.trackEvent("102010000100100001", "四图模板-点击");

                    String redirectUrl = item.getDetailList().get(0).getRedirectUrl();
                    // Without a redirect URL the tap is still tracked, but no page opens.
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        PageRouter.route(context, redirectUrl);
                    }
                }
            });
            // Each nested check guards the next index, so get(1), get(2) and get(3) are only
            // called when the size exceeds that index.
            if (item.getDetailList().size() > 1) {
                ImageView image2View = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_four_item_image_2);
                ImageDisplayUtils.loadRoundedImage(
                        context,
                        image2View,
                        item.getDetailList().get(1).getImgUrl(),
                        4
                );
                image2View.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.setUserId("102010000100100002");
                        AnalyticsTracker.trackEvent("102010000100100002", "四图模板-点击");

                        String redirectUrl = item.getDetailList().get(1).getRedirectUrl();
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            PageRouter.route(context, redirectUrl);
                        }
                    }
                });
                if (item.getDetailList().size() > 2) {
                    ImageView image3View = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_four_item_image_3);
                    ImageDisplayUtils.loadRoundedImage(
                            context,
                            image3View,
                            item.getDetailList().get(2).getImgUrl(),
                            4
                    );
                    image3View.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            AnalyticsTracker.setUserId("102010000100100003");
                            AnalyticsTracker.trackEvent("102010000100100003", "四图模板-点击");

                            String redirectUrl = item.getDetailList().get(2).getRedirectUrl();
                            if (!TextUtils.isEmpty(redirectUrl)) {
                                PageRouter.route(context, redirectUrl);
                            }
                        }
                    });
                    // Deepest level: only a list of four or more entries reaches here, and any
                    // entries past index 3 are not displayed.
                    if (item.getDetailList().size() > 3) {
                        ImageView image4View = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_four_item_image_4);
                        ImageDisplayUtils.loadRoundedImage(
                                context,
                                image4View,
                                item.getDetailList().get(3).getImgUrl(),
                                4
                        );
                        image4View.setOnClickListener(new OnNoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                AnalyticsTracker.setUserId("102010000100100004");
                                AnalyticsTracker.trackEvent("102010000100100004", "四图模板-点击");

                                String redirectUrl = item.getDetailList().get(3).getRedirectUrl();
                                if (!TextUtils.isEmpty(redirectUrl)) {
                                    PageRouter.route(context, redirectUrl);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Layout for this style; bind looks up its four image ids inside holder.itemView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.home_main_category_style_four_item_layout;
    }

    /**
     * Nothing is held beyond the context, so there is nothing to clear.
     */
    @Override
    public void release() {

    }
}
