package cn.prilafen.android.lib.base.ui.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.Payment;
import cn.prilafen.android.lib.base.common.util.AppUtils;

/**
 * The user's payment methods, one row each, and a last row to add a bank card; a tap on a
 * method selects it, the last row opens the card account.
 */
public class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final List<Payment> payments;

    private final PaymentSelectListener listener;

    public PaymentAdapter(Context context, List<Payment> payments, PaymentSelectListener listener) {
        this.context = context;
        this.payments = payments;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dp2px(context, 50)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(AppUtils.dp2px(context, 16), 0, AppUtils.dp2px(context, 16), 0);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        if (position < paymentCount()) {
            final Payment payment = payments.get(position);
            row.setText(payment.getPaymentName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPaymentSelected(payment, true);
                    }
                }
            });
        } else {
            row.setText(R.string.lib_label_add_payment);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.openFpAccount();
                    }
                }
            });
        }
    }

    private int paymentCount() {
        return payments == null ? 0 : payments.size();
    }

    @Override
    public int getItemCount() {
        return paymentCount() + 1;
    }

    public interface PaymentSelectListener {
        void onPaymentSelected(Payment payment, boolean isDefault);

        void openFpAccount();
    }
}
