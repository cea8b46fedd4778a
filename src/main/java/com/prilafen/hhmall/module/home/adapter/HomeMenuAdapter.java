/*
 * Shows a grid of menu icons, each a banner with an image, a title and a redirect link, in a
 * RecyclerView. setBanners first reorders the incoming list through arrangeBanners, then stores it
 * and refreshes, so adapter positions refer to the reordered list and not to the caller's order.
 * Each cell is a fifth of the screen wide. A click routes to the banner's link and records
 * analytics keyed by the adapter position.
 */
package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.model.BannerBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MenuIconHolder> {

    /**
     * Holds the reordered list. It is null until the first setBanners call and never null after
     * it, because arrangeBanners returns an empty list for null or empty input.
     */
    private List<BannerBean> banners;
    private Context context;

    HomeMenuAdapter(Context context) {
        this.context = context;
    }

    public void setBanners(List<BannerBean> banners) {
        // The grid is taken as 2 rows of 5, and these two values drive the index mapping in
        // arrangeBanners.
        this.banners = arrangeBanners(banners, 2, 5);
        notifyDataSetChanged();
    }

    // 按列重排图标，使其在多行网格中纵向排列
    private List<BannerBean> arrangeBanners(List<BannerBean> banners, int row, int column) {
        List<BannerBean> arranged = new ArrayList<>();
        if(!CollectionUtils.isEmpty(banners)) {
            final int size = banners.size();
            // Positions from row*column (10) on are copied in their original order. Below that,
            // when size exceeds (column-1)*row (8), index i takes item i/row + (i%row)*column. For
            // ten items the order is 0,5,1,6,2,7,3,8,4,9, pairing each of the first five with the
            // item five places later. For nine items it ends ...,3,8,4, so every index stays below
            // size.
            for(int i = 0; i < banners.size(); i++) {
                if(i >= row * column) {
                    arranged.add(banners.get(i));
                } else if(size > (column - 1) * row) {
                    arranged.add( banners.get( i / row + i % row * column));
                } else {
                    // With fewer items the stride is half the size, rounded up. For six items, k is 3 and the
                    // order is 0,3,1,4,2,5.
                    int k = (size + row - 1) / row;
                    arranged.add(banners.get( i / row + i % row * k));
                }
            }
        }
        return arranged;
    }

    @NonNull
    @Override
    public MenuIconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.home_menu_icon_item_layout, parent, false);
        // Fixes each cell to a fifth of the screen width, whatever the parent's size.
        v.getLayoutParams().width = AppUtils.getScreenWidth(context) / 5;
        return new MenuIconHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuIconHolder holder, final int position) {
        final BannerBean bannerBean = banners.get(position);
        ImageDisplayUtils.loadCroppedImage(context, holder.icon, bannerBean.imgUrl);
        holder.title.setText(bannerBean.title);

        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A banner with an empty or null redirect URL does nothing on click: no routing
                // and no analytics.
                String url = bannerBean.redirectUrl;
                if(!TextUtils.isEmpty(url)) {
                    PageRouter.route(context, url);
                    // The analytics id is a fixed base number plus the adapter position, so it
                    // follows the reordered list and not the caller's original order.
                    AnalyticsTracker.setUserId(Long.parseLong("102010000100050001") + position + "");
                    AnalyticsTracker.trackEvent(Long.parseLong("102010000100050001") + position + "", "ICON-点击");

                    // Only the URLs listed here report an extra click code; any other URL reports
                    // none.
                    switch (url){
                        case "hhmall://hybrid/page/invitemembers":
                            StatEventHelper.trackClickEvent("0010001001");
                            break;
                        case "hhmall://hybrid/page/allgoods":
                            StatEventHelper.trackClickEvent("0010001002");
                            break;
                        case "hhmall://hybrid/page/populargoods":
                            StatEventHelper.trackClickEvent("0010001003");
                            break;
                        case "https://staging.mall.example/smmwww.baidu.com":
                            StatEventHelper.trackClickEvent("0010001004");
                            break;
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero before the first setBanners call, while banners is still null.
        return CollectionUtils.isEmpty(banners)? 0 : banners.size();
    }

    static class MenuIconHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        MenuIconHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.home_menu_icon_item_image);
            title = (TextView) itemView.findViewById(R.id.home_menu_icon_item_title);
        }
    }

}
