/*
 * Shows one material row as a single RecyclerView item: a video cover, a play button that opens
 * VideoViewActivity, and a card for the row's first product. Every holder is a VideoViewHolder
 * inflated from hh_sucai_list_item_video, and bindVideoViewHolder reads everything from the
 * rowsBean given to the constructor. The style value only chooses which tracking event the play
 * button sends. Pictures are picked by type: the first type 4 entry gives the cover, and the first
 * type 3 entry gives the video URL.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.video.VideoViewActivity;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SuCaiListItemVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private SuCaiListItemBean.RowsBean rowsBean;
    /**
     * Set only by the three-argument constructor. A value of 0 picks the first tracking branch,
     * and any other value picks the second.
     */
    private int style;


    public SuCaiListItemVideoAdapter(Context context) {
        this.context = context;
    }

    public SuCaiListItemVideoAdapter(Context context, SuCaiListItemBean.RowsBean rowsBean, int style) {
        this.context = context;
        this.rowsBean = rowsBean;
        this.style = style;
    }

    /**
     * Holds a single bound image. This adapter's onCreateViewHolder never creates one.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sc_item_image)
        BFImageView scItemImage;


        protected ImageViewHolder() {
            super(null);
        }

    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sc_video_image)
        BFImageView scVideoImage;
        @BindView(R.id.sc_video_play)
        ImageView scVideoPlay;
        @BindView(R.id.layout_bag)
        RelativeLayout detail;
        @BindView(R.id.prodcut_layout)
        RelativeLayout prodcutLayout;
        @BindView(R.id.prod_img)
        BFImageView prodImg;
        @BindView(R.id.prod_name)
        TextView prodName;
        @BindView(R.id.prod_price)
        TextView prodPrice;
        @BindView(R.id.commission_price)
        TextView commissionPrice;
        @BindView(R.id.product_status)
        RelativeLayout prodectStatus;


        /**
         * ButterKnife.bind fills the annotated fields from the inflated row, so the views are
         * usable as soon as the holder is built.
         */
        VideoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    /**
     * viewType is ignored and each holder is a VideoViewHolder, which is what lets
     * onBindViewHolder cast without a check.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder videoViewHolder = createVideoViewHolder(parent, viewType);
        return videoViewHolder;
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideoViewHolder((VideoViewHolder) holder, position);
    }

    public void bindVideoViewHolder(VideoViewHolder holder, int position) {
        // The cover comes from the first picture of type 4. Without one, the cover view keeps
        // whatever image it already had.
        for (int i = 0; i < rowsBean.getPicDtoList().size(); i++) {
            if (rowsBean.getPicDtoList().get(i).getType() == 4) {
                holder.scVideoImage.setImageURL(rowsBean.getPicDtoList().get(i).getUrl());
                break;
            }
        }
        holder.scVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (style == 0) {
                    AnalyticsTracker.trackEvent("", "");
                } else {
                    AnalyticsTracker.trackEvent("", "");
                }

                String url = "";
                for (int i = 0; i < rowsBean.getPicDtoList().size(); i++) {
                    if (rowsBean.getPicDtoList().get(i).getType() == 3) {
                        url = rowsBean.getPicDtoList().get(i).getUrl();
                        break;
                    }
                }
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.scVideoPlay.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (style == 0) {
                    AnalyticsTracker.trackEvent("", "");
                } else {
                    AnalyticsTracker.trackEvent("", "");
                }
                // The video URL is the URL of the first type 3 picture, or empty when there is
                // none. VideoViewActivity receives it under the extra key "url".
                String url = "";
                for (int i = 0; i < rowsBean.getPicDtoList().size(); i++) {
                    if (rowsBean.getPicDtoList().get(i).getType() == 3) {
                        url = rowsBean.getPicDtoList().get(i).getUrl();
                        break;
                    }
                }
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
        AnalyticsTracker.trackViewClick(holder.prodcutLayout, "", "");
        // Tapping the card routes to the first product's URL through PageRouter. An empty product
        // list makes the tap do nothing.
        holder.prodcutLayout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (rowsBean.getProductList().isEmpty()) {
                    return;
                }
                PageRouter.route(context, rowsBean.getProductList().get(0).getProductUrl());
            }
        });
        //商品
        if (rowsBean.getProductList() != null && !rowsBean.getProductList().isEmpty()) {
            SuCaiListItemBean.RowsBean.ProductListBean productListBean = rowsBean.getProductList().get(0);
            if (productListBean != null) {
                holder.prodcutLayout.setVisibility(View.VISIBLE);
                holder.prodImg.setImageURL(productListBean.getImgPath());
                holder.prodName.setText(productListBean.getProductName());
                // A sale status of 0 shows the product_status overlay, and any other value hides
                // it.
                if (productListBean.getSaleStatus() == 0) {
                    holder.prodectStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.prodectStatus.setVisibility(View.GONE);
                }
                // The price shrinks its first character to 80%, and the commission shrinks its
                // first three characters. One RelativeSizeSpan object is attached to both strings.
                SpannableString spannableString = new SpannableString("" + productListBean.getGoodsPrice());
                SpannableString spannableString1 = new SpannableString("" + productListBean.getCommission());
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
                spannableString.setSpan(relativeSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString1.setSpan(relativeSizeSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.prodPrice.setText(spannableString);
                // Commission text appears only when getIsGiftpack returns 0; otherwise it is
                // blanked.
                if (productListBean.getIsGiftpack() == 0) {
                    holder.commissionPrice.setText(spannableString1);
                } else {
                    holder.commissionPrice.setText("");
                }

            } else {
                holder.prodcutLayout.setVisibility(View.GONE);
            }


        } else {
            // The card is hidden when the product list is null or empty, and also when its first
            // entry is null.
            holder.prodcutLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the default type 0, so all positions share one view type.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    /**
     * Always one item, because the whole adapter renders the single rowsBean.
     */
    @Override
    public int getItemCount() {
        if (rowsBean != null) {
            return 1;
        }
        return 1;
    }
}
