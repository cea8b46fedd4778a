/*
 * Shows the payment list as a RecyclerView page with a back button, and posts LibPayEvent(2, -1,
 * 1) on the EventBus when back is tapped. Each time the adapter is built, the payments and the
 * select listener are handed to a new PaymentAdapter.
 */
package cn.prilafen.android.lib.base.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.Payment;
import cn.prilafen.android.lib.base.event.LibPayEvent;
import cn.prilafen.android.lib.base.ui.baseadapter.PaymentAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LibChoosePaymentFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private List<Payment> payments;

    private PaymentAdapter.PaymentSelectListener paymentListener;

    /**
     * Takes effect only when the next adapter is built, in initAdapter or setPayments; the current
     * adapter keeps the old listener.
     */
    public void setPaymentListener(PaymentAdapter.PaymentSelectListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_fragment_choose_payment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView.findViewById(R.id.iv_dialog_back).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_dialog_close).setVisibility(View.INVISIBLE);
        ((TextView)rootView.findViewById(R.id.tv_title)).setText(R.string.lib_choose_first_payment);

        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_payment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        setOnClickListeners(rootView.findViewById(R.id.iv_dialog_back));
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Runs after initViews in BaseFragment's order, so recyclerView is already set. If
        // payments is still null here, that null is handed to the adapter.
        PaymentAdapter adapter = new PaymentAdapter(getContext(), payments, paymentListener);
        recyclerView.setAdapter(adapter);
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
        // the payments come after the adapter was made (they load on each resume of the sheet)
        if (recyclerView != null) {
            // Before the view exists, only the list is stored and initAdapter picks it up later.
            // Afterwards, each call replaces the old adapter with a new one.
            initAdapter();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dialog_back) {
            EventBus.getDefault().post(new LibPayEvent(2, -1, 1));
        } else {
            super.onClick(v);
        }
    }
}
