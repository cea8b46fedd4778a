/*
 * Shows at most one article as a list row with its image and headline. Tapping the row records an
 * analytics event and routes to the article's detail URL. The row count is 1 when an article was
 * given and 0 otherwise, so the one-argument constructor yields an empty list. Every row uses the
 * same view type and holder.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.prilafen.android.lib.base.router.PageRouter;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SuCaiListItemArticleAdapter extends RecyclerView.Adapter {

    private Context context;

    private SuCaiListItemBean.RowsBean.ArticleBean article;

    public SuCaiListItemArticleAdapter(Context context) {
        super();
        this.context = context;
    }

    public SuCaiListItemArticleAdapter(Context context, SuCaiListItemBean.RowsBean.ArticleBean article) {
        super();
        this.context = context;
        this.article = article;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an ImageViewHolder.
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_article,parent,false));
    }

    /**
     * This runs only when getItemCount is 1, so article is non-null here. position is not used
     * because there is a single row.
     */
    public void bindImageViewHolder(ImageViewHolder holder, final int position) {
        holder.scItemImage.setImageURL(article.getArticleImageUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click body for NBS instrumentation. The
                // analytics event is recorded before routing.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010000400130000", "商品推荐-文章详情-点击");
                PageRouter.route(context, article.getArticleDetailUrl());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.title.setText(article.getArticleHead());
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default type for every row, so one layout serves all rows.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return article != null ? 1 : 0;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sc_item_image)
        BFImageView scItemImage;
        @BindView(R.id.title)
        TextView title;


        ImageViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills scItemImage and title from itemView through the matching
            // ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }

}
