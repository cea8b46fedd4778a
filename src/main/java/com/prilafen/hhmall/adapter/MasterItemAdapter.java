/*
 * Lists the entries of a MasterListBean as cards, exactly one of which is marked as selected. The
 * selected card gets a red stroke background and a visible select icon; every other card gets the
 * plain stroke and a hidden icon. Tapping a card makes it the selection. Both setData and
 * setSelectedPosition redraw every row through notifyDataSetChanged. The selection is not reset
 * when new data arrives.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.MasterListBean;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

public class MasterItemAdapter extends RecyclerView.Adapter {
    Context context;
    MasterListBean data;
    /**
     * Starts at 0, so the first entry is highlighted until a tap changes it. It is not checked
     * against the list size.
     */
    int selectedPosition = 0;
    public MasterItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.master_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Relies on data and its list being non-null. getItemCount returns 0 otherwise, so no bind
        // happens then.
        MasterListBean.ListBean data = this.data.getList().get(position);
        if (position == selectedPosition) {
            itemViewHolder.rootLayout.setBackgroundResource(R.drawable.bg_stroke_ff293e);
            itemViewHolder.select.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.rootLayout.setBackgroundResource(R.drawable.bg_stroke);
            itemViewHolder.select.setVisibility(View.GONE);
        }
        ImageDisplayUtils.loadCroppedImage(context, itemViewHolder.userIcon,data.getIcon());
        itemViewHolder.userName.setText(data.getName());
        itemViewHolder.desc.setText(data.getDescription());
        itemViewHolder.tip.setText(data.getTotalCount());
        itemViewHolder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The captured position is the one from this bind. Because each selection change
                // rebinds all rows, every listener gets a fresh position.
                setSelectedPosition(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        if (data != null && data.getList() != null) {
            return data.getList().size();
        }
        return 0;
    }

    public void setData(MasterListBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full notify is needed so the row that was selected before is rebound with the plain
        // stroke and its icon hidden.
        notifyDataSetChanged();
    }

    /**
     * Lets callers read which entry the user picked.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        protected ImageView select, userIcon;
        protected TextView userName, desc, tip;
        protected RelativeLayout rootLayout;

        /**
         * Views are found with findViewById and casts, so an id of the wrong view type fails here
         * with ClassCastException.
         */
        public ItemViewHolder(View view) {
            super(view);
            select = (ImageView) view.findViewById(R.id.select);
            userIcon = (ImageView) view.findViewById(R.id.user_icon);
            userName = (TextView) view.findViewById(R.id.user_name);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
            desc = (TextView) view.findViewById(R.id.desc);
            tip = (TextView) view.findViewById(R.id.tip);
        }
    }
}
