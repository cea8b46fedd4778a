/*
 * Binds the five-image style of a home category entry: up to five ImageViews in holder.itemView
 * are filled from the first five entries of the item's detail list, each with a rounded image and
 * a tap handler. The nested size checks bind slot n only when the list holds at least n entries. A
 * list of three fills slots 1 to 3, and this call leaves slots 4 and 5 as they were. Each tap
 * records an analytics event keyed to its slot. If the tapped entry has a non-empty redirect URL,
 * the handler then passes it to PageRouter with the stored context.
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
 * 五图模式
 */
public class HomeMainCategoryStyleFiveViewHolderBinder implements HomeDynamicItemAdapter.DynamicItemRenderer {
    /**
     * Context from the constructor, used for image loading and by every tap handler for routing.
     */
    private Context context;

    public HomeMainCategoryStyleFiveViewHolderBinder (Context context) {
        this.context = context;
    }

    /**
     * Returns without touching any view when CollectionUtils.isEmpty reports the detail list
     * empty. Otherwise slot 1 is always bound, and the nested checks below decide how many further
     * slots follow.
     */
    @Override
    public void bind(HomeDynamicItemAdapter.DynamicViewHolder holder, final HomeMainCategoryDynamicItemBean item, int position) {
        if (!CollectionUtils.isEmpty(item.getDetailList())) {
            ImageView image1View = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_five_item_image_1);
            // Loads the first entry's image URL into slot 1, passing 4 as the rounding argument;
            // every slot uses the same value.
            ImageDisplayUtils.loadRoundedImage(
                    context,
                    image1View,
                    item.getDetailList().get(0).getImgUrl(),
                    4
            );
            // The handler captures item, not the entry, so the detail list and entry 0 are read
            // again at tap time rather than at bind time.
            image1View.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Each slot sends its own fixed id, used both as user id and as event id,
                    // together with the shared five-image click label.
                    AnalyticsTracker.setUserId("102010000100110001");
                    AnalyticsTracker.trackEvent("102010000100110001", "五图模板-点击");
                    String redirectUrl = item.getDetailList().get(0).getRedirectUrl();
                    // An empty or null URL still records the event but opens nothing.
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        PageRouter.route(context, redirectUrl);
                    }
                }
            });
            // Guards index 1. Each deeper level repeats this pattern with the next index, so
            // get(i) is only reached when the size exceeds i.
            if (item.getDetailList().size() > 1) {
                ImageView image2View = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_five_item_image_2);
                ImageDisplayUtils.loadRoundedImage(
                        context,
                        image2View,
                        item.getDetailList().get(1).getImgUrl(),
                        4
                );
                image2View.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.setUserId("102010000100110002");
                        AnalyticsTracker.trackEvent("102010000100110002", "五图模板-点击");
                        String redirectUrl = item.getDetailList().get(1).getRedirectUrl();
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            PageRouter.route(context, redirectUrl);
                        }
                    }
                });
                // Reached only with three or more entries; entry 2 goes to the third image id.
                if (item.getDetailList().size() > 2) {
                    ImageView image3View = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_five_item_image_3);
                    ImageDisplayUtils.loadRoundedImage(
                            context,
                            image3View,
                            item.getDetailList().get(2).getImgUrl(),
                            4
                    );
                    image3View.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            AnalyticsTracker.setUserId("102010000100110003");
                            AnalyticsTracker.trackEvent("102010000100110003", "五图模板-点击");
                            String redirectUrl = item.getDetailList().get(2).getRedirectUrl();
                            if (!TextUtils.isEmpty(redirectUrl)) {
                                PageRouter.route(context, redirectUrl);
                            }
                        }
                    });
                    // Reached only with four or more entries; entry 3 goes to the fourth image id.
                    if (item.getDetailList().size() > 3) {
                        ImageView image4View = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_five_item_image_4);
                        ImageDisplayUtils.loadRoundedImage(
                                context,
                                image4View,
                                item.getDetailList().get(3).getImgUrl(),
                                4
                        );
                        image4View.setOnClickListener(new OnNoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                AnalyticsTracker.setUserId("102010000100110004");
                                AnalyticsTracker.trackEvent("102010000100110004", "五图模板-点击");
                                String redirectUrl = item.getDetailList().get(3).getRedirectUrl();
                                if (!TextUtils.isEmpty(redirectUrl)) {
                                    PageRouter.route(context, redirectUrl);
                                }
                            }
                        });
                        // Innermost level: only a list of five or more entries gets here, and
                        // entries past index 4 are never shown by this binder.
                        if (item.getDetailList().size() > 4) {
                            ImageView image5View = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_five_item_image_5);
                            ImageDisplayUtils.loadRoundedImage(
                                    context,
                                    image5View,
                                    item.getDetailList().get(4).getImgUrl(),
                                    4
                            );
                            image5View.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    AnalyticsTracker.setUserId("102010000100110005");
                                    AnalyticsTracker.trackEvent("102010000100110005", "五图模板-点击");
                                    String redirectUrl = item.getDetailList().get(4).getRedirectUrl();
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
    }

    /**
     * Layout resource for this style; bind expects holder.itemView to contain the five image ids
     * named for it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.home_main_category_style_five_item_layout;
    }

    /**
     * Nothing to free: the binder holds only the context and keeps no state of its own outside the
     * views.
     */
    @Override
    public void release() {

    }
}
