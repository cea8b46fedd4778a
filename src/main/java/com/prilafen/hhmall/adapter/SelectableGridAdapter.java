/*
 * Shows a list of strings as grid cells, where at most one cell is marked selected by its
 * position. Selecting a cell rebinds every row so the old and new cells restyle together. Clicks
 * are forwarded to an optional listener with the holder's current adapter position.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 通用 GridAdapter
 *
 */

public class SelectableGridAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private OnItemClickListener onItemClickListener;
    Context context;
    /**
     * -1 means no cell is selected; any value outside the list selects nothing.
     */
    private int selectedPosition = -1;//position

    public SelectableGridAdapter(Context context,List<String> items) {

        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Calls notifyDataSetChanged so that every visible cell, including the one that was selected
     * before, is restyled.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition  = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public GridItemViewHolder createItemHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hh_profit_grid_item, parent, false);
        return new GridItemViewHolder(view);
    }

    public void bindItem(GridItemViewHolder holder, int position) {
       if(!(holder instanceof GridItemViewHolder)){
           return;
       }
        String item = items.get(position);
        holder.label.setText(items.get(position));
        // Both branches set the selected flag, text color and background, because recycled holders
        // still carry the look from their previous row.
        if(selectedPosition == position){
            //选中效果
            holder.itemView.setSelected(true);
            holder.label.setTextColor(Color.parseColor("#ffe50012"));
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.round_corner_btn_red));
        }else {
            holder.label.setTextColor(Color.parseColor("#ff666666"));
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.round_corner_btn_fafafc));
            holder.itemView.setSelected(false);
        }

        // The listener is read when the row binds, so a listener set later applies only to rows
        // bound after that.
        if (this.onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Uses getAdapterPosition at click time rather than the bound position, so the
                    // index stays correct after items move without a rebind.
                    onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because every holder comes from createItemHolder.
        bindItem((GridItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    class GridItemViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        public GridItemViewHolder(View itemView) {
            super(itemView);
            label = (TextView)itemView.findViewById(R.id.tv_sel);
        }
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

    }
}
