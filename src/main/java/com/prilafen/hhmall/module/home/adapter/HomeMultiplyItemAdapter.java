/*
 * Shows one home-page block of three images, placed by vlayout's OnePlusNLayoutHelper. The image
 * sizes are worked out once per created holder: the left image is scaled from screen width, and
 * the center and right images split its height between them. setBanners stores the list and
 * refreshes. onBindViewHolder then loads the first three banners into the images and attaches
 * click listeners. Each listener opens that banner's redirect URL in H5BrowserActivity. With fewer
 * than three banners, the holder's click listeners are removed and no images are set.
 */
package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.model.BannerBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ScreenUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.util.List;

/**
 * 首页一拖三
 */
public class HomeMultiplyItemAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {
    private Context context;
    /**
     * Only indexes 0 to 2 are read, so any further banners are ignored.
     */
    private List<BannerBean> banners;

    public HomeMultiplyItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new OnePlusNLayoutHelper();
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_home_multiply_item_layout, parent, false);
        final HomeItemViewHolder viewHolder = new HomeItemViewHolder(view);

        //动态设置image的宽高
        int resWidth = ScreenUtils.getScreenWidth(HhMallApplication.getInstance().getApplicationContext());
        // Scales a 173-wide slot of a 375-wide design to the screen. A 1080 px screen gives 1080 /
        // 375 * 173 = 498.24, truncated to 498.
        int imageWidth = (int) (resWidth / 375f * 173);
        ViewGroup.LayoutParams leftLayoutParams = viewHolder.leftImage.getLayoutParams();
        leftLayoutParams.width = imageWidth;
        // Keeps a 173:200 aspect ratio. With width 498, the height is 498 / 173 * 200 = 575.7,
        // truncated to 575.
        leftLayoutParams.height = (int) ((float) leftLayoutParams.width / 173f * 200f);

        ViewGroup.LayoutParams centerLayoutParams = viewHolder.centerImage.getLayoutParams();
        // Integer halving, so 575 becomes 287.
        centerLayoutParams.height = leftLayoutParams.height / 2;

        ViewGroup.LayoutParams rightLayoutParams = viewHolder.rightImage.getLayoutParams();
        // The right image takes what is left minus 1, so 575 - 287 - 1 = 287.
        rightLayoutParams.height = leftLayoutParams.height - centerLayoutParams.height - 1;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeItemViewHolder viewHolder = (HomeItemViewHolder) holder;

        //validate null
        if (!CollectionUtils.isEmpty(banners) && 3 <= banners.size()) {
            viewHolder.leftImage.setImageURL(banners.get(0).imgUrl);
        } else {
            viewHolder.leftImage.setOnClickListener(null);
            viewHolder.centerImage.setOnClickListener(null);
            viewHolder.rightImage.setOnClickListener(null);
            return;
        }
        // Past the first check the list already holds three entries, so this branch and the next
        // set the center and right images.
        if (3 <= banners.size()) {
            viewHolder.centerImage.setImageURL(banners.get(1).imgUrl);
        } else {
            return;
        }

        if (3 <= banners.size()) {
            viewHolder.rightImage.setImageURL(banners.get(2).imgUrl);
        } else {
            return;
        }

        // The listeners read the banners field when clicked, so they use whatever list setBanners
        // last stored.
        viewHolder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty redirect URL makes the click do nothing.
                if (!TextUtils.isEmpty(banners.get(0).redirectUrl)) {
                    Intent intent = new Intent(context, H5BrowserActivity.class);
                    // The target URL travels to H5BrowserActivity under the "h5_url" extra.
                    intent.putExtra("h5_url", banners.get(0).redirectUrl);
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banners.get(1).redirectUrl)) {
                    Intent intent = new Intent(context, H5BrowserActivity.class);
                    intent.putExtra("h5_url", banners.get(1).redirectUrl);
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banners.get(2).redirectUrl)) {
                    Intent intent = new Intent(context, H5BrowserActivity.class);
                    intent.putExtra("h5_url", banners.get(2).redirectUrl);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The single item always reports view type 3.
        return 3;
    }

    @Override
    public int getItemCount() {
        // Always one item, even before setBanners is called. onBindViewHolder deals with a missing
        // or short list itself.
        return 1;
    }

    static class HomeItemViewHolder extends RecyclerView.ViewHolder {
        BFImageView leftImage;
        BFImageView centerImage;
        BFImageView rightImage;

        HomeItemViewHolder(View itemView) {
            super(itemView);
            // Views are looked up directly by id, without ButterKnife, and cast to BFImageView.
            leftImage = (BFImageView) itemView.findViewById(R.id.home_multiply_item_image_1);
            centerImage = (BFImageView) itemView.findViewById(R.id.home_multiply_item_image_2);
            rightImage = (BFImageView) itemView.findViewById(R.id.home_multiply_item_image_3);
        }
    }
}
