/*
 * Runs a combined payment in which one quota pay way (selectedPayWay) pays exactly its available
 * quota and a second pay way (combinedPayWay) pays the rest of cashAmount. getIntentData reads the
 * order ids and both pay ways, and initData builds a ConfirmPayModel and a presenter from
 * PayManager. refreshPayWayView then computes the remainder and asks the presenter whether a
 * password, CVV or card validity is needed, and onWayNeedPass shapes the form from the answer.
 * submitPay and the overlay fragments shown in fl_pay (password, SMS code, pay-way picker,
 * loading) post EventBus events back to onMessageEvent, which builds the confirm input and sends
 * it. Each request first writes one input on the shared payModel and then passes the model to
 * setRequestModel; the presenter then reports back through the PayWayView callbacks.
 */
package cn.prilafen.android.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.bean.ConfirmPayModel;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.bean.pay.CombinedInput;
import cn.prilafen.android.cash.bean.pay.NeedPassOutput;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.commonview.BFImageView;
import cn.prilafen.android.cash.commonview.CashCommonTextWatcher;
import cn.prilafen.android.cash.commonview.CashDateChooseView;
import cn.prilafen.android.cash.component.AbstractPayPresenter;
import cn.prilafen.android.cash.component.BfPaySdkConfig;
import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayManager;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.cash.component.PaySdkParameter;
import cn.prilafen.android.cash.event.CashBaseEvent;
import cn.prilafen.android.cash.event.PageSwitchEvent;
import cn.prilafen.android.cash.event.PayErrorEvent;
import cn.prilafen.android.cash.event.PayJumpPageEvent;
import cn.prilafen.android.cash.event.PayRequestEvent;
import cn.prilafen.android.cash.fragment.CashBaseFragment;
import cn.prilafen.android.cash.fragment.GroupDebitPayFragment;
import cn.prilafen.android.cash.fragment.LoadingAnimFragment;
import cn.prilafen.android.cash.fragment.PayMsgCodeFragment;
import cn.prilafen.android.cash.fragment.PayPasswordFragment;
import cn.prilafen.android.cash.track.CashTracker;
import cn.prilafen.android.cash.util.CardNoFormatter;
import cn.prilafen.android.cash.util.DensityUtil;
import cn.prilafen.android.cash.util.SpannableBuilder;
import cn.prilafen.android.cash.util.ToastUtil;
import cn.prilafen.android.cash.view.PayWayView;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.prilafen.keyboard.edittext.SafeEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's PayWayView and as the listener for the card validity date chooser, so
 * both presenter callbacks and date picks land in this activity's fields.
 */
@NBSInstrumented
public class GroupPayActivity extends CashPayBaseActivity implements CashDateChooseView.DateChooseListener, PayWayView {
    /**
     * Shows the quota-way amount, filled once in initData from selectedPayWay.availableQuota.
     */
    private TextView thisTimeLimitText;
    private TextView returnCashText;
    private LinearLayout cashTypeLayout;
    private RelativeLayout changeTypeRow;
    private RelativeLayout selectTypeRow;
    private BFImageView bankIcon;
    private TextView bankNameNo;
    private TextView bankCashNum;
    private RelativeLayout validRow;
    private TextView validTip;
    private RelativeLayout safeRow;
    private SafeEditText safeCodeEdit;
    private CashDateChooseView validDateChooser;
    private TextView confirmButton;
    private RelativeLayout fragmentContainer;
    private FrameLayout payFrame;
    private LottieAnimationView loadingAnim;
    /**
     * Fragment now in fl_pay; hideFragment removes it, but the field is not cleared afterwards.
     */
    private CashBaseFragment currentFragment;
    /**
     * Pay-way picker, created once in initData and filled by showWayLayout; the same instance is
     * reused on every open.
     */
    private GroupDebitPayFragment debitPayFragment;
    private LoadingAnimFragment loadingFragment;
    private PayLayoutOutput payLayoutOutput;
    /**
     * Last need-password answer; submitPay reads its passwordType, and getCombinedPayInputs
     * returns null until it arrives.
     */
    private NeedPassOutput needPassOutput;
    private boolean cvvRequired = false;
    /**
     * Set together with cvvRequired in onWayNeedPass; when true, submitPay copies the CVV from
     * safeCodeEdit before sending.
     */
    private boolean cardInfoRequired = false;
    /**
     * Along with safeCodeComplete, this gates confirmButton whenever CVV or validity is required.
     */
    private boolean dateSelected = false;
    private boolean safeCodeComplete = false;
    /**
     * Set only by onWayPassCancel; while true, closing any overlay page opens the presenter's quit
     * dialog instead.
     */
    private boolean payInProgress = false;
    /**
     * Cleared for the length of a slide animation; while false, animateViewVisibility returns at
     * once and leaves the target's visibility unchanged.
     */
    private boolean animationEnabled = true;

    private ConfirmPayModel payModel;
    private BfPaySdkConfig paySdkConfig;
    /**
     * Quota pay way from the intent; getIntentData sets its payAmount to its availableQuota.
     */
    private PayWay selectedPayWay;
    /**
     * Pay way covering the remainder; it may be null until the user picks one in the picker, and
     * refreshPayWayView writes the remainder into its payAmount.
     */
    private PayWay combinedPayWay;

    private AbstractPayPresenter payPresenter;
    private PayCallBack payCallBack;
    /**
     * Result held from onWayPayResult and handed to payCallBack when the loading page closes with
     * loadResult 1.
     */
    private PayResult payResult;
    /**
     * First three characters of safeCodeEdit's raw text, set in submitPay; onWayNeedPass resets it
     * to null when no card data is needed.
     */
    public String cvv;
    /**
     * Month followed by year as given by the chooser, e.g. month "08" and year "27" give "0827".
     */
    public String validDate;

    @Override
    protected void initStatusBar(StatusBarHelper statusBar) {
        // Puts the included title bar below the status bar with dark status-bar text, then sets
        // the header title.
        statusBar.titleBar(R.id.include_title).statusBarDarkFont(true, 1.0f).init();
        ((TextView)findViewById(R.id.cash_tv_header_title)).setText(getString(R.string.cash_group));
    }

    @Override
    protected int getContentLayout() {
        return R.layout.cash_activity_group_pay;
    }

    @Override
    protected String getTracePageId() {
        return "";
    }

    @Override
    protected void getIntentData() {
        // Lets the base class read its own extras first; the order-id fields set below are used
        // later by initData.
        super.getIntentData();
        Intent intent = getIntent();
        if (null != intent) {
            paySdkConfig = intent.getParcelableExtra("pay_sdk_parameter");
            selectedPayWay = (PayWay) intent.getSerializableExtra("SelectPayWay");
            combinedPayWay = (PayWay) intent.getSerializableExtra("combinedPay");
            cashAmount = intent.getStringExtra("cashAmount");
        }
        // Without config parameters the activity cannot build requests; onWayRetry only calls
        // finish(), so the rest of this method still runs.
        if(null == paySdkConfig || null == paySdkConfig.parameter){
            ToastUtil.show(this, getString(R.string.cash_parameter_is_empty));
            onWayRetry();
        }else {
            PaySdkParameter parameter = paySdkConfig.parameter;
            bizOrderId = parameter.bizOrderId;
            platformId = parameter.platformId;
            prePayOrderId = parameter.prePayOrderId;
            bizId = parameter.bizId;
        }
        if (null != selectedPayWay) {
            // The quota way always pays its whole available quota; calculateCashAmount assigns the
            // rest of the total to the combined way.
            selectedPayWay.payAmount = selectedPayWay.availableQuota;
        }
        // Host-app callback that receives the final PayResult and jumpOtherPage requests.
        payCallBack = AppConfig.payCallBack;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        thisTimeLimitText = (TextView) findViewById(R.id.tv_this_time_limit);
        returnCashText = (TextView) findViewById(R.id.tv_return_cash_num);
        cashTypeLayout = (LinearLayout) findViewById(R.id.ll_cash_type);
        validRow = (RelativeLayout) findViewById(R.id.rl_valid);
        safeRow = (RelativeLayout) findViewById(R.id.rl_safe);
        changeTypeRow = (RelativeLayout) findViewById(R.id.rl_change_type);
        selectTypeRow = (RelativeLayout) findViewById(R.id.rl_select_type);
        bankIcon = (BFImageView) findViewById(R.id.iv_bank_icon);
        bankNameNo = (TextView) findViewById(R.id.tv_bank_name_no);
        bankCashNum = (TextView) findViewById(R.id.tv_bank_cash_num);
        validTip = (TextView) findViewById(R.id.tv_valid_tip);
        safeCodeEdit = (SafeEditText) findViewById(R.id.et_safe_code_tip);
        validDateChooser = (CashDateChooseView) findViewById(R.id.cdcv_valid);
        fragmentContainer = (RelativeLayout) findViewById(R.id.rl_fragment);
        payFrame = (FrameLayout) findViewById(R.id.fl_pay);
        loadingAnim = (LottieAnimationView) findViewById(R.id.lav_normal_loading);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        // All these views go to onClick below; the dimmed fragment container is included so that a
        // tap outside the overlay closes it.
        setOnClickListener(changeTypeRow, validTip, selectTypeRow, findViewById(R.id.cash_tv_back), fragmentContainer, confirmButton);
        // Chosen dates arrive in dateSelect.
        validDateChooser.addDateChooseListener(this);
    }

    /**
     * Depends on getIntentData having run first, since every input built here uses bizOrderId,
     * bizId, prePayOrderId, platformId and cashAmount.
     */
    @Override
    protected void initData() {
        super.initData();
        payModel = new ConfirmPayModel();
        payModel.type = ConfirmPayModel.TYPE.PAY_CONFIRM;
        // PayManager is given this activity as context and as PayWayView, so presenter callbacks
        // come back to the methods below.
        PayManager newPayManager = new PayManager(payModel, this, this, null);
        payPresenter = newPayManager.getPayPresenter();
        // With no quota way passed in, pay type 8 is sent as the layout type.
        payModel.input = payPresenter.createPayLayoutInput(bizOrderId, bizId, prePayOrderId, platformId, (null == selectedPayWay) ? 8 : selectedPayWay.payType);
        payModel.quotaPayInput = payPresenter.createQuotaPayInput(bizOrderId, cashAmount, bizId);
        payModel.forgetPassInput = payPresenter.createPayForgetPassInput(this, bizId);
        // Hands over the model now holding the layout, quota and forgot-password inputs; later
        // requests change one input and call this again.
        payPresenter.setRequestModel(payModel);
        debitPayFragment = new GroupDebitPayFragment();
        thisTimeLimitText.setText(getString(R.string.cash_this_time_limit, selectedPayWay.availableQuota));
        returnCashText.setText(getString(R.string.cash_pay, selectedPayWay.availableQuota));
        // If the intent already held a combined pay way, this computes its amount and starts the
        // need-password request.
        refreshPayWayView();
        safeCodeEdit.setShowPlainText(true);
        safeCodeEdit.addTextChangedListener(new CashCommonTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly three characters count as complete, e.g. "12" leaves confirm
                // disabled and "123" enables it once a date is chosen.
                safeCodeComplete = !TextUtils.isEmpty(s) && s.length() == 3;
                confirmButton.setEnabled(dateSelected && safeCodeComplete);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Closes the keyboard once three or more characters are typed, so the user does
                // not have to close it by hand.
                if(null != s && s.length() >= 3){
                    safeCodeEdit.hideKeyboard();
                }
            }
        });
        safeCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the field's raw text is written back and the cursor moved to its end,
                // so editing goes on from the last character.
                if (hasFocus && v instanceof SafeEditText) {
                    CashTracker.trackClick(GroupPayActivity.this, "", "");
                    SafeEditText editText = (SafeEditText) v;
                    String rawText = editText.getRawText();
                    if (!TextUtils.isEmpty(rawText)) {
                        editText.setText(rawText);
                        editText.setSelection(rawText.length());
                    }
                }
            }
        });
        // Ready in advance for onWayPassCancel and onWayPayResult, which reuse it when it is not
        // null.
        loadingFragment = new LoadingAnimFragment();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Registered on every resume and unregistered in onPause, so overlay events are only
        // handled while the activity is in the foreground.
        EventBus.getDefault().register(this);
        // If initData never built the presenter, nothing is started; the instrumentation end call
        // still has to run before returning.
        if(null == payPresenter){
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        payPresenter.start();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because every branch touches views or fragments; only close events
     * of PageSwitchEvent are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CashBaseEvent event){
        if(event instanceof PageSwitchEvent){
            PageSwitchEvent switchEvent = (PageSwitchEvent) event;
            if(switchEvent.isOpen == false){
                // While a payment is pending, closing a page does nothing but ask whether to quit.
                if(payInProgress){
                    payPresenter.showQuitDialog();
                    return;
                }
                this.smsCode = switchEvent.smsCode;
                // SMS code entered: confirm the payment with it
                if(switchEvent.pageConstant == 6 && !TextUtils.isEmpty(smsCode)){
                    // Verify type 4 sends the SMS code path, with the CVV and validity gathered
                    // earlier; the stored password goes along unchanged.
                    payModel.payInput = payPresenter.createPayConfirmInput(mActivity,
                            combinedPayWay, 1, getCombinedPayInputs(),
                            createCardVerifyInput(combinedPayWay, 4, cvv, validDate));
                    payPresenter.setRequestModel(payModel);
                    payPresenter.sendPayRequest(combinedPayWay.cardBinId, password);
                    return;
                }

                // Stored before the overlay hides, so later branches and sendPayRequest see the
                // password from this event, which may be empty.
                this.password = switchEvent.psw;
                hideFragment();
                // Page 1 is the pay-way picker; a new choice replaces combinedPayWay and
                // refreshPayWayView recomputes its amount and asks for password needs again.
                if(switchEvent.pageConstant == 1){
                    if(switchEvent.payWay != null){
                        combinedPayWay = switchEvent.payWay;
                        if(null != debitPayFragment){
                            debitPayFragment.setSelectedPayWay(combinedPayWay);
                        }
                        refreshPayWayView();
                    }
                    return;
                }

                // Page 2 closed with a password; with SMS verification on, verify type is 5 when
                // payPasswordType is 3 (set by submitPay's fallback branch) and 6 otherwise.
                if(switchEvent.pageConstant == 2 && !TextUtils.isEmpty(password)){
                    if(smsCodeType != 0){
                        int payType = payPasswordType == 3 ? 5 : 6;
                        payModel.payInput = payPresenter.createPayConfirmInput(mActivity,
                                combinedPayWay, 1, getCombinedPayInputs(),
                                createCardVerifyInput(combinedPayWay, payType, cvv, validDate));
                    }else {
                        payModel.payInput = payPresenter.createPayConfirmInput(mActivity,
                                combinedPayWay, 1, getCombinedPayInputs(),
                                createCardVerifyInput(combinedPayWay, cvv, validDate));
                    }
                    payPresenter.setRequestModel(payModel);
                    payPresenter.sendPayRequest(combinedPayWay.cardBinId, password);
                }else if(switchEvent.pageConstant == 5){
                    // Page 5 is the result page; loadResult 1 returns the held PayResult, or asks
                    // the presenter to report the result when none was received, then closes this
                    // screen and the pay-way chooser.
                    if(switchEvent.loadResult == 1){
                        if(null != payResult){
                            payCallBack.payResult(payResult);
                        }else {
                            payPresenter.payResultCallBack(switchEvent.loadResult, 0, "");
                        }
                        finishActivity();
                        FullPayWayChooseActivity.currentActivity.finish();
                    }
                } else if(switchEvent.pageConstant == 6){
                    // Page 6 closed without a code; the order status is queried only when the
                    // event allows it.
                    if(switchEvent.canLoadpayStatus){
                        payPresenter.loadOrderStatus();
                    }
                }
            }
        }else if(event instanceof PayJumpPageEvent){
            PayJumpPageEvent payJumpEvent = (PayJumpPageEvent) event;
            payCallBack.jumpOtherPage(payJumpEvent.pageCode);
        }else if(event instanceof PayErrorEvent){
            // Any error ends the pending state so pages can be closed normally again.
            payInProgress = false;
            PayErrorEvent errorEvent = (PayErrorEvent) event;
            // Error page 2 reopens the password page with the message; page 1 shows a fresh
            // loading page in result state 2 with the message.
            if(errorEvent.pageCode == 2){
                PayPasswordFragment payPasswordFragment = new PayPasswordFragment();
                currentFragment = payPasswordFragment;
                showFragment(payPasswordFragment);
                payPasswordFragment.setGroupPay(true);
                payPasswordFragment.showErrorMessage(errorEvent.errorMessage);
            }else if(errorEvent.pageCode == 1){
                payInProgress = false;
                loadingFragment = new LoadingAnimFragment();
                currentFragment = loadingFragment;
                showFragment(loadingFragment);
                loadingFragment.showResult(2, errorEvent.errorMessage);
                CashTracker.trackStatus(this, "", "");
            }
        }else if(event instanceof PayRequestEvent){
            PayRequestEvent requestEvent = (PayRequestEvent) event;
            // Request 1 asks for the forgot-password flow; request 2 resends the bind SMS code
            // with the current card data.
            if(requestEvent.requestType == 1){
                payPresenter.loadForgetPasswordRequest();
            }else if(requestEvent.requestType == 2){
                payPresenter.sendBindMsgCode(combinedPayWay, createCardVerifyInput(combinedPayWay, cvv, validDate));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Click handling is wrapped in instrumentation enter and exit calls; unknown ids fall
        // through to the base class.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.cash_tv_back) {
            finish();
        } else if (id == R.id.rl_change_type) {
            // Both the change row and the select row open the same pay-way picker.
            switchToDebitFragment();
        } else if (id == R.id.rl_select_type) {
            switchToDebitFragment();
        } else if (id == R.id.tv_valid_tip) {
            CashTracker.trackClick(this, "", "");
            safeCodeEdit.hideKeyboard();
            validDateChooser.showOrHideView(true);
        } else if (id == R.id.rl_fragment) {
            hideFragment();
        } else if (id == R.id.btn_confirm) {
            submitPay();
        } else {
            super.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does nothing until showWayLayout has delivered a layout, because the picker has no pay ways
     * to show before that.
     */
    private void switchToDebitFragment(){
        if(null == payLayoutOutput){
            return;
        }
        currentFragment = debitPayFragment;
        showFragment(debitPayFragment);
    }

    /**
     * Replaces whatever fl_pay holds; commitAllowingStateLoss lets the commit go through even
     * after the state has been saved, at the cost of losing it on restore.
     */
    private void showFragment(CashBaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_pay, fragment);
        transaction.commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
        animateViewVisibility(true, payFrame);
    }

    /**
     * Hides the container and slides the frame out before removing the fragment, so the frame goes
     * away with its content still drawn.
     */
    private void hideFragment() {
        fragmentContainer.setVisibility(View.GONE);
        animateViewVisibility(false, payFrame);
        if (null != currentFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Slides the target in from the bottom or out to the bottom; the listener disables the target
     * and blocks new animations until this one ends.
     */
    private void animateViewVisibility(final boolean visible, final View target) {
        if (!animationEnabled) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, visible ? R.anim.cash_activity_translate_bottom_in : R.anim.cash_activity_translate_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationEnabled = false;
                target.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // For hiding, GONE is set again at the end so the view stays hidden after the
                // animation.
                if (!visible) {
                    target.setVisibility(View.GONE);
                }
                animationEnabled = true;
                target.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Visibility is set right after the animation is attached, so the view starts its slide
        // from the new state.
        target.setAnimation(animation);
        target.bringToFront();
        if (visible) {
            target.setVisibility(View.VISIBLE);
        } else {
            target.setVisibility(View.GONE);
        }
    }

    @Override
    public void dateSelect(String month, String year) {
        // A pick counts only when both parts are present; each accepted pick rechecks the confirm
        // button against the CVV state.
        if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(year)) {
            this.dateSelected = true;
            this.validDate = month + year;
            validTip.setText(getString(R.string.cash_valid_month_and_year, year, month));
            confirmButton.setEnabled(dateSelected && safeCodeComplete);
        }
    }

    @Override
    public void showWayLayout(PayLayoutOutput model) {
        // Stored first so switchToDebitFragment can tell whether the picker is ready; a null model
        // leaves the picker unchanged.
        payLayoutOutput = model;
        if(null == payLayoutOutput){
            return;
        }
        // Builds the list to show from the returned pay ways and add-card entry, then marks the
        // current combined way as the picker's selection.
        List<PayWay> payWays = payPresenter.createPayWayForShow(model.payWayList, model.addCardClass, true);
        debitPayFragment.setPayWays(payWays);
        debitPayFragment.setSelectedPayWay(combinedPayWay);
        debitPayFragment.setSelectedIndex(bizId);
    }

    @Override
    public void showQuotaWays(PayWay payWay, List<QuotaPayOutput> models) {

    }

    @Override
    public boolean isWayAvailable() {
        return true;
    }

    /**
     * Shows the card row with the remainder when a combined way exists; otherwise shows the select
     * row and keeps confirm disabled until a way is chosen.
     */
    public void refreshPayWayView(){
        if(null != combinedPayWay){
            cashTypeLayout.setVisibility(View.VISIBLE);
            selectTypeRow.setVisibility(View.GONE);
            bankIcon.setImageURL(combinedPayWay.logoUrl);
            bankNameNo.setText(buildPayWayText(combinedPayWay));
            String cashMath = calculateCashAmount();
            bankCashNum.setText(getString(R.string.cash_pay, cashMath));
            // The remainder is written into the pay way so that later confirm inputs carry the
            // amount shown.
            combinedPayWay.payAmount = cashMath;
            // Every change of the combined way asks again whether a password or card data is
            // needed.
            loadNeedPassword();
        }else {
            cashTypeLayout.setVisibility(View.GONE);
            selectTypeRow.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(false);
        }
    }

    // Part of the cash amount not covered by the selected pay way's quota
    public String calculateCashAmount(){
        // Both strings are parsed as doubles, e.g. cashAmount "100.00" and quota "30.00" give
        // 70.0; a non-numeric string makes Double.valueOf throw NumberFormatException.
        return String.format("", Double.valueOf(Double.valueOf(cashAmount).doubleValue()
                - Double.valueOf(selectedPayWay.availableQuota).doubleValue()));
    }

    /**
     * Asks with both ways, quota way first, and an empty card verify input, since no CVV or
     * validity has been entered yet.
     */
    public void loadNeedPassword(){
        List<PayWay> payWayInputs = new ArrayList<>();
        payWayInputs.add(selectedPayWay);
        payWayInputs.add(combinedPayWay);
        payModel.needPassInput = payPresenter.createCombinNeedPassInput(payWayInputs,
                combinedPayWay,
                createCardVerifyInput("", "", 0));
        payPresenter.setRequestModel(payModel);
        payPresenter.loadNeedPasswordData(true);
    }

    /**
     * Returns the per-way split from the need-password answer, or null before that answer arrives.
     */
    public List<CombinedInput> getCombinedPayInputs(){
        if(null == needPassOutput){
            return null;
        }
        return needPassOutput.combinedPayInfo;
    }

    /**
     * Takes the need-password answer: it copies the channel and method onto the combined way, then
     * shows or hides the CVV and validity rows.
     */
    @Override
    public void onWayNeedPass(NeedPassOutput output) {
        this.needPassOutput = output;
        if(null != combinedPayWay && null != output){
            combinedPayWay.payChannel = output.payChannel;
            combinedPayWay.payMethod = output.payMethod;
        }
        // With no answer both rows are hidden, and the method returns before the password or SMS
        // settings are updated.
        if(null == needPassOutput){
            safeRow.setVisibility(View.GONE);
            validRow.setVisibility(View.GONE);
            return;
        }else if(needPassOutput.creditCVV || needPassOutput.creditValidity){
            cvvRequired = true;
            cardInfoRequired = true;
            safeRow.setVisibility(View.VISIBLE);
            validRow.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(dateSelected && safeCodeComplete);
        }else {
            cvvRequired = false;
            cardInfoRequired = false;
            // Clears any card data entered for an earlier way, so it is not sent with a way that
            // does not need it.
            cvv = null;
            validDate = null;
            safeCodeEdit.clear();
            validTip.setText("");
            safeRow.setVisibility(View.GONE);
            validRow.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
        }
        // CVV needed together with password type 3 switches payPasswordType to 5.
        if(needPassOutput.creditCVV && needPassOutput.passwordType == 3){
            payPasswordType = 5;
        }
        // The SMS hint is only replaced when SMS verification is on; with type 0 the old hint
        // stays.
        smsCodeType = output.smsCodeType;
        if(smsCodeType != 0){
            smsCodeHint = output.smsCodeHint;
        }
    }

    /**
     * Sends the payment at once, hands off to the host app, or asks for a password, depending on
     * the passwordType of the last need-password answer.
     */
    public void submitPay(){
        if(cardInfoRequired){
            safeCodeEdit.hideKeyboard();
            String rawText = safeCodeEdit.getRawText();
            // Only the first three characters are kept, e.g. raw "123" gives cvv "123"; shorter
            // text keeps the earlier value.
            if(!TextUtils.isEmpty(rawText) && rawText.length() >= 3){
                cvv = rawText.substring(0, 3);
            }
        }
        CashTracker.trackClick(this, "", "");
        // Type 1 needs no password: payPasswordType becomes 1, so with SMS on the verify type is
        // 6, and the request is sent with a null password.
        if(needPassOutput.passwordType == 1){
            payPasswordType = needPassOutput.passwordType;
            if(smsCodeType != 0){
                int payType = payPasswordType != 3 ? 6 : 5;
                payModel.payInput = payPresenter.createPayConfirmInput(mActivity,
                        combinedPayWay, 1, getCombinedPayInputs(),
                        createCardVerifyInput(combinedPayWay, payType, cvv, validDate));
            }else {
                payModel.payInput = payPresenter.createPayConfirmInput(mActivity,
                        combinedPayWay, 1, getCombinedPayInputs(),
                        createCardVerifyInput(combinedPayWay, cvv, validDate));
            }
            payPresenter.setRequestModel(payModel);
            payPresenter.sendPayRequest(combinedPayWay.cardBinId, null);
        }else if(needPassOutput.passwordType == 5){
            payPasswordType = needPassOutput.passwordType;
            // Type 5 is handled by the host app through page code 4.
            payCallBack.jumpOtherPage(4);
        }else {
            // Any other type opens the password page; the entered password comes back as a
            // PageSwitchEvent with page 2.
            payPasswordType = 3;
            PayPasswordFragment payPasswordFragment = new PayPasswordFragment();
            currentFragment = payPasswordFragment;
            payPasswordFragment.setGroupPay(true);
            showFragment(payPasswordFragment);
        }
    }

    @Override
    public void showWayLoading() {
        // Loops the Lottie spinner until hideWayLoading cancels it.
        if(null != loadingAnim){
            loadingAnim.setVisibility(View.VISIBLE);
            loadingAnim.loop(true);
            loadingAnim.playAnimation();
        }
    }

    @Override
    public void hideWayLoading() {
        if(null != loadingAnim){
            loadingAnim.setVisibility(View.GONE);
            loadingAnim.cancelAnimation();
        }
    }

    /**
     * The presenter sent an SMS code; the message is kept for later refreshes and the code page
     * opens with the current hint.
     */
    @Override
    public void showWayMessage(String message) {
        payInProgress = false;
        this.message = message;
        PayMsgCodeFragment payMsgCodeFragment = new PayMsgCodeFragment();
        payMsgCodeFragment.setSmsCodeHint(this.smsCodeHint);
        payMsgCodeFragment.setTracePageId(getTracePageId());
        currentFragment = payMsgCodeFragment;
        payMsgCodeFragment.setGroupPay(true);
        showFragment(payMsgCodeFragment);
    }

    @Override
    public void onWayError(String errorMessage) {
        payInProgress = false;
        // Reuses an open SMS page and refreshes it with the stored message; otherwise opens a new
        // one, so only one code page exists at a time.
        if(currentFragment instanceof PayMsgCodeFragment){
            ((PayMsgCodeFragment)currentFragment).refresh(this.message, smsCodeType, combinedPayWay);
        }else {
            PayMsgCodeFragment payMsgCodeFragment = new PayMsgCodeFragment();
            payMsgCodeFragment.setSmsCodeHint(this.smsCodeHint);
            payMsgCodeFragment.setTracePageId(getTracePageId());
            currentFragment = payMsgCodeFragment;
            payMsgCodeFragment.setGroupPay(true);
            showFragment(payMsgCodeFragment);
        }
    }

    @Override
    public void onWayPassSuccess(String message) {
        payInProgress = false;
        // An empty message keeps the previous one, so the page does not lose its text.
        if(!TextUtils.isEmpty(message)){
            this.message = message;
        }
        if(currentFragment instanceof PayMsgCodeFragment){
            ((PayMsgCodeFragment)currentFragment).updateMessage(this.message);
        }else {
            PayMsgCodeFragment payMsgCodeFragment = new PayMsgCodeFragment();
            payMsgCodeFragment.setSmsCodeHint(this.smsCodeHint);
            payMsgCodeFragment.setTracePageId(getTracePageId());
            currentFragment = payMsgCodeFragment;
            payMsgCodeFragment.setGroupPay(true);
            showFragment(payMsgCodeFragment);
        }
    }

    @Override
    public void onWayPassCancel(String message) {
        // Marks the payment as pending; until an error, result or showContent clears it, closing
        // pages only brings up the quit dialog.
        payInProgress = true;
        if(null == loadingFragment){
            loadingFragment = new LoadingAnimFragment();
        }
        currentFragment = loadingFragment;
        showFragment(loadingFragment);
        // Result state 0 is used while the payment is pending.
        loadingFragment.showResult(0, message);
        CashTracker.trackStatus(this, "", "组合支付正在付款");
    }

    @Override
    public void onWayPayResult(PayResult model) {
        // Kept for the page-5 close in onMessageEvent, which passes it to payCallBack.
        payResult = model;
        payInProgress = false;
        if(null == loadingFragment){
            loadingFragment = new LoadingAnimFragment();
        }
        currentFragment = loadingFragment;
        // Updates the loading fragment in place with state 1 and does not commit a new
        // transaction.
        loadingFragment.showResult(1, getString(R.string.cash_pay_success));
        CashTracker.trackStatus(this, "", "组合支付付款成功");
    }

    @Override
    public void showContent() {
        // Clears the pending state and closes any overlay, returning to the main form.
        payInProgress = false;
        hideFragment();
    }

    @Override
    public void onWayRetry() {
        finish();
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Builds the text for the combined way's row from its payType, payChannel, cardType and
     * openFlag; an empty bankName gives empty text in every case.
     */
    private SpannableString buildPayWayText(PayWay payWay){
        if(null == payWay || TextUtils.isEmpty(payWay.bankName)){
            return new SpannableString("");
        }else if(payWay.payType == 2
                || payWay.payType == 3
                || payWay.payType == 6){
            return new SpannableString(TextUtils.isEmpty(payWay.methodName) ? "" : payWay.methodName);
        }else if(payWay.payType == 7){
            // Type 7 shows the method name when its flag is off, and otherwise the card text.
            if(!payWay.openFlag){
                return new SpannableString(TextUtils.isEmpty(payWay.methodName) ? "" : payWay.methodName);
            }
            int type = payWay.cardType == 2 ? R.string.cash_debit_card_info : R.string.cash_credit_card_info;
            return new SpannableString(getString(type,
                    payWay.bankName, CardNoFormatter.format(payWay.cardNoPostFix)));
        }else if(payWay.payType == 5){
            return SpannableBuilder.create().append(payWay.methodName)
                    .append(TextUtils.isEmpty(payWay.availableQuota) ? "" : getString(R.string.cash_quota_amount, payWay.availableQuota),
                            DensityUtil.dp2px(mActivity, 12.0f), ContextCompat.getColor(mActivity, R.color.gray_999999)).build();
        }else if(payWay.payChannel == 141){
            return SpannableBuilder.create().append(payWay.methodName)
                    .append(TextUtils.isEmpty(payWay.availableQuota) ? "" : getString(R.string.cash_quota_amount, payWay.availableQuota),
                            DensityUtil.dp2px(mActivity, 12.0f), ContextCompat.getColor(mActivity, R.color.gray_999999)).build();
        } else {
            // Card type 2 uses the debit text and every other card type the credit text, each with
            // the bank name and formatted card number suffix.
            int type = payWay.cardType == 2 ? R.string.cash_debit_card_info : R.string.cash_credit_card_info;
            return new SpannableString(getString(type,
                    payWay.bankName, CardNoFormatter.format(payWay.cardNoPostFix)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole create is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation agent, then keeps the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop hooks tell the monitoring agent when this activity enters and leaves
        // the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
