package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Color;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.base.CommonAdapter;
import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.model.Admirers;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fans list: avatar, name, time and profit of each fan. Mode 1 lists fans whose tie has
 * expired, so their profit is shown in grey.
 */
public class FansAdapter extends CommonAdapter<Admirers> {

    private int mode;

    public FansAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<Admirers>());
    }

    public void setData(List<Admirers> fans) {
        data.clear();
        data.addAll(fans);
        notifyDataSetChanged();
    }

    /**
     * Does not notify: the caller refreshes the list.
     */
    public void clearData() {
        data.clear();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(CommonViewHolder holder, Admirers fan, int position) {
        ((BFImageView) holder.getView(R.id.iv_photo)).setImageURL(fan.getIcon());
        holder.setText(R.id.tc_name, StringUtils.nullToEmpty(fan.getNickName()));
        holder.setText(R.id.tv_time, StringUtils.nullToEmpty(fan.getTime()));
        holder.setText(R.id.tv_profit, StringUtils.nullToEmpty(fan.getProfit()));
        holder.setTextColor(R.id.tv_profit, Color.parseColor(mode == 1 ? "#FF999999" : "#FFE50012"));
    }
}
