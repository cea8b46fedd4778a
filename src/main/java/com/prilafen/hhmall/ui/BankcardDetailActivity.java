/*
 * Shows one bank card passed in the EXTRA_CARD extra and lets the user make it the default card or
 * delete it, both through a single op-coded request. cardId and isDefault are copied from the card
 * on load, then read by the checkbox listener and the request callback. Once the card is default,
 * the checkbox is held checked and made unclickable, and an uncheck is undone at once. A
 * successful delete finishes the activity.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.BankcardBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 储蓄卡详情
 */
@NBSInstrumented
public class BankcardDetailActivity extends BaseHhMallActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.bank_back)
    BFImageView bankBack;
    @BindView(R.id.bank_icon)
    BFImageView bankIcon;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.card_num)
    TextView cardNum;
    @BindView(R.id.card_default)
    TextView cardDefault;
    @BindView(R.id.card_delete)
    LinearLayout cardDelete;
    @BindView(R.id.check_sw)
    CheckBox checkSw;

    /**
     * Both are copied from EXTRA_CARD in initContentData. A successful set-default request
     * sets isDefault to 1.
     */
    private int cardId, isDefault; //储蓄卡ID

    @Override
    protected void initView() {

    }

    @Override
    protected void initContentData() {
        setPageTitleName("我的银行卡");

        BankcardBean card = (BankcardBean) getIntent().getSerializableExtra("EXTRA_CARD");
        bankBack.setImageURL(card.getBackPicture());
        bankIcon.setImageURL(card.getIcon());
        bankName.setText(card.getName());
        // Shows the last four characters of the card number. For example, "6222021234567890" has
        // length 16, so substring(12, 16) gives "7890".
        cardNum.setText(card.getCardNumber().substring(card.getCardNumber().length() - 4, card.getCardNumber().length()));
        // The default badge shows only when the card's isDefault is 1.
        cardDefault.setVisibility( card.getIsDefault() == 1 ? View.VISIBLE : View.GONE);

        // The listener is attached before setChecked(true), so that call fires onCheckedChanged.
        // isDefault is assigned first, which makes the listener skip the request for a card that
        // is already default.
        checkSw.setOnCheckedChangeListener(this);
        cardId = card.getCardId();
        isDefault = card.getIsDefault();
        if (isDefault == 1){
            checkSw.setChecked(true);
            checkSw.setClickable(false);
        }
    }

    /**
     * 操作银行卡：op 为 0 设为默认卡，为 1 删除
     *
     * @param op
     * @param bankId
     */
    private void requestCardOperation(int op, int bankId) {
        Map<String, Object> map = new HashMap<>();
        map.put("op", op);
        map.put("bankId", bankId);
        HhMallWorkManager.startRequest(this, MainApi.bankcardOp, map, new ResultCallback() {
            @Override
            public void onSuccess(Object result, boolean isCache) {
                ToastUtils.showToast(BankcardDetailActivity.this, "操作成功");
                // op is a parameter read inside the callback, so it keeps this call's value.
                // Setting the default updates isDefault, shows the badge and locks the checkbox,
                // matching the state initContentData sets for a default card.
                if (op == 0){
                    isDefault = 1;
                    cardDefault.setVisibility(View.VISIBLE);
                    checkSw.setClickable(false);
                }
                if (op == 1){
                    finish();
                }
            }

            @Override
            public void onError(ApiError error) {
                // A failure shows the base error page for the error code and also toasts the
                // server message.
                showErrorPage(error.getErrorCode());
                ToastUtils.showToast(BankcardDetailActivity.this, error.getErrorMsg());
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_bankcard_detail;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking sends a set-default request unless the card is already default. Unchecking
        // calls setChecked(true), which re-enters this method with isChecked true, so unchecking a
        // non-default card also sends the request.
        if (isChecked) {
            if (isDefault != 1) {
                requestCardOperation(0,cardId);
            }
        } else {
            checkSw.setChecked(true);
        }
    }

    @OnClick({R.id.card_default, R.id.card_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Delete sends the remove request with the cardId copied in initContentData.
            case R.id.card_delete:
                requestCardOperation(1, cardId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields after super.onCreate returns.
        ButterKnife.bind(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
