/*
 * Renders a one-row profile header for a vlayout list: the user's avatar, name and level image,
 * plus four order slots filled from the first four entries of the user's order list. setUserInfo
 * stores the bean and calls notifyDataSetChanged, and bindHeaderViewHolder then fills the views
 * and attaches click listeners, but only while the bean is non-null. The click listeners read the
 * userInfo field when they fire, not when they are attached, so a later setUserInfo changes where
 * existing listeners route. Order slot N always maps to list index N, for indexes 0 to 3.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.router.PageRouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.UserInfoBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.ui.MeActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Adapter for a single header row inside a vlayout DelegateAdapter. Its data is one UserInfoBean
 * held in a field.
 */
public class MineHeaderItemAdapter extends DelegateAdapter.Adapter {

    /**
     * Used both to inflate the row and to start activities. MeActivity is started with a plain
     * Intent that has no new-task flag, which Android only allows from an Activity context.
     */
    private Context context;

    public MineHeaderItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stays null until setUserInfo is called. While it is null, a bind leaves every view as
     * inflated and attaches no listeners.
     */
    private UserInfoBean userInfo;

    /**
     * notifyDataSetChanged rebinds the one row. Passing null makes the next bind skip all work, so
     * views keep whatever an earlier bind put in them.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out exactly one item, which matches the fixed count returned by
        // getItemCount.
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because there is one view type and every holder comes from
        // createHeaderViewHolder.
        bindHeaderViewHolder((MineHeaderViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Always one row, even before user info arrives, so the header slot exists from the first
        // layout pass.
        return 1;
    }

    public MineHeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.hh_mine_header_item_layout, parent, false);
        return new MineHeaderViewHolder(v);
    }

    public void bindHeaderViewHolder(MineHeaderViewHolder holder, int position) {
        // The exposure event fires on every bind, including each rebind caused by setUserInfo. It
        // is therefore counted per bind rather than once per screen visit.
        AnalyticsTracker.trackEventWithLabel("102010000500040000", "个人设置icon-曝光", "");
        // Everything below, including listener setup, depends on user info being present.
        if (userInfo != null) {
            //头像
            holder.avatar.setImageURL(userInfo.getIcon());
            //用户名
            holder.userName.setText(userInfo.getName());
            //用户等级
            ImageDisplayUtils.loadImage(this.context, holder.userLevel, userInfo.getHeadFlagPic());
            //设置icon
            holder.settingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    AnalyticsTracker.trackEvent("102010000500040000", "个人设置icon-点击");
                    // The settings icon and the avatar both open MeActivity. Only their tracking
                    // event ids differ, so the two entry points can be told apart.
                    context.startActivity(new Intent(context, MeActivity.class));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            //点击头像
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AnalyticsTracker.trackEvent("102010000500050000", "头像-点击");
                    context.startActivity(new Intent(context, MeActivity.class));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            //消息push
            holder.settingPush.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AnalyticsTracker.setUserId("102010000500170000");
                    AnalyticsTracker.trackEvent("102010000500170000", "消息-点击");
                    // A net type of 3 selects the message page on the staging host; any other
                    // value selects the production host.
                    if (AppPrefs.getNetType() == 3) {
                        H5BrowserActivity.start(context, "https://staging.mall.example/smm/app/message");
                    } else{
                        H5BrowserActivity.start(context, "https://mall.example/smm/app/message");
                    }
                }
            });
            // The level-up icon shows only when headFlag is 0 or negative. For example, headFlag 2
            // hides it and headFlag 0 shows it.
            if (userInfo.getHeadFlag() > 0) {
                holder.levelUpIcon.setVisibility(View.GONE);
            }else{
                holder.levelUpIcon.setVisibility(View.VISIBLE);
            }
            //点击升级认证
            holder.levelUpIcon.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // userInfo is read at click time, so the route uses the latest bean set on the
                    // adapter.
                    PageRouter.route(context, userInfo.getLevelUpUrl());
                }
            });
            //点击全部订单
            holder.allOrders.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    PageRouter.route(context, userInfo.getAllOrderUrl());
                }
            });

            //订单
            if (!CollectionUtils.isEmpty(userInfo.getOrderItemList())) {
                // The first entry is always the pending-payment slot.
                UserInfoBean.OrderItemListBean orderItemListBeanfirst = userInfo.getOrderItemList().get(0);
                if (orderItemListBeanfirst != null) {
                    //待支付
                    holder.pendingPaymentIcon.setImageURL(orderItemListBeanfirst.getImgUrl());
                    // The count badge shows only for a positive stat. For example, stat 3 displays
                    // "3", while stat 0 hides the badge.
                    if (orderItemListBeanfirst.getStat() > 0) {
                        holder.pendingPaymentCount.setVisibility(View.VISIBLE);
                        holder.pendingPaymentCount.setText(String.valueOf(orderItemListBeanfirst.getStat()));
                    } else {
                        holder.pendingPaymentCount.setVisibility(View.GONE);
                    }
                    holder.pendingPaymentText.setText(orderItemListBeanfirst.getTitle());
                } else {
                    holder.pendingPaymentCount.setVisibility(View.GONE);
                }
                //待发货
                UserInfoBean.OrderItemListBean orderItemListBeanSecond = userInfo.getOrderItemList().size() > 1 ? userInfo.getOrderItemList().get(1) : null;
                if (orderItemListBeanSecond != null) {
                    holder.waitingDeliveredIcon.setImageURL(orderItemListBeanSecond.getImgUrl());
                    if (orderItemListBeanSecond.getStat() > 0) {
                        holder.waitingDeliveredCount.setText(String.valueOf(orderItemListBeanSecond.getStat()));
                        holder.waitingDeliveredCount.setVisibility(View.VISIBLE);
                    } else {
                        holder.waitingDeliveredCount.setVisibility(View.GONE);
                    }
                    holder.waitingDeliveredText.setText(orderItemListBeanSecond.getTitle());
                } else {
                    holder.waitingDeliveredCount.setVisibility(View.GONE);
                }
                //待收货
                UserInfoBean.OrderItemListBean orderItemListBeanThird = userInfo.getOrderItemList().size() > 2 ? userInfo.getOrderItemList().get(2) : null;
                if (orderItemListBeanThird != null) {
                    holder.pendingReceiptIcon.setImageURL(orderItemListBeanThird.getImgUrl());
                    if (orderItemListBeanThird.getStat() > 0) {
                        holder.pendingReceiptCount.setText(String.valueOf(orderItemListBeanThird.getStat()));
                        holder.pendingReceiptCount.setVisibility(View.VISIBLE);
                    } else {
                        holder.pendingReceiptCount.setVisibility(View.GONE);
                    }
                    holder.pendingReceiptText.setText(orderItemListBeanThird.getTitle());
                } else {
                    holder.pendingReceiptCount.setVisibility(View.GONE);
                }
                //全部订单
                UserInfoBean.OrderItemListBean orderItemListBeanFourth = userInfo.getOrderItemList().size() > 3 ? userInfo.getOrderItemList().get(3) : null;
                if (orderItemListBeanFourth != null) {
                    holder.allOrderIcon.setImageURL(orderItemListBeanFourth.getImgUrl());
                    holder.allOrderText.setText(orderItemListBeanFourth.getTitle());
                }
            } else {
                // A null or empty order list hides all four count badges, including the all-orders
                // one.
                holder.pendingPaymentCount.setVisibility(View.GONE);
                holder.waitingDeliveredCount.setVisibility(View.GONE);
                holder.pendingReceiptCount.setVisibility(View.GONE);
                holder.allOrderCount.setVisibility(View.GONE);
            }

            //点击待支付
            holder.pendingPaymentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AnalyticsTracker.trackEvent("102010000500010001", "我的订单icon-点击");
                    // Checks run in order: list not null, index in range, entry not null. Only
                    // then is the entry's redirect URL passed to PageRouter.
                    if (userInfo.getOrderItemList() != null && userInfo.getOrderItemList().size() > 0 && userInfo.getOrderItemList().get(0) != null) {
                        PageRouter.route(context, userInfo.getOrderItemList().get(0).getRedirectUrl());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            //点击待发货
            holder.waitingDeliveredArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AnalyticsTracker.trackEvent("102010000500010002", "我的订单icon-点击");
                    // Same guard as the first slot, shifted to index 1 (size must exceed 1).
                    if (userInfo.getOrderItemList() != null && userInfo.getOrderItemList().size() > 1 && userInfo.getOrderItemList().get(1) != null) {
                        PageRouter.route(context, userInfo.getOrderItemList().get(1).getRedirectUrl());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            //点击待收货
            holder.pendingReceiptArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AnalyticsTracker.trackEvent("102010000500010003", "我的订单icon-点击");
                    if (userInfo.getOrderItemList() != null && userInfo.getOrderItemList().size() > 2 && userInfo.getOrderItemList().get(2) != null) {
                        PageRouter.route(context, userInfo.getOrderItemList().get(2).getRedirectUrl());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            //点击全部订单
            holder.allOrderArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AnalyticsTracker.trackEvent("102010000500010004", "我的订单icon-点击");
                    // The all-orders area routes to entry 3. The separate allOrders text view
                    // routes to the bean's own all-order URL instead.
                    if (userInfo.getOrderItemList() != null && userInfo.getOrderItemList().size() > 3 && userInfo.getOrderItemList().get(3) != null) {
                        PageRouter.route(context, userInfo.getOrderItemList().get(3).getRedirectUrl());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }

    /**
     * Static holder that looks up every view once per inflated row, so binds avoid repeated
     * findViewById calls.
     */
    static class MineHeaderViewHolder extends RecyclerView.ViewHolder {
        //头像
        BFImageView avatar;
        //用户名
        TextView userName;
        //用户等级
        ImageView userLevel;
        //设置icon
        ImageView settingIcon;
        //消息push
        ImageView settingPush;
        //升级提示icon
        ImageView levelUpIcon;

        //待支付区域
        RelativeLayout pendingPaymentArea;
        //待发货区域
        RelativeLayout waitingDeliveredArea;
        //待收货区域
        RelativeLayout pendingReceiptArea;
        //全部订单区域
        RelativeLayout allOrderArea;

        //全部订单文字
        TextView allOrders;

        //待支付 icon
        BFImageView pendingPaymentIcon;
        //待发货 icon
        BFImageView waitingDeliveredIcon;
        //待收货 icon
        BFImageView pendingReceiptIcon;
        //我的订单 icon
        BFImageView allOrderIcon;

        //待支付 number
        TextView pendingPaymentCount;
        //待发货 number
        TextView waitingDeliveredCount;
        //待收货 number
        TextView pendingReceiptCount;
        //我的订单 number
        TextView allOrderCount;

        //待支付text
        TextView pendingPaymentText;
        //待发货text
        TextView waitingDeliveredText;
        //待收货text
        TextView pendingReceiptText;
        //我的订单text
        TextView allOrderText;

        /**
         * Each cast must match the view type declared in the layout for that id, or a
         * ClassCastException is thrown when the holder is created.
         */
        MineHeaderViewHolder(View itemView) {
            super(itemView);

            avatar = (BFImageView) itemView.findViewById(R.id.mine_header_item_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.mine_header_item_user_name);
            userLevel = (ImageView) itemView.findViewById(R.id.mine_header_item_user_level);
            settingIcon = (ImageView) itemView.findViewById(R.id.mine_header_item_setting_icon);
            settingPush = (ImageView) itemView.findViewById(R.id.mine_header_item_setting_push);
            levelUpIcon = (ImageView) itemView.findViewById(R.id.mine_header_item_level_up_icon);
            pendingPaymentArea = (RelativeLayout) itemView.findViewById(R.id.mine_header_item_pending_payment_area);
            waitingDeliveredArea = (RelativeLayout) itemView.findViewById(R.id.mine_header_item_waiting_for_delivered_area);
            pendingReceiptArea = (RelativeLayout) itemView.findViewById(R.id.mine_header_item_pending_receipt_area);
            allOrderArea = (RelativeLayout) itemView.findViewById(R.id.mine_header_item_all_order_area);

            //图标
            pendingPaymentIcon = (BFImageView) itemView.findViewById(R.id.mine_header_item_pending_payment_icon);
            waitingDeliveredIcon = (BFImageView) itemView.findViewById(R.id.mine_header_item_waiting_for_delivered_icon);
            pendingReceiptIcon = (BFImageView) itemView.findViewById(R.id.mine_header_item_pending_receipt_icon);
            allOrderIcon = (BFImageView) itemView.findViewById(R.id.mine_header_item_all_order_icon);

            //数量
            pendingPaymentCount = (TextView) itemView.findViewById(R.id.mine_header_item_pending_payment_order_number);
            waitingDeliveredCount = (TextView) itemView.findViewById(R.id.mine_header_item_waiting_for_delivered_order_number);
            pendingReceiptCount = (TextView) itemView.findViewById(R.id.mine_header_item_pending_receipt_order_number);
            allOrderCount = (TextView) itemView.findViewById(R.id.mine_header_item_all_order_number);

            //文字
            pendingPaymentText = (TextView) itemView.findViewById(R.id.mine_header_item_pending_payment_order_txt);
            waitingDeliveredText = (TextView) itemView.findViewById(R.id.mine_header_item_waiting_for_delivered_order_txt);
            pendingReceiptText = (TextView) itemView.findViewById(R.id.mine_header_item_pending_receipt_order_txt);
            allOrderText = (TextView) itemView.findViewById(R.id.mine_header_item_all_order_txt);

            // Unlike the other ids, this one lacks the mine_header_item prefix. Only the allOrders
            // click listener uses it.
            allOrders = (TextView) itemView.findViewById(R.id.all_orders);

        }
    }

}
