/*
 * Draws one fixed order-summary block with five slots, each filled from one entry of the user's
 * order item list. bindData copies that list and the all-orders URL out of a UserInfoBean, then
 * asks for a rebind. bindViewHolder maps list indices 0 to 4 onto the pending-payment,
 * waiting-delivered, pending-receipt, evaluate and all-order slots. Each slot shows an icon, a
 * title and a count badge, and on click logs an analytics event and routes to the entry's redirect
 * URL. A separate header text routes to the stored all-orders URL.
 */
package com.prilafen.hhmall.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.UserInfoBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class MineOrderGroupAdapter extends DelegateAdapter.Adapter {
    Context context;
    /**
     * The list and URL are read at bind time and again inside click handlers, so both reflect the
     * latest bindData call.
     */
    private List<UserInfoBean.OrderItemListBean> orderItemList;
    private String allOrderUrl;

    public MineOrderGroupAdapter(Context context) {
        this.context = context;
    }

    public void bindData(UserInfoBean userInfo) {
        // userInfo is dereferenced directly, so callers must pass a non-null bean.
        orderItemList = userInfo.getOrderItemList();
        allOrderUrl = userInfo.getAllOrderUrl();
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OrderGroupViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The block is always laid out, even before bindData. Until then orderItemList is null and
        // the empty branch below hides every badge.
        return 1;
    }

    public OrderGroupViewHolder inflateViewHolder(ViewGroup parent, int position) {
        final View view = LayoutInflater.from(context).inflate(R.layout.hh_mine_order_group_layout, parent, false);
        return new OrderGroupViewHolder(view);
    }

    public void bindViewHolder(OrderGroupViewHolder holder, int position) {
        // Listeners are reassigned on every bind. They read allOrderUrl when clicked, which is
        // still null if bindData has not yet run.
        holder.allOrdersText.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The event is logged before routing, so it is recorded even if routing does
                // nothing.
                AnalyticsTracker.trackEvent("102010000500010000", "全部订单-点击");
                PageRouter.route(context, allOrderUrl);
            }
        });

        // Each slot reads index i only when the list has more than i entries. A three-entry list
        // fills slots 0 to 2 and hides the evaluate and all-order badges. Entries past index 4 are
        // ignored.
        if (!CollectionUtils.isEmpty(orderItemList)) {
            UserInfoBean.OrderItemListBean orderItem = null;
            if (orderItemList.size() > 0) {
                orderItem = orderItemList.get(0);
            }
            if (orderItem != null) {
                holder.pendingPaymentIcon.setImageURL(orderItem.getImgUrl());
                // The badge appears only for a strictly positive stat. Zero or a negative value
                // hides it rather than showing "0".
                if (orderItem.getStat() > 0) {
                    holder.pendingPaymentCount.setVisibility(View.VISIBLE);
                    holder.pendingPaymentCount.setText(String.valueOf(orderItem.getStat()));
                } else {
                    holder.pendingPaymentCount.setVisibility(View.GONE);
                }
                holder.pendingPaymentText.setText(orderItem.getTitle());
            } else {
                holder.pendingPaymentCount.setVisibility(View.GONE);
            }

            UserInfoBean.OrderItemListBean waitingDeliveredItem = null;
            if (orderItemList.size() > 1) {
                waitingDeliveredItem = orderItemList.get(1);
            }
            if (waitingDeliveredItem != null) {
                holder.waitingDeliveredIcon.setImageURL(waitingDeliveredItem.getImgUrl());
                if (waitingDeliveredItem.getStat() > 0) {
                    holder.waitingDeliveredCount.setText(String.valueOf(waitingDeliveredItem.getStat()));
                    holder.waitingDeliveredCount.setVisibility(View.VISIBLE);
                } else {
                    holder.waitingDeliveredCount.setVisibility(View.GONE);
                }
                holder.waitingDeliveredText.setText(waitingDeliveredItem.getTitle());
            } else {
                holder.waitingDeliveredCount.setVisibility(View.GONE);
            }

            UserInfoBean.OrderItemListBean pendingReceiptItem = null;
            if (orderItemList.size() > 2) {
                pendingReceiptItem = orderItemList.get(2);
            }
            if (pendingReceiptItem != null) {
                holder.pendingReceiptIcon.setImageURL(pendingReceiptItem.getImgUrl());
                if (pendingReceiptItem.getStat() > 0) {
                    holder.pendingReceiptCount.setText(String.valueOf(pendingReceiptItem.getStat()));
                    holder.pendingReceiptCount.setVisibility(View.VISIBLE);
                } else {
                    holder.pendingReceiptCount.setVisibility(View.GONE);
                }
                holder.pendingReceiptText.setText(pendingReceiptItem.getTitle());
            } else {
                holder.pendingReceiptCount.setVisibility(View.GONE);
            }

            UserInfoBean.OrderItemListBean evaluateItem = null;
            if (orderItemList.size() > 3) {
                evaluateItem = orderItemList.get(3);
            }
            if (evaluateItem != null) {
                holder.evaluateIcon.setImageURL(evaluateItem.getImgUrl());
                if (evaluateItem.getStat() > 0) {
                    holder.evaluateCount.setText(String.valueOf(evaluateItem.getStat()));
                    holder.evaluateCount.setVisibility(View.VISIBLE);
                } else {
                    holder.evaluateCount.setVisibility(View.GONE);
                }
                holder.evaluateText.setText(evaluateItem.getTitle());
            } else {
                holder.evaluateCount.setVisibility(View.GONE);
            }

            UserInfoBean.OrderItemListBean allOrderItem = null;
            if (orderItemList.size() > 4) {
                allOrderItem = orderItemList.get(4);
            }
            if (allOrderItem != null) {
                holder.allOrderIcon.setImageURL(allOrderItem.getImgUrl());
                if (allOrderItem.getStat() > 0) {
                    holder.allOrderCount.setText(String.valueOf(allOrderItem.getStat()));
                    holder.allOrderCount.setVisibility(View.VISIBLE);
                } else {
                    holder.allOrderCount.setVisibility(View.GONE);
                }
                holder.allOrderText.setText(allOrderItem.getTitle());
            } else {
                holder.allOrderCount.setVisibility(View.GONE);
            }
        } else {
            holder.pendingPaymentCount.setVisibility(View.GONE);
            holder.waitingDeliveredCount.setVisibility(View.GONE);
            holder.pendingReceiptCount.setVisibility(View.GONE);
            holder.evaluateCount.setVisibility(View.GONE);
            holder.allOrderCount.setVisibility(View.GONE);
        }

        holder.pendingPaymentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paired enter and exit calls wrap the whole click body. Any early return added
                // here must still reach the exit call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The five slot clicks share this label but use distinct event IDs ending 0001 to
                // 0005, matching list indices 0 to 4.
                AnalyticsTracker.trackEvent("102010000500010001", "我的订单icon-点击");

                // Bounds and null are checked again at click time because bindData may have
                // replaced the list since this view was bound. An out-of-range or null entry makes
                // the click do nothing apart from logging.
                if (orderItemList != null && orderItemList.size() > 0 && orderItemList.get(0) != null) {
                    PageRouter.route(context, orderItemList.get(0).getRedirectUrl());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.waitingDeliveredArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010000500010002", "我的订单icon-点击");

                if (orderItemList != null && orderItemList.size() > 1 && orderItemList.get(1) != null) {
                    PageRouter.route(context, orderItemList.get(1).getRedirectUrl());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.pendingReceiptArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010000500010003", "我的订单icon-点击");

                if (orderItemList != null && orderItemList.size() > 2 && orderItemList.get(2) != null) {
                    PageRouter.route(context, orderItemList.get(2).getRedirectUrl());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.evaluateArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010000500010004", "我的订单icon-点击");

                if (orderItemList != null && orderItemList.size() > 3 && orderItemList.get(3) != null) {
                    PageRouter.route(context, orderItemList.get(3).getRedirectUrl());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.allOrderArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010000500010005", "我的订单icon-点击");

                if (orderItemList != null && orderItemList.size() > 4 && orderItemList.get(4) != null) {
                    PageRouter.route(context, orderItemList.get(4).getRedirectUrl());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Caches, for each of the five slots, its clickable area, icon, count badge and title, plus
     * the separate header link. Every id must exist in hh_mine_order_group_layout, since
     * bindViewHolder uses each field without a null check.
     */
    static class OrderGroupViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout pendingPaymentArea;
        RelativeLayout waitingDeliveredArea;
        RelativeLayout pendingReceiptArea;
        RelativeLayout allOrderArea;
        RelativeLayout evaluateArea;

        BFImageView pendingPaymentIcon;
        BFImageView waitingDeliveredIcon;
        BFImageView pendingReceiptIcon;
        BFImageView allOrderIcon;
        BFImageView evaluateIcon;

        TextView pendingPaymentCount;
        TextView waitingDeliveredCount;
        TextView pendingReceiptCount;
        TextView allOrderCount;
        TextView evaluateCount;

        TextView pendingPaymentText;
        TextView waitingDeliveredText;
        TextView pendingReceiptText;
        TextView allOrderText;
        TextView evaluateText;

        /**
         * This header link (all_orders) is distinct from allOrderText, which is the fifth slot's
         * title filled from list index 4.
         */
        TextView allOrdersText;

        OrderGroupViewHolder(View itemView) {
            super(itemView);

            pendingPaymentArea = (RelativeLayout) itemView.findViewById(R.id.mine_header_item_pending_payment_area);
            waitingDeliveredArea = (RelativeLayout) itemView.findViewById(R.id.mine_header_item_waiting_for_delivered_area);
            pendingReceiptArea = (RelativeLayout) itemView.findViewById(R.id.mine_header_item_pending_receipt_area);
            allOrderArea = (RelativeLayout) itemView.findViewById(R.id.mine_header_item_all_order_area);
            evaluateArea = (RelativeLayout) itemView.findViewById(R.id.mine_header_item_evaluate_area);

            pendingPaymentIcon = (BFImageView) itemView.findViewById(R.id.mine_header_item_pending_payment_icon);
            waitingDeliveredIcon = (BFImageView) itemView.findViewById(R.id.mine_header_item_waiting_for_delivered_icon);
            pendingReceiptIcon = (BFImageView) itemView.findViewById(R.id.mine_header_item_pending_receipt_icon);
            allOrderIcon = (BFImageView) itemView.findViewById(R.id.mine_header_item_all_order_icon);
            evaluateIcon = (BFImageView) itemView.findViewById(R.id.mine_header_item_evaluate_icon);

            pendingPaymentCount = (TextView) itemView.findViewById(R.id.mine_header_item_pending_payment_order_number);
            waitingDeliveredCount = (TextView) itemView.findViewById(R.id.mine_header_item_waiting_for_delivered_order_number);
            pendingReceiptCount = (TextView) itemView.findViewById(R.id.mine_header_item_pending_receipt_order_number);
            allOrderCount = (TextView) itemView.findViewById(R.id.mine_header_item_all_order_number);
            evaluateCount = (TextView) itemView.findViewById(R.id.mine_header_item_evaluate_number);

            pendingPaymentText = (TextView) itemView.findViewById(R.id.mine_header_item_pending_payment_order_txt);
            waitingDeliveredText = (TextView) itemView.findViewById(R.id.mine_header_item_waiting_for_delivered_order_txt);
            pendingReceiptText = (TextView) itemView.findViewById(R.id.mine_header_item_pending_receipt_order_txt);
            allOrderText = (TextView) itemView.findViewById(R.id.mine_header_item_all_order_txt);
            evaluateText = (TextView) itemView.findViewById(R.id.mine_header_item_evaluate_txt);

            allOrdersText = (TextView) itemView.findViewById(R.id.all_orders);
        }
    }
}
