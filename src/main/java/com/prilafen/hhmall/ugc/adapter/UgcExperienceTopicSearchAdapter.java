/*
 * Supplies a single-row linear vlayout section whose only view is a search box: onCreateViewHolder
 * inflates it, and onBindViewHolder registers it with the analytics tracker and makes a tap open
 * UgcSearchActivity.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ugc.UgcSearchActivity;
import com.prilafen.hhmall.ugc.bean.TopicBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

public class UgcExperienceTopicSearchAdapter extends DelegateAdapter.Adapter<UgcExperienceTopicSearchAdapter.UgcExperienceTopicSearchHolder> {


    private Context mContext;
    TopicBean topicBean;


    public UgcExperienceTopicSearchAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain one-column layout, enough for the single fixed row.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public UgcExperienceTopicSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UgcExperienceTopicSearchHolder ugcExperienceTopicSearchHolder = new UgcExperienceTopicSearchHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_ugc_experience_top_search, parent, false));


        return ugcExperienceTopicSearchHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull UgcExperienceTopicSearchHolder holder, int position) {

        // The container is registered under a fixed analytics id on every bind, since the same row
        // is rebound whenever it is recycled.
        AnalyticsTracker.trackViewClick(holder.search,"203010500300050000","社群首页-搜索框-点击");

        holder.search.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // No extras are passed, so the search screen opens with its own defaults.
                Intent intent = new Intent(mContext, UgcSearchActivity.class);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Always one row, whatever data the adapter holds.
        return 1;
    }

    public class UgcExperienceTopicSearchHolder extends RecyclerView.ViewHolder{

        protected RelativeLayout search;

        public UgcExperienceTopicSearchHolder(View itemView) {
            super(itemView);
            // The tap target is cast to RelativeLayout, so the whole container takes the click and
            // starts navigation.
            search = (RelativeLayout) itemView.findViewById(R.id.edit_input_search);
        }
    }
}
