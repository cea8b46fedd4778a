/*
 * Shows the payment methods to switch to in combined payment, in a virtual layout with one linear
 * section. The host pushes the list, an index that the adapter keeps as its jump card type, and
 * the method to highlight; each setter reaches the adapter only once initViews has created it, and
 * the list and index are also kept in fields for that moment. Tapping a row either posts a
 * PayJumpPageEvent to open an add-card page or posts PageSwitchEvent(false, 1) with the chosen
 * method, and the close icon posts that event with no method.
 */
package cn.prilafen.android.cash.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.adapter.PayWayAdapter2;
import cn.prilafen.android.cash.adapter.base.OnItemClickListener;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.commonview.ResourceItemDivider;
import cn.prilafen.android.cash.event.PageSwitchEvent;
import cn.prilafen.android.cash.event.PayJumpPageEvent;
import cn.prilafen.android.cash.track.CashTracker;
import cn.prilafen.android.cash.util.CollectionUtils;
import cn.prilafen.android.cash.util.StringUtils;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 银行卡列表(组合支付)
 */
public class GroupDebitPayFragment extends CashBaseFragment implements OnItemClickListener {
    /**
     * Passed to the adapter as its jump card type and also fed into the add-card jump event.
     */
    private int selectedIndex;//默认选中银行卡

    private RecyclerView recyclerView;
    private List<PayWay> payWays;
    private TextView noMoneyTipText;
    private String noMoneyTip;
    private PayWayAdapter2 adapter;

    public void setPayWays(List<PayWay> payWays) {
        // Null or empty lists are ignored, keeping the previous list.
        if (CollectionUtils.isEmpty(payWays)) {
            return;
        }
        this.payWays = payWays;
        if (adapter != null) {
            adapter.setPayWays(this.payWays);
            // All rows are redrawn because the whole list may have changed.
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (adapter != null) {
            adapter.setJumpCardType(selectedIndex);
        }
    }

    public void setSelectedPayWay(PayWay payWay) {
        // Before initViews the selection is dropped, not stored, because there is no adapter to
        // hold it.
        if (payWay == null) return;
        if (adapter != null) {
            adapter.updateSelection(payWay);//更新选中的卡
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.cash_fragment_change_default_pay_way;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        TextView title = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        title.setText(R.string.cash_change_default_pay_way);
        noMoneyTipText = (TextView) rootView.findViewById(R.id.tv_card_no_money_tip);
        // The tip row is shown only when noMoneyTip is non-empty.
        noMoneyTipText.setVisibility(StringUtils.isEmpty(noMoneyTip) ? View.GONE : View.VISIBLE);
        noMoneyTipText.setText(noMoneyTip);
        ImageView close = (ImageView) rootView.findViewById(R.id.iv_dialog_back);
        ImageView close2 = (ImageView) rootView.findViewById(R.id.iv_dialog_close);
        close2.setVisibility(View.VISIBLE);
        close.setVisibility(View.GONE);
        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventBus.getDefault().post(new PageSwitchEvent(false, 1));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.card_list);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ResourceItemDivider(getContext(), R.drawable.cash_linear_divider));
        // payWays may still be null here; a later setPayWays call then pushes the list and
        // refreshes.
        adapter = new PayWayAdapter2(getContext(), payWays, new LinearLayoutHelper());
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        // Applied after the adapter exists, so an index set before initViews still reaches it.
        adapter.setJumpCardType(selectedIndex);
        noMoneyTipText = (TextView) rootView.findViewById(R.id.tv_card_no_money_tip);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Called by the adapter, which exists only after initViews has run.
        PayWay selected = adapter.getPayWay(position);
        if (selected != null) {
            // An entry of payType 7 whose openFlag is false is not picked; it triggers a page jump
            // event instead.
            if (selected.payType == 7 && !selected.openFlag) {//添加银行卡
                String jumpUrl = String.format("", selectedIndex);
                PayJumpPageEvent jumpEvent = new PayJumpPageEvent(jumpUrl);
                EventBus.getDefault().post(jumpEvent);
            } else {
                PageSwitchEvent event = new PageSwitchEvent(false, 1);
                event.setPayWay(selected);
                EventBus.getDefault().post(event);
                // The tracking event is sent only for a real selection, not for the jump.
                CashTracker.trackEvent(getContext(), "", "");
            }
        }
    }
}
