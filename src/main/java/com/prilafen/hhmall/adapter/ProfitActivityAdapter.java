/*
 * Feeds a RecyclerView list of profit detail rows, each showing a label, a creation time and an
 * order amount with a leading plus sign. Rows accumulate across addData calls, so pages fetched
 * one after another are appended, and clear drops them all. Neither method notifies the
 * RecyclerView, so callers must do so after changing the data.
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

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ListData;
import com.prilafen.hhmall.model.ProfitActivityDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ProfitActivityAdapter extends RecyclerView.Adapter<ProfitActivityAdapter.ViewHolder> {

    private Context context;
    private int totalCount;
    private List<ProfitActivityDetailBean> items;

    public ProfitActivityAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument is ignored. Otherwise totalCount takes the newest count, and non-null rows
     * are appended after the existing ones.
     */
    public void addData(ListData<ProfitActivityDetailBean> data) {
        if (data != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            totalCount = data.getCount();
            if (data.getRows() != null) {
                items.addAll(data.getRows());
            }
        }
    }

    /**
     * Nulling the list makes getItemCount return 0, and the next addData starts a fresh list.
     */
    public void clear() {
        items = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_profit_activity_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ProfitActivityDetailBean itemData = getItem(position);
        viewHolder.userName.setText(itemData.getLabelDesc());
        viewHolder.createTime.setText(itemData.getCreateTime());
        // The amount is joined to a literal plus sign, so an amount of 12.5 reads "+12.5".
        viewHolder.profitAmount.setText("+" + itemData.getOrderAmount());
    }

    public ProfitActivityDetailBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // No data yet, or after clear, means an empty list rather than a crash.
        return null != items ? items.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.profit_amount)
        TextView profitAmount;
        @BindView(R.id.create_time)
        TextView createTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
