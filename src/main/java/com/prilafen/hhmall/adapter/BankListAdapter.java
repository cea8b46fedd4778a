/*
 * Shows a list of supported banks, each row with the bank's icon loaded from its URL and its name.
 * The list starts empty and is filled through replaceBanks.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.base.CommonAdapter;
import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.model.SupportBankBean;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends CommonAdapter<SupportBankBean> {

    public BankListAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<SupportBankBean>());
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, SupportBankBean bankBean, int position) {
            BFImageView image = viewHolder.getView(R.id.iv_iamge);
            image.setImageURL(bankBean.getIcon());
            viewHolder.setText(R.id.tv_name, bankBean.getName());
    }

    /**
     * Clears and refills the base adapter's own data list rather than swapping it for mList, then
     * redraws every row.
     */
    public void replaceBanks(List<SupportBankBean> mList) {
        data.clear();
        data.addAll(mList);
        notifyDataSetChanged();
    }
}
