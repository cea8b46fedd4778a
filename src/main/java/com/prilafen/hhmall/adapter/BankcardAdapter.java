package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.view.View;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.base.CommonAdapter;
import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.model.BankcardBean;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bank cards in the withdraw popup: icon and name of each card, with the mark on the
 * card at the selected position (none for -1).
 */
public class BankcardAdapter extends CommonAdapter<BankcardBean> {

    private int selection = -1;

    public BankcardAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<BankcardBean>());
    }

    public void setData(List<BankcardBean> cards) {
        data.clear();
        data.addAll(cards);
        notifyDataSetChanged();
    }

    /**
     * Marks the card at position; the flag is the caller's pending-choice state and leaves the
     * mark as it is.
     */
    public void setSelection(int position, boolean selected) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(CommonViewHolder holder, BankcardBean card, int position) {
        ((BFImageView) holder.getView(R.id.iv_iamge)).setImageURL(card.getIcon());
        holder.setText(R.id.tv_name, card.getDisplayName());
        holder.getView(R.id.iv_select).setVisibility(position == selection ? View.VISIBLE : View.INVISIBLE);
    }
}
