/*
 * Lists balance or income detail rows in a RecyclerView. Callers push pages of BalanceBean with
 * addBeans, which appends them to one growing list, and clearBeans drops that list so the item
 * count falls to zero. Each bind reads the bean at its position and fills the title, amount,
 * order, date and optional date header. The type passed at construction only picks the amount
 * color.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.BalanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额/收益明细
 */

public class BalanceDetailListAdapter extends RecyclerView.Adapter<BalanceDetailListAdapter.ViewHolder>{
    private Context context;
    private List<BalanceBean> beans;
    /**
     * Chosen by the caller: 1 paints amounts red, and any other value paints them dark gray.
     */
    private int type;

    public BalanceDetailListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Sets the list to null rather than emptying it, and the next addBeans creates a fresh list.
     * No notify call is made here, so the caller must refresh the view.
     */
    public void clearBeans() {
        beans = null;
    }

    /**
     * A null page is ignored. Pages accumulate in call order, so loading page 1 and then page 2
     * gives rows in that order. Like clearBeans, this does not notify the adapter.
     */
    public void addBeans(List<BalanceBean> beans) {
        if (beans != null) {
            if (this.beans == null) {
                this.beans = new ArrayList<>();
            }
            this.beans.addAll(beans);
        }
    }

    @Override
    public BalanceDetailListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_profit_balance_item, parent, false);
        return new BalanceDetailListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BalanceDetailListAdapter.ViewHolder holder, int position) {
        BalanceBean bean = getBean(position);
        // When shown, the header repeats the row's date as a group title.
        if(shouldShowHeader(position)){
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(bean.getDate());
        } else {
            holder.header.setVisibility(View.GONE);
        }
        holder.title.setText(bean.getTitle());
        holder.amount.setText(bean.getAmount());
        // ARGB colors: type 1 uses opaque red, and other types use opaque near-black.
        if(type == 1) {
            holder.amount.setTextColor(Color.parseColor("#FFE50012"));
        } else {
            holder.amount.setTextColor(Color.parseColor("#FF222222"));
        }
        holder.order.setText(bean.getOrder());
        holder.date.setText(bean.getDate());
    }

    //目前始终不显示分组头
    private boolean shouldShowHeader(int position) {
        // The first row has no previous row to compare with.
        if (position == 0) return false;
        BalanceBean proBean = getBean(position - 1);
        BalanceBean nowBean = getBean(position);
        // Compares this row's date string with the previous row's. The isEmpty checks keep a null
        // date from reaching equals.
        if (!TextUtils.isEmpty(proBean.getDate()) && !TextUtils.isEmpty(nowBean.getDate())
                && proBean.getDate().equals(nowBean.getDate())) {
            return false;
        }
        return false;
    }

    /**
     * Throws if beans is null or position is out of range. onBindViewHolder only asks for
     * positions below getItemCount.
     */
    public BalanceBean getBean(int position) {
        return beans.get(position);
    }

    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header)
        TextView header;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.amount)
        TextView amount;
        @BindView(R.id.order)
        TextView order;
        @BindView(R.id.date)
        TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
