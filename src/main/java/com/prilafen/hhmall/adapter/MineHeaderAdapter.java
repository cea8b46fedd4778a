/*
 * Supplies the single header block of a vlayout DelegateAdapter page: the user's name, avatar, and
 * badges for the first three order states. The header appears only after setUserInfo gives a
 * non-null bean, since the item count is 1 or 0 on that basis. The adapter itself is the click
 * listener for every tappable view in the holder. onClick branches on the view id, logs the tap
 * and routes to the redirect URL of the order list entry at the matching index.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.UserInfoBean;
import com.prilafen.hhmall.ui.MeActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class MineHeaderAdapter extends DelegateAdapter.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * Null until setUserInfo is called. onBindViewHolder and onClick read it without a null check
     * and rely on the item count keeping the header hidden while it is null.
     */
    private UserInfoBean userInfo;
    public MineHeaderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null empties the adapter on the next layout pass.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The header is one full-width item, laid out alone by vlayout.
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_mine_header_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are attached once per created holder rather than per bind, since the same
        // adapter instance handles all ids.
        viewHolder.levelLayout.setOnClickListener(this);
        viewHolder.pendingPay.setOnClickListener(this);
        viewHolder.pendingSend.setOnClickListener(this);
        viewHolder.pendingReceive.setOnClickListener(this);
        viewHolder.orderAll.setOnClickListener(this);
        viewHolder.userName.setOnClickListener(this);
        viewHolder.userIcon.setOnClickListener(this);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Only reached when userInfo is non-null, because getItemCount returns 0 otherwise.
        holder.userName.setText(userInfo.getName());
        holder.userIcon.setImageURL(userInfo.getIcon());
        // Order list entries are used by fixed index: 0 pending pay, 1 pending send, 2 pending
        // receive, and onClick also reads 3 for all orders. A stat of 5 shows "5" on the badge; 0
        // or less, or no entry at that index, hides it.
        if (userInfo.getOrderItemList() != null) {
            UserInfoBean.OrderItemListBean data = userInfo.getOrderItemList().size() > 0 ? userInfo.getOrderItemList().get(0) : null;
            if (data != null && data.getStat() > 0) {
                holder.pendingPayCount.setText(String.valueOf(data.getStat()));
                holder.pendingPayCount.setVisibility(View.VISIBLE);
            } else {
                holder.pendingPayCount.setVisibility(View.GONE);
            }

            data = userInfo.getOrderItemList().size() > 1 ? userInfo.getOrderItemList().get(1) : null;
            if (data != null && data.getStat() > 0) {
                holder.pendingSendCount.setText(String.valueOf(data.getStat()));
                holder.pendingSendCount.setVisibility(View.VISIBLE);
            } else {
                holder.pendingSendCount.setVisibility(View.GONE);
            }

            data = userInfo.getOrderItemList().size() > 2 ? userInfo.getOrderItemList().get(2) : null;
            if (data != null && data.getStat() > 0) {
                holder.pendingReceiveCount.setText(String.valueOf(data.getStat()));
                holder.pendingReceiveCount.setVisibility(View.VISIBLE);
            } else {
                holder.pendingReceiveCount.setVisibility(View.GONE);
            }
        } else {
            holder.pendingPayCount.setVisibility(View.GONE);
            holder.pendingSendCount.setVisibility(View.GONE);
            holder.pendingReceiveCount.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return userInfo != null ? 1 : 0;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // The list is read fresh on each tap, so it reflects the latest setUserInfo. Each index is
        // checked against the size and for a null entry before routing.
        List<UserInfoBean.OrderItemListBean> list = userInfo.getOrderItemList();
        if (R.id.user_name == v.getId() || R.id.level_layout == v.getId()) {
            // name and level taps do nothing
        } else if (R.id.user_icon == v.getId()) {
            // The avatar opens the profile screen directly instead of going through the page
            // router.
            context.startActivity(new Intent(context, MeActivity.class));
        } else if (R.id.pending_pay == v.getId()) {
            // Each order entry logs its own event id and routes to the redirect URL of the list
            // entry at the same index; without such an entry the tap is only tracked.
            AnalyticsTracker.trackEvent("102010000500010001", "我的订单icon-点击");
            if (list != null && list.size() > 0 && list.get(0) != null) {
                PageRouter.route(context, list.get(0).getRedirectUrl());
            }
        } else if (R.id.pending_send == v.getId()) {
            AnalyticsTracker.trackEvent("102010000500010002", "我的订单icon-点击");
            if (list != null && list.size() > 1 && list.get(1) != null) {
                PageRouter.route(context, list.get(1).getRedirectUrl());
            }
        } else if (R.id.pending_receive == v.getId()) {
            AnalyticsTracker.trackEvent("102010000500010003", "我的订单icon-点击");
            if (list != null && list.size() > 2 && list.get(2) != null) {
                PageRouter.route(context, list.get(2).getRedirectUrl());
            }
        } else if (R.id.order_all == v.getId()) {
            AnalyticsTracker.trackEvent("102010000500010004", "我的订单icon-点击");
            if (list != null && list.size() > 3 && list.get(3) != null) {
                PageRouter.route(context, list.get(3).getRedirectUrl());
            }
        }
        // Runs after every branch, which keeps each enter call paired with an exit call.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Static and public so the generated binding can reach its package-visible fields. ButterKnife
     * fills them in the constructor before the adapter attaches listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.level_layout)
        View levelLayout;
        @BindView(R.id.user_level)
        TextView userLevel;
        @BindView(R.id.user_icon)
        BFImageView userIcon;
        @BindView(R.id.pending_pay)
        View pendingPay;
        @BindView(R.id.pending_pay_count)
        TextView pendingPayCount;
        @BindView(R.id.pending_send)
        View pendingSend;
        @BindView(R.id.pending_send_count)
        TextView pendingSendCount;
        @BindView(R.id.pending_receive)
        View pendingReceive;
        @BindView(R.id.pending_receive_count)
        TextView pendingReceiveCount;
        @BindView(R.id.order_all)
        View orderAll;
        @BindView(R.id.order_all_count)
        TextView orderAllCount;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
