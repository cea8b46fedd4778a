/*
 * Renders a list of course articles inside a vlayout DelegateAdapter, one linear row per article.
 * setArticles stores the list and refreshes it. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindHolder, which inflate a row and fill it. Binding registers a click-tracking
 * ID chosen by listType and position, and adds top padding to the first row when no top padding
 * was requested. It also wires row clicks and video-badge clicks to PageRouter using the article's
 * redirect URL.
 */
package com.prilafen.hhmall.module.profit.businessschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.BusinessSchoolClassListData;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.util.List;

public class BusinessSchoolClassAdapter extends DelegateAdapter.Adapter {

    /**
     * When false, the first row gets a 9dp top padding in bindHolder; when true, every row has
     * zero padding.
     */
    private boolean withTopPadding;
    private Context context;
    private List<BusinessSchoolClassListData.BusinessSchoolArticle> articles;
    /**
     * Selects the tracking ID prefix and label in bindHolder; only -1 and 1 through 5 register
     * anything, and any other value leaves the row untracked.
     */
    private int listType;

    public BusinessSchoolClassAdapter(Boolean withTopPadding, Context context, int listType) {
        this.context = context;
        this.withTopPadding = withTopPadding;
        this.listType = listType;
    }

    /**
     * Replaces the list reference and redraws every row; a null or empty list yields zero items in
     * getItemCount.
     */
    public void setArticles(List<BusinessSchoolClassListData.BusinessSchoolArticle> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ClassViewHolder createHolder(ViewGroup parent, int viewType) {
        ClassViewHolder holder = new ClassViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.business_school_class_list_class_item, parent, false));
        return holder;
    }


    /**
     * Precondition: position is below articles.size(), which holds when called through
     * onBindViewHolder because getItemCount reports that size.
     */
    public void bindHolder(ClassViewHolder holder, int position) {

        // 按列表类型设置打点，类型 0 不打点
        if (listType == -1){
            // The ID is the prefix plus the 1-based position padded to four digits: position 0
            // gives the suffix 0001 and position 11 gives 0012, while position 9999 and above give
            // five or more digits.
            AnalyticsTracker.trackViewClick(
                    holder.itemView,
                    "20301060060002" + String.format("%04d", position + 1),
                    "商学院主页-热门推荐"
            );
        }else if (listType == 1){
            AnalyticsTracker.trackViewClick(
                    holder.itemView,
                    "20301060070001" + String.format("%04d", position + 1),
                    "基础培训-课程列表"
            );
        }else if (listType == 2){
            AnalyticsTracker.trackViewClick(
                    holder.itemView,
                    "20301060080001" + String.format("%04d", position + 1),
                    "进阶培训-课程列表"
            );
        }else if (listType == 3){
            AnalyticsTracker.trackViewClick(
                    holder.itemView,
                    "20301060090001" + String.format("%04d", position + 1),
                    "高阶培训-课程列表"
            );
        }else if (listType == 4){
            AnalyticsTracker.trackViewClick(
                    holder.itemView,
                    "20301060100001" + String.format("%04d", position + 1),
                    "大咖分享-课程列表"
            );
        }else if (listType == 5){
            AnalyticsTracker.trackViewClick(
                    holder.itemView,
                    "20301060120001" + String.format("%04d", position + 1),
                    "商学院收藏-课程列表"
            );
        }

        // The else branch resets the padding because RecyclerView reuses holders; without it, a
        // row first bound at position 0 would keep its 9dp top padding at any later position.
        if (!withTopPadding && position == 0) {
            holder.itemView
                    .setPadding(0, AppUtils.dpToPx(context, 9.0F), 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        final BusinessSchoolClassListData.BusinessSchoolArticle article = articles.get(position);

        holder.coverImage.setImageURL(article.getCoverImage());

        // 媒体类型 1 为视频
        if (1 == article.getMediaType()) {
            holder.videoLogo.setVisibility(View.VISIBLE);
            // Only the home-page list type also tracks clicks on the video badge, using the same
            // ID as its row.
            if (listType == -1){
                AnalyticsTracker.trackViewClick(
                        holder.videoLogo,
                        "20301060060002" + String.format("%04d", position + 1),
                        "商学院主页-热门推荐"
                );
            }
            // The badge opens the redirect URL with flag=1 added, while a row click opens it
            // unchanged; an empty or null URL does nothing.
            holder.videoLogo.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    String redirectUrl = article.getRedirectUrl();
                    if (TextUtils.isEmpty(redirectUrl)){
                        return;
                    }
                    String url = appendFlagParam(redirectUrl);
                    PageRouter.route(context, url);
                }
            });
        } else {
            holder.videoLogo.setVisibility(View.GONE);
        }

        holder.title
                .setText(StringUtils.nullToEmpty(article.getTitle()));

        // The read count is formatted by AppUtils.formatWan and inserted into the people_had_study
        // string resource.
        holder.readCount.setText(context.getString(R.string.people_had_study, AppUtils.formatWan(article.getReadTimes())));

        // Row clicks route the raw redirect URL; the listener captures this position's article,
        // and a rebind replaces it with a listener for the new article.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String url = article.getRedirectUrl();
                if (TextUtils.isEmpty(url)){
                    return;
                }
                PageRouter.route(context, url);
            }
        });
    }

    /**
     * 在链接后追加 flag=1 参数
     */
    private String appendFlagParam(String url) {
        // Picks the separator by whether a query already exists: "a/b" becomes "a/b?flag=1" and
        // "a/b?x=2" becomes "a/b?x=2&flag=1".
        if (url.contains("?")) {
            url += "&flag=1";
        } else {
            url += "?flag=1";
        }
        return url;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only holders built by createHolder.
        bindHolder((ClassViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(articles) ? 0 : articles.size();
    }

    /**
     * Looks up the cover, video badge, title and read count views once per inflated row, so
     * binding avoids repeated findViewById calls.
     */
    static class ClassViewHolder extends RecyclerView.ViewHolder {
        BFImageView coverImage;
        ImageView videoLogo;
        TextView title;
        TextView readCount;

        ClassViewHolder(View itemView) {
            super(itemView);
            coverImage = (BFImageView) itemView.findViewById(R.id.business_school_class_item_image);
            videoLogo = (ImageView) itemView.findViewById(R.id.business_school_class_item_video_logo);
            title = (TextView) itemView.findViewById(R.id.business_school_class_item_title);
            readCount = (TextView) itemView.findViewById(R.id.business_school_class_item_read_count);
        }
    }

}
