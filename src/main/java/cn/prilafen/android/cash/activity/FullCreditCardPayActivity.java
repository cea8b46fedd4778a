package cn.prilafen.android.cash.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prilafen.keyboard.edittext.SafeEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.bean.ConfirmPayModel;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.bean.pay.NeedPassOutput;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.commonview.CashDateChooseView;
import cn.prilafen.android.cash.component.AbstractPayPresenter;
import cn.prilafen.android.cash.component.BfPaySdkConfig;
import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayManager;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.cash.event.CashBaseEvent;
import cn.prilafen.android.cash.event.PageSwitchEvent;
import cn.prilafen.android.cash.event.PayErrorEvent;
import cn.prilafen.android.cash.event.PayJumpPageEvent;
import cn.prilafen.android.cash.event.PayRequestEvent;
import cn.prilafen.android.cash.fragment.PayMsgCodeFragment;
import cn.prilafen.android.cash.fragment.PayPasswordFragment;
import cn.prilafen.android.cash.util.ToastUtil;
import cn.prilafen.android.cash.view.PayWayView;

/**
 * Pays with a credit card that needs its security code ("pay_safe_code") or validity date
 * ("pay_valid_time"): the user enters them, then the password or SMS code the server asks for.
 * Returns RESULT_OK once the server reports the order paid, 2 when the cashier is to close.
 */
public class FullCreditCardPayActivity extends CashPayBaseActivity implements PayWayView, CashDateChooseView.DateChooseListener {
    private PayWay payWay;
    private boolean needCvv;
    private boolean needValidity;
    private String cvv;
    private String validDate;
    private PayCallBack payCallBack;
    private ConfirmPayModel payModel;
    private AbstractPayPresenter presenter;
    private SafeEditText safeCodeEdit;
    private TextView validTip;
    private CashDateChooseView dateChooser;
    private View fragmentContainer;
    private Fragment currentFragment;

    @Override
    protected int getContentLayout() {
        return R.layout.cash_activity_full_credit_card_pay;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        BfPaySdkConfig config = intent.getParcelableExtra("pay_sdk_parameter");
        amount = intent.getStringExtra("total_amount");
        payWay = (PayWay) intent.getSerializableExtra("pay_way");
        needCvv = intent.getBooleanExtra("pay_safe_code", false);
        needValidity = intent.getBooleanExtra("pay_valid_time", false);
        payCallBack = AppConfig.payCallBack;
        if (config == null || config.parameter == null || payWay == null) {
            ToastUtil.show(this, getString(R.string.cash_parameter_is_empty));
            finish();
            return;
        }
        bizOrderId = config.parameter.bizOrderId;
        bizId = config.parameter.bizId;
        platformId = config.parameter.platformId;
        prePayOrderId = config.parameter.prePayOrderId;
    }

    @Override
    protected void initContentView() {
        ((TextView) findViewById(R.id.cash_tv_header_title)).setText(R.string.cash_confirm_to_pay);
        ((TextView) findViewById(R.id.tv_bank_name_no)).setText(getString(
                payWay.cardType == 2 ? R.string.cash_debit_card_info : R.string.cash_credit_card_info,
                payWay.bankName, cn.prilafen.android.cash.util.CardNoFormatter.format(payWay.cardNoPostFix)));
        safeCodeEdit = (SafeEditText) findViewById(R.id.et_safe_code_tip);
        validTip = (TextView) findViewById(R.id.tv_valid_tip);
        dateChooser = (CashDateChooseView) findViewById(R.id.cdcv_valid);
        fragmentContainer = findViewById(R.id.rl_fragment);
        findViewById(R.id.rl_safe).setVisibility(needCvv ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_valid).setVisibility(needValidity ? View.VISIBLE : View.GONE);
        dateChooser.addDateChooseListener(this);
        setOnClickListener(findViewById(R.id.cash_tv_back), validTip, findViewById(R.id.btn_confirm), fragmentContainer);
    }

    @Override
    protected void initData() {
        payModel = new ConfirmPayModel();
        payModel.type = ConfirmPayModel.TYPE.PAY_CONFIRM;
        presenter = new PayManager(payModel, this, this, payCallBack).getPayPresenter();
        payModel.needPassInput = presenter.createNeedPassInput(payWay, buildLoanInfo(payWay.catalogCode, payWay.loanChannel, payWay.tenor));
        payModel.forgetPassInput = presenter.createPayForgetPassInput(this, bizId);
        presenter.setRequestModel(payModel);
        presenter.loadNeedPasswordData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cash_tv_back) {
            finish();
        } else if (id == R.id.tv_valid_tip) {
            dateChooser.showOrHideView(true);
        } else if (id == R.id.btn_confirm) {
            submit();
        } else if (id == R.id.rl_fragment) {
            showContent();
        }
    }

    @Override
    public void dateSelect(String month, String year) {
        validDate = month + year;
        validTip.setText(getString(R.string.cash_valid_month_and_year, year, month));
    }

    private void submit() {
        cvv = safeCodeEdit.getRawText();
        if ((needCvv && (cvv == null || cvv.length() < 3)) || (needValidity && TextUtils.isEmpty(validDate))) {
            ToastUtil.show(this, getString(R.string.cash_input_card_info));
            return;
        }
        if (passwordType == 1) {
            pay(smsCodeType != 0 ? 6 : 1);
        } else if (passwordType == 5) {
            payCallBack.jumpOtherPage(4);
        } else {
            showPage(new PayPasswordFragment());
        }
    }

    private void pay(int payVerifyType) {
        payModel.payInput = presenter.createPayConfirmInput(this, payWay, createCardVerifyInput(payWay, payVerifyType, cvv, validDate));
        presenter.setRequestModel(payModel);
        presenter.sendPayRequest(payWay.cardBinId, password);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CashBaseEvent event) {
        if (event instanceof PageSwitchEvent && !((PageSwitchEvent) event).isOpen) {
            PageSwitchEvent switchEvent = (PageSwitchEvent) event;
            showContent();
            if (switchEvent.pageConstant == 2 && !TextUtils.isEmpty(switchEvent.psw)) {
                password = switchEvent.psw;
                pay(smsCodeType != 0 ? 5 : 3);
            } else if (switchEvent.pageConstant == 6 && !TextUtils.isEmpty(switchEvent.smsCode)) {
                smsCode = switchEvent.smsCode;
                pay(4);
            }
        } else if (event instanceof PayErrorEvent && ((PayErrorEvent) event).pageCode == 2) {
            PayPasswordFragment fragment = new PayPasswordFragment();
            showPage(fragment);
            fragment.showErrorMessage(((PayErrorEvent) event).errorMessage);
        } else if (event instanceof PayRequestEvent) {
            if (((PayRequestEvent) event).requestType == 1) {
                presenter.loadForgetPasswordRequest();
            } else {
                presenter.sendBindMsgCode(payWay, createCardVerifyInput(payWay, cvv, validDate));
            }
        } else if (event instanceof PayJumpPageEvent && payCallBack != null) {
            payCallBack.jumpOtherPage(((PayJumpPageEvent) event).pageCode);
        }
    }

    private void showPage(Fragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_pay, fragment).commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        dismissProgressDialog();
        fragmentContainer.setVisibility(View.GONE);
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            currentFragment = null;
        }
    }

    @Override
    public void onWayNeedPass(NeedPassOutput data) {
        if (data == null) {
            ToastUtil.show(this, getString(R.string.cash_network_error));
            return;
        }
        payWay.payChannel = data.payChannel;
        payWay.payMethod = data.payMethod;
        passwordType = data.passwordType;
        smsCodeType = data.smsCodeType;
        smsCodeHint = data.smsCodeHint;
    }

    @Override
    public void onWayPayResult(PayResult payResult) {
        if (payCallBack != null) {
            payCallBack.payResult(payResult);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onWayRetry() {
        setResult(2);
        finish();
    }

    @Override
    public void showWayMessage(String message) {
        smsMessage = message;
        PayMsgCodeFragment fragment = new PayMsgCodeFragment();
        fragment.setSmsCodeHint(smsCodeHint);
        showPage(fragment);
    }

    @Override
    public void onWayError(String message) {
        if (currentFragment instanceof PayMsgCodeFragment) {
            ((PayMsgCodeFragment) currentFragment).updateSmsInfo(message, smsCodeType, payWay);
        } else {
            showWayMessage(message);
        }
    }

    @Override
    public void onWayPassSuccess(String message) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            smsMessage = message;
        }
        if (currentFragment instanceof PayMsgCodeFragment) {
            ((PayMsgCodeFragment) currentFragment).showSmsMessage(message);
        }
    }

    @Override
    public void onWayPassCancel(String information) {
        showProgressDialog();
    }

    @Override
    public void showWayLoading() {
        showProgressDialog();
    }

    @Override
    public void hideWayLoading() {
        dismissProgressDialog();
    }

    @Override
    public boolean isWayAvailable() {
        return !isFinishing();
    }

    @Override
    public void showWayLayout(PayLayoutOutput data) {
    }

    @Override
    public void showQuotaWays(PayWay defaultWay, List<QuotaPayOutput> quotaPayOutputs) {
    }
}
