/*
 * Shows a vertical list of profit entries, one per ProfitPullBean, each with avatar, name, time,
 * task description, commission and arrival status. Pages passed to addData are appended to items,
 * and clear drops them so a refresh starts over. Rows are bound by position through getItem, which
 * reads items directly.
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
import com.prilafen.hhmall.model.ListData;
import com.prilafen.hhmall.model.ProfitPullBean;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfitPullListAdapter extends RecyclerView.Adapter<ProfitPullListAdapter.ViewHolder> {

    private Context context;
    private List<ProfitPullBean> items;
    private int count;

    public ProfitPullListAdapter(Context context) {
        this.context = context;
    }

    public void addData(ListData<ProfitPullBean> data) {
        if (data != null) {
            if (items == null) {
                items = new ArrayList<ProfitPullBean>();
            }
            // count takes getCount of the latest page, and clear leaves it unchanged.
            count = data.getCount();
            if (data.getRows() != null) {
                items.addAll(data.getRows());
            }
        }
    }

    public void clear() {
        // getItemCount returns 0 from here until the next addData; no observer is notified.
        items = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.hh_profit_pull_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProfitPullBean item = getItem(position);
        holder.userIcon.setImageURL(item.getImage());
        holder.userName.setText(item.getName());
        holder.createTime.setText(item.getTime());
        // The description is wrapped in brackets only when non-empty, e.g. x shows as [x].
        // TextUtils.isEmpty treats null as empty, so null shows nothing.
        holder.userTask.setText(TextUtils.isEmpty(item.getDesc()) ? "" : "[" + item.getDesc() + "]");
        // The commission is the format argument of the profit_type_award string resource.
        holder.profitAmount.setText(context.getString(R.string.profit_type_award, item.getCommission()));
        // Status 0 and 1 set the label and colour; any other status keeps what the recycled view
        // showed last.
        if (item.getStatus() == 0){
            holder.profitStatus.setText("待到账");
            holder.profitStatus.setTextColor(Color.parseColor("#ff60bf5a"));
        }else if (item.getStatus() == 1){
            holder.profitStatus.setText("已到账");
            holder.profitStatus.setTextColor(Color.parseColor("#ff999999"));
        }
    }

    public ProfitPullBean getItem(int position) {
        // items is null before the first addData and after clear, so callers must stay within
        // getItemCount.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_icon)
        BFImageView userIcon;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_task)
        TextView userTask;
        @BindView(R.id.profit_amount)
        TextView profitAmount;
        @BindView(R.id.create_time)
        TextView createTime;
        @BindView(R.id.profit_status)
        TextView profitStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
