/*
 * Shows the user's option icons as a four-column vlayout grid, with one cell for each entry in the
 * item list of the UserInfoBean given to setUserInfo. Until that bean has a non-empty item list,
 * getItemCount reports no items. Each bind sets the title, the icon and a badge chosen by label
 * type, and sends an analytics event keyed by a base id plus position. A tap sends another event
 * and passes the view, position and item to the OnOptionClickListener given at construction.
 */
package com.prilafen.hhmall.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.UserInfoBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MineOptionItemAdapter extends DelegateAdapter.Adapter {

    /**
     * Source-only marker for the int passed as optionType; it lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MineOptionType {
    }

    private Context context;
    @MineOptionType
    private int optionType;
    private OnOptionClickListener listener;
    private UserInfoBean userInfo;

    public MineOptionItemAdapter(Context context, @MineOptionType int optionType, OnOptionClickListener listener) {
        this.context = context;
        this.optionType = optionType;
        this.listener = listener;
    }

    /**
     * Replaces the bean and redraws every cell; passing null empties the grid, because
     * getItemCount then returns 0.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Four columns with equal weights of 25 each and a 6dp vertical gap.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setVGap(AppUtils.dpToPx(context, 6));
        gridLayoutHelper.setWeights(new float[]{25,25,25,25});
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionViewHolder(parent, viewType);
    }

    public MineOptionItemAdapter.OptionViewHolder createOptionViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so layout params resolve, but RecyclerView attaches the view
        // itself.
        View optionItem = LayoutInflater.from(context).inflate(R.layout.hh_mine_option_item_layout, parent, false);
        return new MineOptionItemAdapter.OptionViewHolder(optionItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MineOptionItemAdapter.OptionViewHolder) holder, position);
    }

    public void bindViewHolder(MineOptionItemAdapter.OptionViewHolder holder, final int position) {
        //Analytics
        AnalyticsTracker.trackEventWithLabel("" + (Long.parseLong("102010000500030000") + position), "好货客服icon-点击","");
        // Same guard as getItemCount; when it returns early the holder keeps whatever it last
        // showed.
        if (userInfo == null || CollectionUtils.isEmpty(userInfo.getItemList())) return;
        final UserInfoBean.ItemListBean itemBean = userInfo.getItemList().get(position);
        if (itemBean != null) {
            holder.name.setText(itemBean.getTitle());
            holder.icon.setImageURL(itemBean.getImgUrl());

            // Label type 0 hides the badge, and types 1 and 2 set up their own styles below; any
            // other type leaves the badge as the previous bind set it.
            if(itemBean.getLabelType() == 0){
                holder.serviceTag.setVisibility(View.GONE);
            } else if(itemBean.getLabelType() == 1) {
                // Type 1 shows labelValue as small top-aligned text on the tag background, and is
                // hidden when the value is empty.
                holder.serviceTag.setGravity(Gravity.TOP);
                holder.serviceTag.setTextSize(8);
                if(TextUtils.isEmpty(itemBean.getLabelValue())){
                    holder.serviceTag.setVisibility(View.GONE);
                }else{
                    holder.serviceTag.setVisibility(View.VISIBLE);
                    holder.serviceTag.setBackground(context.getResources().getDrawable(R.drawable.hhmall_service_tag));
                    holder.serviceTag.setText(itemBean.getLabelValue());
                }
            }else if(itemBean.getLabelType() == 2){
                // Type 2 shows a centered count, hidden when the value is empty or "0".
                holder.serviceTag.setGravity(Gravity.CENTER);
                holder.serviceTag.setTextSize(11);
                if(TextUtils.isEmpty(itemBean.getLabelValue()) || itemBean.getLabelValue().equals("0")){
                    holder.serviceTag.setVisibility(View.GONE);
                }else{
                    holder.serviceTag.setVisibility(View.VISIBLE);
                    holder.serviceTag.setBackground(context.getResources().getDrawable(R.drawable.service_circle_bg_red));
                    // Counts above 99 are capped, so "150" shows "99+" while "42" shows as is.
                    if(Integer.parseInt(itemBean.getLabelValue()) > 99){
                        holder.serviceTag.setText("99+");
                    }else{
                        holder.serviceTag.setText(itemBean.getLabelValue());
                    }
                }
            }
        }else{

            return;
        }

        // The listener captures this bind's position and item; the click event is still sent when
        // no listener was given.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("" + (Long.parseLong("102010000500030000") + position), "好货客服icon-点击");
                if (listener != null) {
                    listener.onOptionClick(view, position, itemBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when there is no bean or its item list is empty, otherwise one cell per item.
        if (userInfo == null || CollectionUtils.isEmpty(userInfo.getItemList())) return 0;
        return userInfo.getItemList().size();
    }

    /**
     * Receives the tapped cell's view, its position and the item bound to it.
     */
    public interface OnOptionClickListener {
        void onOptionClick(View view, int position, UserInfoBean.ItemListBean item);
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        BFImageView icon;
        TextView serviceTag;


        /**
         * Looks up the icon, title and badge views once per holder.
         */
        OptionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.mine_option_item_icon);
            name = itemView.findViewById(R.id.mine_option_item_name);
            serviceTag = itemView.findViewById(R.id.mine_option_service_tag);
        }
    }
}
