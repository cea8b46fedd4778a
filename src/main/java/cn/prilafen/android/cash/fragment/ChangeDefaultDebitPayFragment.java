package cn.prilafen.android.cash.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.adapter.PayWayAdapter;
import cn.prilafen.android.cash.adapter.base.OnItemClickListener;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.commonview.ResourceItemDivider;
import cn.prilafen.android.cash.event.PageSwitchEvent;

/**
 * The pay-way list of the cashier sheet (page 1): a tap closes it with the way chosen; the quota
 * way opens the instalment page first; back closes it unchanged.
 */
public class ChangeDefaultDebitPayFragment extends CashBaseFragment implements OnItemClickListener {
    private List<PayWay> payWays;
    private PayWay selectedPayWay;
    private int bizId;
    private PayWayAdapter adapter;

    public void setPayWayList(List<PayWay> payWays) {
        this.payWays = payWays;
        if (adapter != null) {
            adapter.setPayWays(payWays);
        }
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
        if (adapter != null) {
            adapter.setCardTypeOverride(bizId);
        }
    }

    public void setSelectedPayWay(PayWay payWay) {
        selectedPayWay = payWay;
        if (adapter != null && payWays != null) {
            adapter.updateSelection(payWay);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cash_fragment_change_default_pay_way;
    }

    @Override
    protected void initTitleBar() {
        ((TextView) rootView.findViewById(R.id.tv_dialog_title)).setText(R.string.cash_change_default_pay_way);
        rootView.findViewById(R.id.iv_dialog_close).setVisibility(View.GONE);
        setClickListeners(rootView.findViewById(R.id.iv_dialog_back));
    }

    @Override
    protected void initViews() {
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.card_list);
        list.setLayoutManager(new VirtualLayoutManager(getActivity()));
        list.addItemDecoration(new ResourceItemDivider(getContext(), R.drawable.cash_linear_divider));
        adapter = new PayWayAdapter(getContext(), payWays, new LinearLayoutHelper());
        adapter.setItemClickListener(this);
        adapter.setCardTypeOverride(bizId);
        list.setAdapter(adapter);
        setSelectedPayWay(selectedPayWay);
        showErrorMessage(errorMessage);
    }

    @Override
    public void showErrorMessage(String message) {
        errorMessage = message;
        if (rootView != null) {
            TextView tip = (TextView) rootView.findViewById(R.id.tv_card_no_money_tip);
            tip.setText(message);
            tip.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        PayWay payWay = adapter.getPayWay(position);
        if (payWay == null) {
            return;
        }
        PageSwitchEvent event = payWay.payChannel == 141 ? new PageSwitchEvent(true, 3) : new PageSwitchEvent(false, 1);
        event.setPayWay(payWay);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dialog_back) {
            EventBus.getDefault().post(new PageSwitchEvent(false, 1));
        }
    }
}
