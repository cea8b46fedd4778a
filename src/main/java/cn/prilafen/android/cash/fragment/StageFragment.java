package cn.prilafen.android.cash.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.adapter.StageAdapter;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.event.PageSwitchEvent;

/**
 * The instalment page (page 3): a tap picks the number of instalments and closes the page with
 * the quota way set to it; back closes it without a way.
 */
public class StageFragment extends CashBaseFragment implements AdapterView.OnItemClickListener {
    private PayWay payWay;
    private List<QuotaPayOutput> quotas = new ArrayList<>();
    private StageAdapter adapter;

    public void setQuotaData(PayWay payWay, List<QuotaPayOutput> quotas) {
        this.payWay = payWay;
        this.quotas.clear();
        if (quotas != null) {
            this.quotas.addAll(quotas);
        }
        for (QuotaPayOutput quota : this.quotas) {
            quota.isSelect = payWay != null && quota.tenor == payWay.tenor;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cash_fragment_stage;
    }

    @Override
    protected void initTitleBar() {
        ((TextView) rootView.findViewById(R.id.tv_dialog_title)).setText(R.string.cash_choose_stage);
        setClickListeners(rootView.findViewById(R.id.iv_dialog_back));
    }

    @Override
    protected void initViews() {
        ListView list = (ListView) rootView.findViewById(R.id.lv_stage);
        adapter = new StageAdapter(getContext(), R.layout.cash_list_item_stage, quotas);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectStage(position);
        QuotaPayOutput quota = adapter.getItem(position);
        if (payWay == null || quota == null) {
            return;
        }
        payWay.tenor = quota.tenor;
        PageSwitchEvent event = new PageSwitchEvent(false, 3);
        event.setPayWay(payWay);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dialog_back) {
            EventBus.getDefault().post(new PageSwitchEvent(false, 3));
        }
    }
}
