/*
 * Binds the single-image style of a home category entry. The first detail entry's image is loaded
 * rounded into one ImageView, and a tap on it records an analytics event. When that entry's
 * redirect URL is non-empty, the tap also routes to it through PageRouter.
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
 * 单图模式
 */
public class HomeMainCategoryStyleOneViewHolderBinder implements HomeDynamicItemAdapter.DynamicItemRenderer {

    /**
     * Context used to load the image and to route from the tap handler.
     */
    private Context context;
    public HomeMainCategoryStyleOneViewHolderBinder(Context context) {
        this.context = context;
    }

    /**
     * Binds nothing when CollectionUtils.isEmpty reports the detail list empty; entries after
     * index 0 are ignored.
     */
    @Override
    public void bind(HomeDynamicItemAdapter.DynamicViewHolder holder, final HomeMainCategoryDynamicItemBean item, int position) {
        if (!CollectionUtils.isEmpty(item.getDetailList())) {
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.home_main_category_style_one_item_image);
            // The value 4 is passed as the rounding argument.
            ImageDisplayUtils.loadRoundedImage(
                    context,
                    imageView,
                    item.getDetailList().get(0).getImgUrl(),
                    4
            );
            imageView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Only the event is recorded here, with the single-image click label; the
                    // redirect entry is read from the list again at tap time.
                    AnalyticsTracker.trackEvent("102010000100070000", "单图模板-点击");
                    String redirectUrl = item.getDetailList().get(0).getRedirectUrl();
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        PageRouter.route(context, redirectUrl);
                    }
                }
            });
        }
    }

    /**
     * Layout for this style; bind expects its single image id in holder.itemView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.home_main_category_style_one_item_layout;
    }

    @Override
    public void release() {

    }
}
