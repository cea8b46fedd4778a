/*
 * Binds each QuotaAgreement to one text view. The first row shows the contract name as is, in
 * gray, and every later row wraps it in the agreement-name string, in orange.
 */
package cn.prilafen.android.cash.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.adapter.base.SingleTypeAdapter;
import cn.prilafen.android.cash.adapter.base.CommonViewHolder;
import cn.prilafen.android.cash.bean.QuotaAgreement;

import java.util.List;

public class QuotaAgreementAdapter extends SingleTypeAdapter<QuotaAgreement> {


    public QuotaAgreementAdapter(Context context, int layoutId, List<QuotaAgreement> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void convert(CommonViewHolder holder, QuotaAgreement item, int position) {
        // A null item or empty name clears the text and returns, so a recycled row shows no
        // previous name.
        if(item == null || TextUtils.isEmpty(item.contractName)) {
            holder.setText(R.id.tv_text, "");
            return;
        }
        String label;
        // Only position 0 uses the plain name, so a three-item list shows one plain gray label and
        // two formatted orange ones.
        if(position == 0) {
            label = item.contractName;
        } else {
            label = context.getString(R.string.cash_agreement_name, item.contractName);
        }
        holder.setText(R.id.tv_text, label);
        holder.setTextColor(R.id.tv_text, ContextCompat.getColor(context,
                position == 0 ? R.color.gray_666666 : R.color.orange_F0AF05));
    }
}
