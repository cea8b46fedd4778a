/*
 * Shows pages of profit records as a vertical list, where each row hosts its own RecyclerView that
 * renders one record through ProfitDetailListAdapterNew. addData appends each page's rows to items
 * and records the page's count; clear resets both, so the next addData starts a new list. Binding
 * a row builds a fresh layout manager and adapter for the nested list every time, and passes the
 * stored type along as that adapter's source type.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ListProfitData;
import com.prilafen.hhmall.model.ProfitDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ProfitDetailListItemAdapterNew extends RecyclerView.Adapter<ProfitDetailListItemAdapterNew.ViewHolder> {

    private Context context;
    private List<ProfitDetailBean> items;
    private int type;
    /**
     * Holds getCount of the most recent page, which is separate from items.size().
     */
    private int count;

    public ProfitDetailListItemAdapterNew(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void clear() {
        this.count = 0;
        // After this, getItemCount returns 0 until addData creates a new list. Neither this method
        // nor addData notifies observers, so the caller must do it.
        items = null;
    }

    public void addData(ListProfitData<ProfitDetailBean> data) {
        if (data != null) {
            if (items == null) {
                items = new ArrayList<ProfitDetailBean>();
            }
            // count is overwritten even when the page has null rows.
            count = data.getCount();
            if (data.getRows() != null) {
                items.addAll(data.getRows());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.hh_profit_detail_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind replaces the nested list's layout manager and adapter, so a recycled row shows
        // only the record at its new position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.profitDetailList.setLayoutManager(layoutManager);
        ProfitDetailListAdapterNew mAdapter = new ProfitDetailListAdapterNew(context, type, items.get(position));
        holder.profitDetailList.setAdapter(mAdapter);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profit_detail_list)
        RecyclerView profitDetailList;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
