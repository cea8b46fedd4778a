/*
 * Lists bank cards for picking a payment card and reports the pick through the default EventBus.
 * The host calls setPayWays and setSelectedIndex, possibly before initViews; the values are kept
 * in fields and pushed into the adapter both when it is created and on later setPayWays calls.
 * Tapping a row posts PageSwitchEvent(false, 1) carrying that row's method, while the close icon
 * posts the same event with no method set.
 */
package cn.prilafen.android.cash.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.adapter.FullBankChooseAdapter;
import cn.prilafen.android.cash.adapter.base.OnItemClickListener;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.commonview.ResourceItemDivider;
import cn.prilafen.android.cash.event.PageSwitchEvent;
import cn.prilafen.android.cash.util.CollectionUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 银行卡列表(全线支付)
 */
@NBSInstrumented
public class FullBankChangeFragment extends CashBaseFragment implements OnItemClickListener {
    /**
     * Reaches the adapter only in initViews or on the next setPayWays; calling setSelectedIndex
     * alone after the views exist does not update the list.
     */
    private int selectedIndex;//默认选中银行卡
    private PayWay selectedPayWay;
    private RecyclerView cardList;
    private FullBankChooseAdapter bankAdapter;
    private List<PayWay> payWays;

    public void setPayWays(PayWay select, List<PayWay> payWays) {
        // A null or empty list is ignored, so the previous list and selection stay in place.
        if (CollectionUtils.isEmpty(payWays)) {
            return;
        }
        this.payWays = payWays;
        this.selectedPayWay = select;
        // Before initViews there is no adapter yet; the fields are applied when it is created.
        if (bankAdapter != null) {
            bankAdapter.setPayWays(selectedPayWay, payWays);
            bankAdapter.setSelectedIndex(selectedIndex);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cash_fragment_change_default_pay_way;
    }

    @Override
    protected void initViews() {
        super.initViews();
        cardList = (RecyclerView) rootView.findViewById(R.id.card_list);
        cardList.setLayoutManager(new LinearLayoutManager(getContext()));
        cardList.addItemDecoration(new ResourceItemDivider(getContext(), R.drawable.cash_linear_divider));
        bankAdapter = new FullBankChooseAdapter(getContext());
        bankAdapter.setClickListener(this);
        // These fields are still null here if setPayWays has not been called yet.
        bankAdapter.setPayWays(selectedPayWay, payWays);
        bankAdapter.setSelectedIndex(selectedIndex);
        cardList.setAdapter(bankAdapter);
        TextView title = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        title.setText(getString(R.string.cash_choose_bank_card));
        View close = rootView.findViewById(R.id.iv_dialog_close);
        setClickListeners(close);

    }

    @Override
    public void onItemClick(View v, int position) {
        if (bankAdapter != null) {
            // Which PayWay a position maps to is decided by the adapter.
            PayWay payWay = bankAdapter.getPayWay(position);
            PageSwitchEvent event = new PageSwitchEvent(false, 1);
            event.payWay = payWay;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Any other id falls back to the base class click handling.
        if (id == R.id.iv_dialog_close) {
            EventBus.getDefault().post(new PageSwitchEvent(false, 1));
        } else {
            super.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
