/*
 * Supplies one vlayout row that holds a LinearLayout of topic cards, rebuilt from scratch on each
 * bind. With more than four topics, it shows the first four cards plus a "more" tile that routes
 * to the bean's more URL. Otherwise it shows one card per topic. Each card shows the head and
 * description, loads a thumbnail, logs an event and routes to its skip URL when tapped. setData
 * replaces the bean and refreshes the row.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ugc.bean.TopicBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.sina.weibo.sdk.utils.UIUtils;

public class UgcExperienceTopicAdapter extends DelegateAdapter.Adapter<UgcExperienceTopicAdapter.UgcExperienceTopicHolder> {
    private Context mContext;
    TopicBean topicBean;

    public UgcExperienceTopicAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public UgcExperienceTopicAdapter.UgcExperienceTopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_ugc_experience_top_item, parent, false);
        return new UgcExperienceTopicHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UgcExperienceTopicAdapter.UgcExperienceTopicHolder holder, final int position) {
        // getItemCount is already 0 without data, so this only guards a direct bind.
        if (topicBean == null) {
            return;
        }
        // The holder is reused, so earlier cards are removed before rebuilding; without this,
        // cards would pile up on each bind.
        holder.ugcTopic.removeAllViews();
        // The branch depends on getCount, not on the rows size, so rows must hold at least 4
        // entries here (and getCount entries in the else branch), otherwise get throws
        // IndexOutOfBoundsException.
        if (topicBean.getCount() > 4) {
            for (int i = 0; i < 4; i++) {
                final TopicBean.RowsBean rowsBean = topicBean.getRows().get(i);
                // Inflated without a parent, so the card's size and margins come only from the
                // LayoutParams passed to addView.
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.hh_topic_experience_top_topic, null);
                TextView title = inflate.findViewById(R.id.topic_title);
                TextView num = inflate.findViewById(R.id.topic_num);
                title.setText("# " + rowsBean.getHead() + "#");
                num.setText(rowsBean.getDescr());
                BFImageView bfImageView = inflate.findViewById(R.id.sc_item_image);
                bfImageView.setImageURL(rowsBean.getThumbnailUrl());
                // Each card is 98 x 68 dp. The 16 top and bottom margins are raw pixels, while the
                // side margins are converted from dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(98, mContext), UIUtils.dip2px(68, mContext));
                // Only the first card gets a 12 dp left margin. Every card has a 12 dp right
                // margin, so adjacent cards are 12 dp apart.
                if (i == 0) {
                    lp.setMargins(AppUtils.dpToPx(mContext, 12.0F), 16, AppUtils.dpToPx(mContext, 12.0F), 16);
                } else {
                    lp.setMargins(0, 16, AppUtils.dpToPx(mContext, 12.0F), 16);
                }
                holder.ugcTopic.addView(inflate, lp);

                inflate.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.trackEvent("102010000400210000", "心得-头部话题");
                        PageRouter.route(mContext, rowsBean.getSkipUrl());
                    }
                });
            }
            // The "more" tile is 68 x 68 dp with a 20 px right margin. Its click is set on the
            // image, not the whole tile, and logs no event.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.hh_topic_experience_top_topic_more, null);
            BFImageView bfImageView = inflate.findViewById(R.id.sc_item_image);
            bfImageView.setBackgroundResource(R.drawable.icon_topic_more);
            bfImageView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    PageRouter.route(mContext, topicBean.getMoreUrl());
                }
            });
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(UIUtils.dip2px(68, mContext), UIUtils.dip2px(68, mContext));
            params1.setMargins(0, 16, 20, 16);
            holder.ugcTopic.addView(inflate, params1);
        } else {
            // Covers one to four topics; a count of 0 never reaches here because getItemCount
            // returns 0.
            for (int j = 0; j < topicBean.getCount(); j++) {
                final TopicBean.RowsBean rowsBean = topicBean.getRows().get(j);
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.hh_topic_experience_top_topic, null);
                TextView title = inflate.findViewById(R.id.topic_title);
                TextView num = inflate.findViewById(R.id.topic_num);
                BFImageView bfImageView = inflate.findViewById(R.id.sc_item_image);
                bfImageView.setImageURL(rowsBean.getThumbnailUrl());
                title.setText("# " + rowsBean.getHead() + "#");
                num.setText("" + rowsBean.getDescr());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(UIUtils.dip2px(98, mContext), UIUtils.dip2px(68, mContext));
                // All cards but the last get a 20 px right margin, and the last gets 20 px on the
                // left and 12 dp on the right. With 3 topics, cards 0 and 1 have right margin 20,
                // and card 2 has left margin 20 and right margin 12 dp. The first card has no left
                // margin in this branch.
                if (j != (topicBean.getCount() - 1)) {
                    params2.setMargins(0, 16, 20, 16);
                } else {
                    params2.setMargins(20, 16, UIUtils.dip2px(12, mContext), 16);
                }
                holder.ugcTopic.addView(inflate, params2);
                inflate.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.trackEvent("102010000400210000", "心得-头部话题");
                        PageRouter.route(mContext, rowsBean.getSkipUrl());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row for a non-null bean with a non-zero count, and none otherwise.
        if (topicBean == null || topicBean.getCount() == 0) {
            return 0;
        }
        return 1;
    }

    public class UgcExperienceTopicHolder extends RecyclerView.ViewHolder {
        protected LinearLayout ugcTopic;

        public UgcExperienceTopicHolder(@NonNull View itemView) {
            super(itemView);
            ugcTopic = itemView.findViewById(R.id.ugc_topic);
        }

    }

    /**
     * Replaces the bean and refreshes, which rebinds the row so all cards are rebuilt.
     */
    public void setData(TopicBean topicBeans) {
        this.topicBean = topicBeans;
        notifyDataSetChanged();
    }

}
