package cn.prilafen.android.cash.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.adapter.base.CommonViewHolder;
import cn.prilafen.android.cash.adapter.base.OnItemClickListener;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.event.PayJumpPageEvent;
import cn.prilafen.android.cash.util.CardNoFormatter;

/**
 * The card list of the full-screen cashier: one row a card, the chosen one ticked; the add-card
 * row asks the host for the page that adds a card.
 */
public class FullBankChooseAdapter extends RecyclerView.Adapter<CommonViewHolder> implements View.OnClickListener {
    private final Context context;
    private List<PayWay> payWays;
    private PayWay selectedPayWay;
    /** The business id, for the page that adds a card of the scan-pay kind. */
    private int jumpCardType;
    private OnItemClickListener clickListener;

    public FullBankChooseAdapter(Context context) {
        this.context = context;
    }

    public void setPayWays(PayWay selectedPayWay, List<PayWay> payWays) {
        this.selectedPayWay = selectedPayWay;
        this.payWays = payWays;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int jumpCardType) {
        this.jumpCardType = jumpCardType;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public PayWay getPayWay(int position) {
        return position >= 0 && position < getItemCount() ? payWays.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return payWays == null ? 0 : payWays.size();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(context, LayoutInflater.from(context).inflate(R.layout.cash_list_item_debit_card_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        PayWay payWay = getPayWay(position);
        if (payWay == null) {
            return;
        }
        String text = payWay.isAddNewPay || payWay.cardNoPostFix == null ? payWay.bankName
                : context.getString(payWay.cardType == 2 ? R.string.cash_debit_card_info : R.string.cash_credit_card_info,
                payWay.bankName, CardNoFormatter.format(payWay.cardNoPostFix));
        holder.setText(R.id.bank_info, text == null ? "" : text);
        holder.setImageUrl(R.id.bank_icon, payWay.logoUrl);
        holder.setVisible(R.id.tv_bank_describe, !payWay.isValid && payWay.notValidDesc != null);
        holder.setText(R.id.tv_bank_describe, payWay.notValidDesc == null ? "" : payWay.notValidDesc);
        holder.setVisible(R.id.iv_right_jump, payWay.isAddNewPay);
        holder.setVisible(R.id.select_icon, isSelected(payWay));
        holder.setEnabled(R.id.ll_bank_root_view, payWay.isValid);
        holder.setKeyedTag(R.id.ll_bank_root_view, R.id.position, position);
        holder.setOnClickListener(R.id.ll_bank_root_view, payWay.isValid ? this : null);
    }

    private boolean isSelected(PayWay payWay) {
        return selectedPayWay != null && !payWay.isAddNewPay && payWay.payType == selectedPayWay.payType && payWay.cardBinId == selectedPayWay.cardBinId
                && payWay.payChannel == selectedPayWay.payChannel;
    }

    @Override
    public void onClick(View v) {
        Object position = v.getTag(R.id.position);
        PayWay payWay = position instanceof Integer ? getPayWay((Integer) position) : null;
        if (payWay != null && payWay.isAddNewPay) {
            String url = payWay.supportCardType == 4
                    ? String.format("", jumpCardType)
                    : String.format("", payWay.supportCardType);
            EventBus.getDefault().post(new PayJumpPageEvent(url));
        } else if (clickListener != null && payWay != null) {
            clickListener.onItemClick(v, (Integer) position);
        }
    }
}
