package cn.prilafen.android.cash.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.adapter.StageAdapter;
import cn.prilafen.android.cash.bean.CashUserInfoOutput;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.component.BfPaySdkConfig;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.cash.net.error.ApiError;
import cn.prilafen.android.cash.pay.QuotaPresenter;
import cn.prilafen.android.cash.util.CollectionUtils;
import cn.prilafen.android.cash.util.ToastUtil;
import cn.prilafen.android.cash.view.QuotaView;

/**
 * The instalment choice of the quota pay way: lists the instalments the server offers for the
 * order and returns the pay way with the number chosen ("pay_way").
 */
public class FullStagePayActivity extends CashPayBaseActivity implements QuotaView, AdapterView.OnItemClickListener {
    private PayWay payWay;
    private final List<QuotaPayOutput> quotas = new ArrayList<>();
    private StageAdapter adapter;
    private QuotaPresenter presenter;

    @Override
    protected int getContentLayout() {
        return R.layout.cash_activity_full_stage_pay;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        BfPaySdkConfig config = intent.getParcelableExtra("pay_sdk_parameter");
        amount = intent.getStringExtra("total_amount");
        payWay = (PayWay) intent.getSerializableExtra("pay_way");
        if (config == null || config.parameter == null || payWay == null) {
            ToastUtil.show(this, getString(R.string.cash_parameter_is_empty));
            finish();
            return;
        }
        bizOrderId = config.parameter.bizOrderId;
        bizId = config.parameter.bizId;
    }

    @Override
    protected void initContentView() {
        ((TextView) findViewById(R.id.cash_tv_header_title)).setText(R.string.cash_choose_stage);
        ListView list = (ListView) findViewById(R.id.lv_stage);
        adapter = new StageAdapter(this, R.layout.cash_list_item_stage, quotas);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setOnClickListener(findViewById(R.id.cash_tv_back));
    }

    @Override
    protected void initData() {
        presenter = new QuotaPresenter(this, this, bizId, payWay.payType);
        presenter.loadQuota(bizOrderId, amount);
    }

    @Override
    public void onQuotaLoaded(List<QuotaPayOutput> data, ApiError error) {
        if (CollectionUtils.isEmpty(data)) {
            ToastUtil.show(this, error != null ? error.getErrorMessage() : getString(R.string.cash_sorry_retry));
            return;
        }
        quotas.clear();
        quotas.addAll(presenter.selectTenor(payWay, data));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuotaPayOutput quota = adapter.getItem(position);
        if (quota == null) {
            return;
        }
        adapter.selectStage(position);
        payWay.tenor = quota.tenor;
        setResult(RESULT_OK, new Intent().putExtra("pay_way", payWay));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cash_tv_back) {
            finish();
        }
    }

    @Override
    public void onUserInfoLoaded(CashUserInfoOutput userInfo) {
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showMessageWithCode(String message, int code) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onPayResult(PayResult payResult) {
    }

    @Override
    public void onPayCancel() {
        finish();
    }
}
