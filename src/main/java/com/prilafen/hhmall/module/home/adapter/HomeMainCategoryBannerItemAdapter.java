package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.BasePagerAdapter;
import com.prilafen.hhmall.model.BannerBean;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.wiget.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner carousel at the top of a category page, one row or none; a tap on a banner routes
 * to its redirect URL.
 */
public class HomeMainCategoryBannerItemAdapter extends DelegateAdapter.Adapter<HomeMainCategoryBannerItemAdapter.BannerViewHolder> {

    private final Context context;
    private final List<BannerBean> banners = new ArrayList<>();

    public HomeMainCategoryBannerItemAdapter(Context context) {
        this.context = context;
    }

    public void setBanners(List<BannerBean> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.home_main_category_banner_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        final List<BannerBean> shown = new ArrayList<>(banners);
        BasePagerAdapter pagerAdapter = new BasePagerAdapter(shown.size()) {
            @Override
            public Object instantiateItem(ViewGroup container, final int index) {
                BFImageView imageView = (BFImageView) LayoutInflater.from(context)
                        .inflate(R.layout.bf_image_view, container, false);
                imageView.setImageURL(shown.get(index).imgUrl);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mVPItemOnClickListener != null) {
                            mVPItemOnClickListener.onItemClick(v, index);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }
        };
        pagerAdapter.setOnItemClickListener(new BasePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                String redirectUrl = shown.get(index).redirectUrl;
                if (!TextUtils.isEmpty(redirectUrl)) {
                    PageRouter.route(context, redirectUrl);
                }
            }
        });
        holder.viewPager.setAdapter(pagerAdapter);
        holder.viewPager.setAutoScroll(3000);
    }

    @Override
    public int getItemCount() {
        return banners.isEmpty() ? 0 : 1;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        final UltraViewPager viewPager;

        BannerViewHolder(View itemView) {
            super(itemView);
            viewPager = (UltraViewPager) itemView.findViewById(R.id.home_main_category_banner);
        }
    }
}
