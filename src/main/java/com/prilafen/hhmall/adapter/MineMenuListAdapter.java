/*
 * Supplies a vlayout DelegateAdapter with one linear block of menu rows taken from a
 * UserInfoBean's list. bindData swaps in the bean and refreshes, and getItemCount and getItem both
 * read that bean's getMyInfoList. Each row shows a title and an icon. Rows whose redirect URL
 * contains "fans" also show the total and new counts from getAdmireStat. The adapter is the click
 * listener for every row: it reads the row position from the view tag set while binding, opens the
 * row's URL through UrlRouter, and records a tracking event for three fixed URLs.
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

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.EventTracker;
import com.prilafen.hhmall.model.UserInfoBean;
import com.prilafen.hhmall.wiget.image.BFImageView;
import cn.prilafen.android.lib.base.router.UrlRouter;

/**
 * 我的页面适配器
 */

public class MineMenuListAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter implements View.OnClickListener {

    /**
     * Used both to inflate rows and as the context handed to UrlRouter.
     */
    private Context context;
    /**
     * Null until bindData is called, and getItemCount reports 0 while it is.
     */
    private UserInfoBean userInfo;

    public MineMenuListAdapter(Context context) {
        this.context = context;
    }

    public void bindData(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        // A full refresh, since the new bean can change every row as well as the row count.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_mine_menu_item, parent, false);
        MineMenuListAdapter.ViewHolder viewHolder = new MineMenuListAdapter.ViewHolder(view);
        // One listener serves all rows, which onClick tells apart by the position tag written in
        // onBindViewHolder.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        UserInfoBean.ShowListBean data = getItem(position);
        if (data == null) {
            return;
        }
        viewHolder.menuName.setText(data.getTitle());
        viewHolder.menuIcon.setImageURL(data.getImgUrl());

        String url = data.getRedirectUrl();
        // Every branch sets the visibility of both badges, so a recycled holder never keeps counts
        // left over from an earlier row.
        if (url.contains("fans")) {
            if (userInfo.getAdmireStat() != null) {
                if (userInfo.getAdmireStat().getHist() > 0) {
                    viewHolder.totalCount.setVisibility(View.VISIBLE);
                    // For example, a hist value of 12 shows "12", while 0 or less hides the badge.
                    viewHolder.totalCount.setText(String.valueOf(userInfo.getAdmireStat().getHist()));
                } else {
                    viewHolder.totalCount.setVisibility(View.GONE);
                }
                if (userInfo.getAdmireStat().getNewer() > 0) {
                    viewHolder.newCount.setVisibility(View.VISIBLE);
                    // For example, newer 3 is shown as "+3".
                    viewHolder.newCount.setText(String.format("+%d", userInfo.getAdmireStat().getNewer()));
                } else {
                    viewHolder.newCount.setVisibility(View.GONE);
                }
            } else {
                viewHolder.totalCount.setVisibility(View.GONE);
                viewHolder.newCount.setVisibility(View.GONE);
            }
        } else {
            viewHolder.totalCount.setVisibility(View.GONE);
            viewHolder.newCount.setVisibility(View.GONE);
        }
        // Rewritten on every bind, so a recycled view always carries its current position for
        // onClick.
        viewHolder.itemView.setTag(position);
    }

    public UserInfoBean.ShowListBean getItem(int position) {
        if (userInfo.getMyInfoList() != null) {
            return userInfo.getMyInfoList().get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when there is no bean or the bean has no list, otherwise the list size.
        return userInfo == null ? 0 : userInfo.getMyInfoList() == null ? 0 : userInfo.getMyInfoList().size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position stored by onBindViewHolder.
        int index = (int) v.getTag();
        String url = getItem(index).getRedirectUrl();
        UrlRouter.open(context, url);
        // Matches on the exact URL string. Any other URL is still opened above but records no
        // event.
        switch (getItem(index).getRedirectUrl()) {
            case "hhmall://hybrid/page/myteam":
                EventTracker.onEvent("0030001001"); //我的团队
                break;
            case "https://staging.mall.example/smm/app/help":
                EventTracker.onEvent("0030001002"); // 帮助
                break;
            case "hhmall://hybrid/page/contactservice":
                EventTracker.onEvent("0030001003");  //联系客服
                break;
            default:
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.menu_name)
        TextView menuName;
        @BindView(R.id.menu_icon)
        BFImageView menuIcon;
        @BindView(R.id.total_count)
        TextView totalCount;
        @BindView(R.id.new_count)
        TextView newCount;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the generated ViewBinding, which throws if any of
            // the four ids is missing.
            ButterKnife.bind(this, view);
        }
    }
}
