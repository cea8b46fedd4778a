/*
 * Shows one sticky row with two tabs, newest and recommend, that stays pinned while the vlayout
 * list scrolls. Each tab's click handler logs an analytics event, gives the tapped tab the rounded
 * grey background and dark text while the other turns transparent with grey text, and then reports
 * a tab code to the registered onClickListener: 2 for newest, 1 for recommend. No tab is
 * highlighted at bind time, so the starting look comes from the layout file.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

/**
 *  切换条目
 */
public class UgcExperienceTopicSwitchAdapter extends DelegateAdapter.Adapter<UgcExperienceTopicSwitchAdapter.UgcExperienceTopicHolder> {

    private Context mContext;
    public interface onClickListener{
         void onItemClick(int tab);
    }
    /**
     * Invoked without a null check from both tab handlers, so it must be set before either tab is
     * tapped.
     */
    onClickListener onClickListener;
    public void setOnClickListener(UgcExperienceTopicSwitchAdapter.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public UgcExperienceTopicSwitchAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps this single row pinned once it scrolls to the edge of the list.
        return new StickyLayoutHelper();
    }
    @NonNull
    @Override
    public UgcExperienceTopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        UgcExperienceTopicHolder ugcExperienceTopicHolder = new UgcExperienceTopicHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_ugc_experience_top_title_item, parent, false));
        return ugcExperienceTopicHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull UgcExperienceTopicHolder holder, final int position) {

        // Styling is set directly on the two views; a rebind attaches fresh listeners but does not
        // reset the colors, so the holder keeps whichever tab was styled last.
        holder.newest.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Both tabs log the same event id and differ only in the label.
                AnalyticsTracker.trackEvent("203010500300060000", "心得-最新");
                holder.newest.setBackgroundResource(R.drawable.round_corner_btn_f0f0f0);
                holder.recommend.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                holder.newest.setTextColor(Color.parseColor("#ff222222"));
                holder.recommend.setTextColor(Color.parseColor("#ff999999"));
                // The listener is called after restyling, so the tab looks selected before the
                // caller reacts to code 2.
                onClickListener.onItemClick(2);
            }
        });

        holder.recommend.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("203010500300060000", "心得-精选");
                holder.newest.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                holder.recommend.setBackgroundResource(R.drawable.round_corner_btn_f0f0f0);
                holder.recommend.setTextColor(Color.parseColor("#ff222222"));
                holder.newest.setTextColor(Color.parseColor("#ff999999"));
                // Code 1 marks recommend; the view changes above are done before the caller is
                // told.
                onClickListener.onItemClick(1);


            }
        });

    }


    @Override
    public int getItemViewType(int position) {

            return super.getItemViewType(position);

    }

    @Override
    public int getItemCount() {
        // Exactly one row, so position is always 0 in onBindViewHolder.
        return 1;

    }

    public class UgcExperienceTopicHolder extends RecyclerView.ViewHolder {

        protected TextView recommend;
        protected TextView newest;

        public UgcExperienceTopicHolder(View itemView) {
            super(itemView);
            recommend = (TextView) itemView.findViewById(R.id.recommend);
            newest = (TextView) itemView.findViewById(R.id.newest);

        }
    }
}
