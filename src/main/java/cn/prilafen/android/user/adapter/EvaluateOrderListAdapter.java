/*
 * Shows a list of orders awaiting evaluation as RecyclerView rows, each with a thumbnail, hotel
 * name, room type, check-in and leave dates, and a "continue" text that opens
 * EvaluateInputActivity for that order. onCreateViewHolder and onBindViewHolder hand off to
 * createItemHolder and bindOrder, which both read the orders list filled in the constructor. There
 * is no setter, so the list never changes after construction.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.ui.baseadapter.BaseViewHolder;
import cn.prilafen.android.user.activity.EvaluateInputActivity;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.model.EvaluateOrder;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价订单列表
 */
public class EvaluateOrderListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Filled once in the constructor and read by getItemCount and bindOrder.
     */
    private List<EvaluateOrder> orders;


    /**
     * Builds the list from three EvaluateOrder objects that set only hotelName, all to the same
     * text; thumbnail, dates, room type and ids are not assigned here, so bound rows show whatever
     * those fields hold by default.
     */
    public EvaluateOrderListAdapter(Context context) {
        this.context = context;
        orders = new ArrayList<>();
        EvaluateOrder order1 = new EvaluateOrder();
        order1.hotelName = "夫子庙";
        orders.add(order1);
        EvaluateOrder order2 = new EvaluateOrder();
        order2.hotelName = "夫子庙";
        orders.add(order2);
        EvaluateOrder order3 = new EvaluateOrder();
        order3.hotelName = "夫子庙";
        orders.add(order3);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemHolder, so this cast to BaseViewHolder holds.
        bindOrder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // With the constructor's three orders this returns 3.
        if (orders != null)
            return orders.size();
        return 0;
    }

    @NonNull
    public BaseViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while passing
        // parent still applies the layout's params.
        View view = LayoutInflater.from(context).inflate(R.layout.user_layout_evaluate_result_orders, parent, false);
        return new BaseViewHolder(context, view);
    }

    public void bindOrder(@NonNull BaseViewHolder holder, int position) {
        // RecyclerView only binds positions from 0 to getItemCount()-1, so this lookup stays in
        // range.
        final EvaluateOrder order = orders.get(position);
        Glide.with(context).load(order.thumbNailUrl).into((ImageView) holder.getView(R.id.iv_hotel_icon));
        TextView hotelNameTv = (TextView) holder.getView(R.id.tv_hotel_name);
        TextView orderNameTv = (TextView) holder.getView(R.id.tv_hotel_room_type);
        TextView dayInTv = (TextView) holder.getView(R.id.tv_date_check_in);
        TextView dayLeaveTv = (TextView) holder.getView(R.id.tv_date_leave);
        TextView commitNowTv = (TextView) holder.getView(R.id.tv_continue_eva);
        hotelNameTv.setText(order.hotelName);
        orderNameTv.setText(order.roomTypeName);
        // arrivalDate is formatted into the string resource's placeholder; departureDate is
        // handled the same way on the next line.
        dayInTv.setText(context.getString(R.string.user_eva_check_in_time, order.arrivalDate));
        dayLeaveTv.setText(context.getString(R.string.user_eva_leave_time, order.departureDate));
        // The listener is replaced on every bind, so a recycled row opens the order it now shows;
        // order is final so the anonymous class can capture it.
        commitNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the handler body, so new work
                // belongs between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // order_id carries orderNo, category carries hotelId, title_name carries hotelName
                // and sub_category carries roomTypeName, the same four keys
                // EvaluateUnCommentListAdapter uses.
                Intent i = new Intent(context, EvaluateInputActivity.class);
                i.putExtra("order_id", order.orderNo);
                i.putExtra("category", order.hotelId);
                i.putExtra("title_name", order.hotelName);
                i.putExtra("sub_category", order.roomTypeName);
                context.startActivity(i);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
