/*
 * Runs a full-screen cashier. It reads the order parameters passed in the launching Intent, loads
 * the available pay ways through PayPresenter2, lists them in a RecyclerView and starts payment
 * for the selected one. PayPresenter2 answers through the PayLayoutView callbacks (showPayLayout,
 * onNeedPassLayout, the onLayout methods, showUserInfo, onPayResult). Password, SMS code,
 * card-change and loading pages run as fragments in the fl_pay frame and report back as EventBus
 * events, which onMessageEvent handles. Shared fields such as selectedPayWay, isRequestingPay,
 * thirdPayStatus and isLoading tie these paths together: once a payment is submitted, onResume
 * checks that payment instead of reloading the list, and outcomes reach the caller through the
 * PayCallBack held in AppConfig.
 */
package cn.prilafen.android.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.SearchContract;
import cn.prilafen.android.cash.adapter.FullPayWayAdapter;
import cn.prilafen.android.cash.adapter.base.OnItemClickListener;
import cn.prilafen.android.cash.bean.CashUserInfoOutput;
import cn.prilafen.android.cash.bean.pay.NeedPassOutput;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.bean.third.JDPayResultOutput;
import cn.prilafen.android.cash.commonview.CountDownView;
import cn.prilafen.android.cash.component.BfPaySdkConfig;
import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.cash.component.PaySdkParameter;
import cn.prilafen.android.cash.event.CashBaseEvent;
import cn.prilafen.android.cash.event.PageSwitchEvent;
import cn.prilafen.android.cash.event.PayErrorEvent;
import cn.prilafen.android.cash.event.PayJumpPageEvent;
import cn.prilafen.android.cash.event.PayRequestEvent;
import cn.prilafen.android.cash.event.ThirdPayResultEvent;
import cn.prilafen.android.cash.fragment.CashBaseFragment;
import cn.prilafen.android.cash.fragment.CashOpenGoldDialogFragment;
import cn.prilafen.android.cash.fragment.FullBankChangeFragment;
import cn.prilafen.android.cash.fragment.LoadingAnimFragment;
import cn.prilafen.android.cash.fragment.PayMsgCodeFragment;
import cn.prilafen.android.cash.fragment.PayPasswordFragment;
import cn.prilafen.android.cash.location.LocationStore;
import cn.prilafen.android.cash.net.config.JsonUtils;
import cn.prilafen.android.cash.net.config.LogUtils;
import cn.prilafen.android.cash.pay.PayPresenter2;
import cn.prilafen.android.cash.track.CashTracker;
import cn.prilafen.android.cash.util.ButtonDebouncer;
import cn.prilafen.android.cash.util.CollectionUtils;
import cn.prilafen.android.cash.util.DensityUtil;
import cn.prilafen.android.cash.util.NumberUtil;
import cn.prilafen.android.cash.util.SpannableBuilder;
import cn.prilafen.android.cash.util.StringUtils;
import cn.prilafen.android.cash.util.ToastUtil;
import cn.prilafen.android.cash.view.PayLayoutView;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that acts as the view for PayPresenter2, the listener for list item clicks and adapter
 * actions, and the listener for the order countdown.
 */
@NBSInstrumented
public class FullPayWayChooseActivity extends CashPayBaseActivity implements
        FullPayWayAdapter.PayWayActionListener, OnItemClickListener, CountDownView.CountDownListener, PayLayoutView {
    private RecyclerView payWayListView;
    private Button confirmButton;
    private CountDownView countDownView;
    private TextView payAmountView;
    //PayWay Choose
    private PayPresenter2 payPresenter;
    /**
     * Last layout delivered to showPayLayout; later used to build the card lists and to look up
     * the combined pay way for group payment.
     */
    private PayLayoutOutput payLayoutOutput;
    private FullPayWayAdapter payWayAdapter;
    //Need Pass
    private PayCallBack payCallBack;
    /**
     * Parcelable config from the launching Intent; passed on to GroupPayActivity and to the credit
     * card and installment flows.
     */
    private BfPaySdkConfig sdkConfig;
    /**
     * Order amount set only for a non-installment order; for an installment order it stays null,
     * so the group pay button text then ends with an empty amount.
     */
    private String cashAmount;
    private String payButtonText;
    //Fragment
    private CashBaseFragment currentFragment;
    private RelativeLayout fragmentContainer;
    private RelativeLayout remainTimeLayout;
    private FrameLayout payFrameLayout;
    //分期
    private LinearLayout stagePriceLayout;
    private TextView payAmountTitleView;
    private TextView stagePayAmountView;
    private TextView tennorNumView;
    private PayWay selectedPayWay;//当前被选中的PayWay
    /**
     * Pay way returned by the card change page (requestCode 2); once set it is used instead of
     * selectedPayWay in onStageSelected and ends the pending installment choice.
     */
    private PayWay chosenPayWay;
    /**
     * Set only when a pay way comes back from that page; after that, tapping an installment
     * (payType 4) row no longer restarts the installment flow unless isInstallmentSelectionPending
     * holds.
     */
    private boolean hasManualSelection = false;
    /**
     * Position of a payType 5 default pay way in the filtered list, passed to queryUserInfo and
     * handed back to showUserInfo as its position.
     */
    private int lastPayWayIndex;
    /**
     * Status from the latest ThirdPayResultEvent; dispatchPayByType resets it to 0. A value of 0
     * on return means no third-party status has arrived yet, which is when onRestart and onResume
     * call reportThirdPayResult.
     */
    private int thirdPayStatus = 0;
    /**
     * True from dispatchPayByType until a pay way is selected again; while true, onResume checks
     * the payment instead of reloading the pay way list.
     */
    private boolean isRequestingPay = false;
    //Result
    private LottieAnimationView loadingAnimView;
    /**
     * Result kept from onPayResult or onLayoutPayResult and handed to the callback when the
     * loading page closes with loadResult 1.
     */
    private PayResult payResult;
    /**
     * Static handle to the running instance, set when the views are bound.
     */
    public static FullPayWayChooseActivity currentActivity;
    /**
     * False while the fl_pay slide animation runs; animateViewVisibility ignores requests until
     * that animation ends.
     */
    private boolean animationIdle = true;
    private LoadingAnimFragment loadingFragment;
    /**
     * True while showMessage's loading page is up; during that time back presses and page close
     * events open the leave dialog, and taps on the overlay are ignored.
     */
    private boolean isLoading = false;


    @Override
    protected int getContentLayout() {
        return R.layout.cash_activity_pay_way_choose;
    }

    @Override
    protected void initStatusBar(StatusBarHelper bar) {
        bar.titleBar(R.id.include_title).darkFont(true, 1.0F).init();
        TextView titleView = (TextView) findViewById(R.id.cash_tv_header_title);
        // payWayTitle is filled by getIntentData from the Intent; when it is empty the default
        // cashier title is shown.
        titleView.setText(TextUtils.isEmpty(payWayTitle) ? getString(R.string.cash_cashier) : payWayTitle);
    }

    /**
     * Copies the order identifiers into inherited fields, and the session, device and location
     * values into the global AppConfig and LocationStore. Any missing piece shows a toast and
     * calls onPayCancel. finish does not return from this method, so the remaining checks still
     * run and may show further toasts.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent data = getIntent();
        if (data != null) {
            sdkConfig = data.getParcelableExtra("pay_sdk_parameter");
            payWayTitle = data.getStringExtra("pay_way_title");
        }
        if (sdkConfig == null || sdkConfig.parameter == null) {
            ToastUtil.show(this, getString(R.string.cash_parameter_is_empty));
            onPayCancel();
        } else {
            PaySdkParameter parameter = sdkConfig.parameter;
            bizOrderId = parameter.bizOrderId;
            platformId = parameter.platformId;
            prePayOrderId = parameter.prePayOrderId;
            bizId = parameter.bizId;
            AppConfig.setPhoneNumber(parameter.phoneNumber);
            AppConfig.setToken(parameter.token);
            AppConfig.setAppVersion(parameter.appVersion);
            AppConfig.setAppPValue(parameter.appPValue);
            AppConfig.setDeviceId(parameter.deviceId);
            AppConfig.setDeviceIdSm(parameter.deviceIdSm);
            AppConfig.setDeviceIdXhy(parameter.deviceIdXhy);
            LocationStore.latitude = NumberUtil.toDouble(parameter.lat);
            LocationStore.longitude = NumberUtil.toDouble(parameter.lon);
            LocationStore.setProvince(parameter.locateProvince);
            LocationStore.setCity(parameter.locateCity);
            LocationStore.setDistrict(parameter.locateDistrict);
            LocationStore.setStreet(parameter.locateStreet);
            // Both order ids are passed to every later layout and submit call, so an empty one
            // ends the flow.
            if (StringUtils.isEmpty(bizOrderId) || StringUtils.isEmpty(prePayOrderId)) {
                ToastUtil.show(this, getString(R.string.cash_parameter_order_is_empty));
                onPayCancel();
            }
        }
        // The callback is read from a static slot filled outside this activity; onDestroy clears
        // it again.
        payCallBack = AppConfig.payCallBack;
        if (payCallBack == null) {
            ToastUtil.show(this, getString(R.string.cash_parameter_callback_is_empty));
            onPayCancel();
        }
    }

    /**
     * Binds the views and routes clicks on the confirm button, the fragment overlay and the back
     * text to onClick; initData depends on payWayListView being bound here.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        currentActivity = this;
        countDownView = (CountDownView) findViewById(R.id.cdv_left_time);
        countDownView.addCountDownListener(this);
        payAmountView = (TextView) findViewById(R.id.tv_pay_amount);
        stagePayAmountView = (TextView) findViewById(R.id.tv_stage_pay_amount);
        tennorNumView = (TextView) findViewById(R.id.tv_tennor_num);
        payWayListView = (RecyclerView) findViewById(R.id.rv_pay_way_list);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        fragmentContainer = (RelativeLayout) findViewById(R.id.rl_fragment);
        remainTimeLayout = (RelativeLayout) findViewById(R.id.rl_remain_time);
        payFrameLayout = (FrameLayout) findViewById(R.id.fl_pay);
        loadingAnimView = (LottieAnimationView) findViewById(R.id.lav_normal_loading);
        setOnClickListener(confirmButton, fragmentContainer, findViewById(R.id.cash_tv_back));
        payAmountTitleView = (TextView) findViewById(R.id.tv_pay_amount_title);
        stagePriceLayout = (LinearLayout) findViewById(R.id.ll_stage_price);

    }

    /**
     * Creates the presenter with this activity as both context and view. It wires the adapter so
     * that row clicks reach onItemClick and adapter actions reach the PayWayActionListener
     * methods. The LoadingAnimFragment is created up front, and the result methods recreate it if
     * it is null.
     */
    @Override
    protected void initData() {
        super.initData();
        payPresenter = new PayPresenter2(this, this,bizId);
        payWayAdapter = new FullPayWayAdapter(this);
        payWayAdapter.setItemClickListener(this);
        payWayAdapter.setPayWayActionListener(this);
        payWayListView.setLayoutManager(new LinearLayoutManager(this));
        payWayListView.setAdapter(payWayAdapter);
        loadingFragment = new LoadingAnimFragment();
    }

    /**
     * On return to this activity, reports the third-party result when a payment is pending, no
     * ThirdPayResultEvent has arrived, and the pay way is payType 2 with payChannel 136. onResume
     * runs next in the lifecycle, and for that pay way it starts polling as well.
     */
    @Override
    protected void onRestart() {
        // The instrumentation begin and end calls bracket the super call, here and in onResume,
        // onCreate and onStart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        if (payPresenter != null && isRequestingPay && thirdPayStatus == 0) {
            if (selectedPayWay != null && selectedPayWay.payType == 2 && selectedPayWay.payChannel == 136) {
                payPresenter.reportThirdPayResult(false, selectedPayWay, orderAmount, buildServiceParameter(selectedPayWay));
            }
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Registers for events only while in the foreground and unregisters in onPause, so events
     * posted while another screen is on top are not delivered to this activity.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        EventBus.getDefault().register(this);
        if (payPresenter != null) {
            if (!isRequestingPay) {//重新加载payWayList
                payPresenter.loadPayLayout(bizOrderId, prePayOrderId, platformId);
            } else {//查询支付状态
                // A pending payType 3 / payChannel 137 payment with no third-party status reports
                // its result; any other pending payment is polled for status.
                if (thirdPayStatus == 0 && selectedPayWay != null && selectedPayWay.payType == 3 && selectedPayWay.payChannel == 137) {
                    payPresenter.reportThirdPayResult(false, selectedPayWay, orderAmount, buildServiceParameter(selectedPayWay));
                } else {
                    payPresenter.pollPayStatus(selectedPayWay, buildServiceParameter(selectedPayWay));
                }

            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops the countdown and clears the static callback that getIntentData reads.
     */
    @Override
    protected void onDestroy() {
        if (countDownView != null) {
            countDownView.destroy();
        }
        AppConfig.payCallBack = null;
        super.onDestroy();
    }


    /**
     * Handles results from started activities. requestCode 1 closes on result code 2 or -1
     * (RESULT_OK), and requestCode 2 returns a chosen PayWay. Result code 1024 carries a JSON pay
     * result, while requestCode 1000 maps its result code to a status. Both status paths report
     * through reportThirdPayResultWithType with 1, 2 or 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 2 || resultCode == -1) {
                onPayCancel();
            }
        } else if (requestCode == 2) {
            if (data != null) {
                // The returned way becomes both selectedPayWay and chosenPayWay, and the adapter
                // refreshes the tenor display and the highlighted row.
                PayWay payWay = (PayWay) data.getSerializableExtra("pay_way");
                if (payWay != null && payWayAdapter != null) {
                    hasManualSelection = true;
                    chosenPayWay = payWay;
                    selectedPayWay = chosenPayWay;
                    payWayAdapter.updateTenor(selectedPayWay);
                    payWayAdapter.selectPayWay(selectedPayWay);
                }
            }
        } else if (resultCode == 1024 && data != null) {
            // The default 3 stays when the JSON is missing, cannot be parsed, or carries a status
            // other than the success or fail values; a fail status gives 2.
            int payStatus = 3;
            String payResult = data.getStringExtra("jdpay_Result");
            JDPayResultOutput jdPayResult = null;
            try {
                jdPayResult = JsonUtils.fromJson(payResult, JDPayResultOutput.class);
                if (jdPayResult != null) {
                    if ("JDP_PAY_SUCCESS".equals(jdPayResult.payStatus)) {
                        payStatus = 1;
                    } else if ("JDP_PAY_FAIL".equals(jdPayResult.payStatus)) {
                        payStatus = 2;
                    }
                }
            } catch (Exception e) {
                LogUtils.error("FullPayWayChooseActivity", "JDPayResultOutput decode error!");
            }
            payPresenter.reportThirdPayResultWithType(false, selectedPayWay, orderAmount, buildServiceParameter(selectedPayWay), payStatus);
        } else if (requestCode == 1000) {
            // Example: RESULT_OK gives 1, a cancel with an Intent gives 3, and a cancel with no
            // Intent gives 2.
            int payStatus = 3;
            if (resultCode == RESULT_OK) {
                payStatus = 1;
            } else if (data != null) {
                payStatus = 3;
            } else {
                payStatus = 2;
            }
            payPresenter.reportThirdPayResultWithType(false, selectedPayWay, orderAmount, buildServiceParameter(selectedPayWay), payStatus);
        }
    }

    /**
     * Runs on the main thread for events posted by the fragments and payment pages; each event
     * subclass has its own branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CashBaseEvent event) {
        if (event instanceof PageSwitchEvent) {//某页面改变状态
            PageSwitchEvent switchEvent = (PageSwitchEvent) event;
            // Only page close events are handled; open events are ignored.
            if (!switchEvent.isOpen) {
                // While a loading page is up, the close is refused and the leave dialog is shown
                // instead.
                if (isLoading) {
                    payPresenter.showLeaveDialog();
                    return;
                }
                smsCode = switchEvent.smsCode;
                if (switchEvent.pageConstant == 6 && !TextUtils.isEmpty(smsCode)) {//已输入支付短信验证码
                    // Returns before hideFragment, so the SMS page stays visible while the confirm
                    // request runs; the service parameter is built with type 4.
                    payPresenter.confirmPay(selectedPayWay, buildServiceParameter(selectedPayWay, 4));
                    return;
                }
                // The page is removed before the password is read, so each remaining close case
                // returns to the list first.
                hideFragment();
                password = switchEvent.psw;
                if (switchEvent.pageConstant == 2 && !TextUtils.isEmpty(password)) {//已输入支付密码
                    // SMS type 5 when passwordMode is 3 (set when onNeedPassLayout opened the
                    // password page), otherwise 6.
                    if (smsCodeType != 0) {//需要发送短信验证码
                        int smsType = 5;
                        if (passwordMode == 3) {
                            smsType = 5;
                        } else {
                            smsType = 6;
                        }
                        payPresenter.confirmPay(selectedPayWay, buildServiceParameter(selectedPayWay, smsType));
                    } else {
                        payPresenter.confirmPay(selectedPayWay, buildServiceParameter(selectedPayWay));
                    }
                } else if (switchEvent.pageConstant == 1) {//切换支付方式
                    if (switchEvent.payWay != null && payWayAdapter != null) {
                        selectedPayWay = switchEvent.payWay;
                        payWayAdapter.selectPayWay(selectedPayWay);
                    }

                } else if (switchEvent.pageConstant == 5 && switchEvent.loadResult == 1) {//支付成功，通知调用方,并关闭当前Activity
                    // A result stored by onPayResult or onLayoutPayResult goes to the callback
                    // directly; otherwise the presenter reports loadResult 1 with code 0 and an
                    // empty message.
                    if (payResult != null) {
                        payCallBack.payResult(payResult);
                    } else {
                        payPresenter.notifyResult(switchEvent.loadResult, 0, "");
                    }
                    onPayCancel();
                } else if (switchEvent.pageConstant == 6 && switchEvent.canLoadpayStatus) {//恢复查询支付状态
                    // The fragment was already hidden above, so polling resumes with the list
                    // visible.
                    payPresenter.restartPayPolling(selectedPayWay, buildServiceParameter(selectedPayWay));
                }
            }
        } else if (event instanceof PayJumpPageEvent) {//跳转到外部页面，通知调用方跳转外部页面
            PayJumpPageEvent jpEvent = (PayJumpPageEvent) event;
            payCallBack.jumpOtherPage(jpEvent.pageCode);
            // For these add-card routes the current page is closed, so the list shows while the
            // outside page is open; other routes leave the fragment in place.
            if (jpEvent.pageCode instanceof String) {
                String strEntry = (String) jpEvent.pageCode;
                if (strEntry.startsWith("exampleapp://hybrid/page/user/addBankCard")
                        || strEntry.startsWith("exampleapp://hybrid/page/scp/addFpBankCard?parameters={\"channelId\":\"NPC\",\"businessId\":%d}")) {
                    hideFragment();
                }
            }
        } else if (event instanceof PayErrorEvent) {//输入密码错误，重新输入
            // Clears loading so that the new password page accepts back presses and close events.
            isLoading = false;
            PayErrorEvent rEvent = (PayErrorEvent) event;
            // Only pageCode 2 opens a fresh password page with the error text; other codes just
            // end the loading state.
            if (rEvent.pageCode == 2) {
                PayPasswordFragment fragment = new PayPasswordFragment();
                currentFragment = fragment;
                showFragment(fragment);
                fragment.setFromChoosePage(true);
                fragment.showErrorMessage(rEvent.errorMessage);
            }
        } else if (event instanceof PayRequestEvent) {
            PayRequestEvent pEvent = (PayRequestEvent) event;
            // requestType 1 starts the forgotten-password flow, and 2 sends the SMS code for the
            // selected way.
            if (pEvent.requestType == 1) {
                payPresenter.requestForgetPassword();
            } else if (pEvent.requestType == 2) {
                payPresenter.sendPayMsg(selectedPayWay, buildServiceParameter(selectedPayWay));
            }
        } else if (event instanceof ThirdPayResultEvent) {
            ThirdPayResultEvent resultEvent = (ThirdPayResultEvent) event;
            // Stored so that onRestart and onResume skip their own result report once a status has
            // arrived.
            thirdPayStatus = resultEvent.payStatus;
            // Statuses 5 and 4 close the current page, and 5 also shows a cancel toast; statuses 1
            // and 2 report the result through the presenter.
            if (resultEvent.payStatus == 5) {
                showContent();
                ToastUtil.show(this, getString(R.string.cash_pay_cancel));
            } else if (resultEvent.payStatus == 4) {
                showContent();
            } else if (resultEvent.payStatus == 1 || resultEvent.payStatus == 2) {
                payPresenter.reportThirdPayResult(false, selectedPayWay, orderAmount, buildServiceParameter(selectedPayWay));
            }
        }
    }

    /**
     * Enters the loading state by showing the loading fragment in state 0 with the message; it
     * stays until a result, an error or showContent arrives.
     */
    @Override
    public void showMessage(String msg) {
        isLoading = true;
        if (loadingFragment == null) {
            loadingFragment = new LoadingAnimFragment();
        }
        currentFragment = loadingFragment;
        showFragment(loadingFragment);
        loadingFragment.showResult(0, msg);
    }

    @Override
    public void onPayResult(PayResult payResult) {
        this.payResult = payResult;
        isLoading = false;
        if (loadingFragment == null) {
            loadingFragment = new LoadingAnimFragment();
        }
        currentFragment = loadingFragment;
        loadingFragment.showResult(1, getString(R.string.cash_pay_success));
        //Track
        CashTracker.trackPageView(this, "", "");
    }

    @Override
    public void showMessageWithCode(String msg, int code) {
        isLoading = false;
        if (loadingFragment == null) {
            loadingFragment = new LoadingAnimFragment();
        }
        currentFragment = loadingFragment;
        loadingFragment.showResult(2, msg);
        //Track
        CashTracker.trackPageView(this, "", "");
    }


    @Override
    public void showContent() {
        isLoading = false;
        hideFragment();
    }

    /**
     * Controls only the Lottie spinner in the layout, which is separate from the fragment-based
     * loading page.
     */
    @Override
    public void showLoading() {
        if (loadingAnimView != null) {
            loadingAnimView.setVisibility(View.VISIBLE);
            loadingAnimView.loop(true);
            loadingAnimView.playAnimation();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingAnimView != null) {
            loadingAnimView.setVisibility(View.GONE);
            loadingAnimView.cancelAnimation();
        }
    }

    /**
     * Closes the activity; also used after a result has been delivered and whenever required input
     * is missing.
     */
    @Override
    public void onPayCancel() {
        finish();
    }

    /**
     * Three cases: while loading, the leave dialog opens; when a page is open, it is closed; on
     * the plain list, the leave dialog opens. Back never calls super here, so the activity is not
     * finished directly.
     */
    @Override
    public void onBackPressed() {
        if (isLoading) {//loading状态，显示提示
            payPresenter.showLeaveDialog();
        } else if (fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE) {//Fragment状态，关闭Fragment
            hideFragment();
        } else {
            payPresenter.showLeaveDialog();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            CashTracker.trackClick(this, "", "");
            if (selectedPayWay == null) {
                ToastUtil.show(this, getString(R.string.cash_toast_select_type));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (selectedPayWay.payType == 5) {
                payPresenter.queryUserInfo(selectedPayWay, lastPayWayIndex);
            } else if (selectedPayWay.payType == 1) {
                payPresenter.checkNeedPass(selectedPayWay, buildServiceParameter(selectedPayWay));
            } else if (selectedPayWay.payChannel == 141) {
                payPresenter.checkNeedPass(selectedPayWay, buildServiceParameter(selectedPayWay));
            } else if (selectedPayWay.payType != 5 && selectedPayWay.payType != 7) {
                if (selectedPayWay.payType == 8) {
                    if (TextUtils.isEmpty(selectedPayWay.combinedPayType)) {
                        payPresenter.checkNeedPass(selectedPayWay, buildServiceParameter(selectedPayWay));
                    } else {
                        // The combined partner way is looked up in the last loaded layout and
                        // passed, with the amount and the config, to the group pay screen.
                        PayWay combinePayWay = payPresenter.findPayWay(payLayoutOutput, selectedPayWay);
                        Intent intent = new Intent(mActivity, GroupPayActivity.class);
                        intent.putExtra("SelectPayWay", selectedPayWay);
                        intent.putExtra("cashAmount", cashAmount);
                        intent.putExtra("combinedPay", combinePayWay);
                        intent.putExtra("pay_sdk_parameter", sdkConfig);
                        startActivity(intent);
                    }
                } else if (selectedPayWay.payType == 10) {
                    payPresenter.checkNeedPass(selectedPayWay, buildServiceParameter(selectedPayWay));
                } else {//其他支付方式
                    dispatchPayByType();
                }
            } else {
                payPresenter.checkNeedPass(selectedPayWay, buildServiceParameter(selectedPayWay));
            }
            // Debounces the confirm button with a 500 ms window after dispatching.
            ButtonDebouncer.debounce(confirmButton, 500L);
        } else if (id == R.id.rl_fragment) {

            if (!isLoading) {//loading时不响应隐藏事件
                hideFragment();
            } else {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else if (id == R.id.cash_tv_back) {
            payPresenter.showLeaveDialog();
        } else {
            super.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Called with each loaded layout; an empty layout reports -1 with a no-pay-way message and
     * closes. The first load picks a default pay way and fills the amount header. Later loads keep
     * the current selection and let the presenter filter the list around it. The countdown is
     * reset from the order's remaining seconds on every load.
     */
    @Override
    public void showPayLayout(PayLayoutOutput payLayoutOutput) {
        if (payLayoutOutput == null || payLayoutOutput.payWayList == null || payLayoutOutput.payWayList.size() == 0) {
            payPresenter.notifyResult(-1, 0, getString(R.string.cash_order_no_pay_way));
            onPayCancel();
            return;
        }
        this.payLayoutOutput = payLayoutOutput;
        orderAmount = this.payLayoutOutput.orderInfo == null ? "" : this.payLayoutOutput.orderInfo.amount;
        //过滤出主要的支付方式
        List<PayWay> payWayList = payPresenter.getTopWays(payLayoutOutput.payWayList);
        updateConfirmButtonState(payWayList);
        if (selectedPayWay == null) {
            selectedPayWay = payPresenter.pickDefaultWay(payWayList);
            // The index is kept only for a payType 5 default, for the user-info query on confirm.
            if (selectedPayWay != null && selectedPayWay.payType == 5 && !CollectionUtils.isEmpty(payWayList)) {
                lastPayWayIndex = payWayList.lastIndexOf(selectedPayWay);
            }
            updateAmountDisplay(payLayoutOutput);
        } else {
            payWayList = payPresenter.filterPayWays(selectedPayWay, payWayList);
        }
        if (payLayoutOutput.orderInfo != null) {
            countDownView.initTime(String.valueOf(NumberUtil.secondsToMillis(payLayoutOutput.orderInfo.remainSecond)));
        }
        payWayAdapter.setPayWays(payWayList);
        // When secondsToMillis returns more than 86,400,000 (24 hours in milliseconds), or no
        // order info exists, the remaining-time row is hidden.
        if (payLayoutOutput.orderInfo == null || NumberUtil.secondsToMillis(payLayoutOutput.orderInfo.remainSecond) > 86400000) {
            remainTimeLayout.setVisibility(View.GONE);
        } else {
            remainTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables confirm only when at least one non-null way in the filtered list is valid; a null or
     * empty list disables it.
     */
    private void updateConfirmButtonState(List<PayWay> payWayList) {
        if (payWayList == null || payWayList.isEmpty()) {
            confirmButton.setEnabled(false);
            return;
        }
        boolean hasValidWay = false;
        for (PayWay payWay : payWayList) {
            if (payWay != null && payWay.isValid) {
                hasValidWay = true;
                break;
            }
        }
        confirmButton.setEnabled(hasValidWay);
    }

    /**
     * Fills the header on the first load. A flag other than 1 shows the full amount after a 14 dp
     * red currency symbol, sets cashAmount, and sets the button to the pay-now text, the symbol
     * and the amount, for example pay-now text followed by the symbol and 99.00. Flag 1 shows the
     * default top way's installment price and tenor instead, leaving cashAmount and the button
     * text untouched. Nothing changes when no such way exists.
     */
    private void updateAmountDisplay(PayLayoutOutput payLayoutOutput) {
        if (payLayoutOutput.orderInfo == null) {
            return;
        }
        if (payLayoutOutput.orderInfo.installmentPriceFlag != 1) {//非分期
            payAmountTitleView.setVisibility(View.VISIBLE);
            payAmountView.setVisibility(View.VISIBLE);
            stagePriceLayout.setVisibility(View.GONE);
            SpannableString spnAmount = SpannableBuilder.create()
                    .append(getString(R.string.cash_rmb_symbol), DensityUtil.dp2px(this, 14.0F), ContextCompat.getColor(this, R.color.red_EB5640))
                    .append(payLayoutOutput.orderInfo.amount).build();
            payAmountView.setText(spnAmount);
            cashAmount = payLayoutOutput.orderInfo.amount;
            payButtonText = getString(R.string.cash_pay_immediately).concat(getString(R.string.cash_rmb_symbol)).concat(payLayoutOutput.orderInfo.amount);
            confirmButton.setText(payButtonText);
        } else {//分期
            PayWay payWay = payPresenter.getDefaultTopWay(payLayoutOutput.payWayList);
            if (payWay != null) {
                payAmountTitleView.setVisibility(View.GONE);
                payAmountView.setVisibility(View.GONE);
                stagePriceLayout.setVisibility(View.VISIBLE);
                SpannableString spnAmount = SpannableBuilder.create()
                        .append(getString(R.string.cash_rmb_symbol), DensityUtil.dp2px(this, 14.0F), ContextCompat.getColor(this, R.color.red_EB5640))
                        .append(payWay.installmentPrice).build();
                stagePayAmountView.setText(spnAmount);
                tennorNumView.setText(getString(R.string.cash_stage_tennor_num, payWay.tenor));
            }
        }
    }

    @Override
    public void onNeedPassLayout(NeedPassOutput needPassOutput) {
        if (selectedPayWay != null) {
            selectedPayWay.payChannel = needPassOutput.payChannel;
            selectedPayWay.payMethod = needPassOutput.payMethod;
        }
        smsCodeType = needPassOutput.smsCodeType;//是否需要发送短信验证码
        if (smsCodeType != 0) {
            smsCodeHint = needPassOutput.smsCodeHint;
        }
        if (needPassOutput.creditCVV || needPassOutput.creditValidity) {//信用卡安全码或者有效期
            payPresenter.startCreditCardPay(this, sdkConfig, orderAmount, selectedPayWay, needPassOutput.creditCVV, needPassOutput.creditValidity);
        } else if (needPassOutput.passwordType == 1) {
            passwordMode = needPassOutput.passwordType;
            // With passwordMode set to 1 just above, this picks SMS type 6.
            if (smsCodeType != 0) {//需要发送短信验证码
                int smsType = 5;
                if (passwordMode == 3) {
                    smsType = 5;
                } else {
                    smsType = 6;
                }
                payPresenter.confirmPay(selectedPayWay, buildServiceParameter(selectedPayWay, smsType));
            } else {
                payPresenter.confirmPay(selectedPayWay, buildServiceParameter(selectedPayWay));
            }
        } else if (needPassOutput.passwordType == 5) {//直接跳转页面
            passwordMode = needPassOutput.passwordType;
            payCallBack.jumpOtherPage(4);
        } else {//剩下的状态都弹出密码组件
            CashTracker.trackPageView(this, "", "");
            passwordMode = 3;
            PayPasswordFragment fragment = new PayPasswordFragment();
            currentFragment = fragment;
            fragment.setFromChoosePage(true);
            showFragment(fragment);
        }
    }

    @Override
    public void onLayoutPayResult(PayResult payResult) {
        this.payResult = payResult;
        isLoading = false;
        if (loadingFragment == null) {
            loadingFragment = new LoadingAnimFragment();
        }
        currentFragment = loadingFragment;
        showFragment(loadingFragment);
        loadingFragment.showResult(1, getString(R.string.cash_pay_success));
    }

    @Override
    public void onLayoutError(String smsToken) {
        isLoading = false;
        this.smsToken = smsToken;
        PayMsgCodeFragment fragment = new PayMsgCodeFragment();
        fragment.setSmsCodeHint(smsCodeHint);
        fragment.setTracePageId(getTracePageId());
        currentFragment = fragment;
        fragment.setFromChoosePage(true);
        showFragment(fragment);
    }

    @Override
    public void onLayoutPassSuccess(String msg) {
        isLoading = false;
        if (currentFragment instanceof PayMsgCodeFragment) {
            ((PayMsgCodeFragment) currentFragment).updateSmsInfo(this.smsToken, this.smsCodeType, selectedPayWay);
        } else {
            PayMsgCodeFragment fragment = new PayMsgCodeFragment();
            fragment.setSmsCodeHint(smsCodeHint);
            fragment.setTracePageId(getTracePageId());
            currentFragment = fragment;
            fragment.setFromChoosePage(true);
            showFragment(fragment);
        }
    }

    @Override
    public void onLayoutPassCancel(String smsToken) {
        isLoading = false;
        if (!TextUtils.isEmpty(smsToken)) {
            this.smsToken = smsToken;
        }
        if (currentFragment instanceof PayMsgCodeFragment) {
            ((PayMsgCodeFragment) currentFragment).updateSmsToken(this.smsToken);
        } else {//找不到之前的Fragment，重新创建
            PayMsgCodeFragment fragment = new PayMsgCodeFragment();
            fragment.setSmsCodeHint(smsCodeHint);
            fragment.setTracePageId(getTracePageId());
            currentFragment = fragment;
            fragment.setFromChoosePage(true);
            showFragment(fragment);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (payWayAdapter == null) {
            return;
        }
        PayWay payWay = payWayAdapter.getPayWay(position);
        if (payWay.payType == 8 && !TextUtils.isEmpty(payWay.combinedPayType)) {//混合支付
            String hasGroupText = getString(R.string.cash_need_group_pay)
                    .concat(getString(R.string.cash_rmb_symbol))
                    .concat(cashAmount == null ? "" : cashAmount);
            confirmButton.setText(hasGroupText);
        } else {
            payButtonText = getString(R.string.cash_pay_immediately).concat(getString(R.string.cash_rmb_symbol)).concat(orderAmount);
            confirmButton.setText(payButtonText);
        }
        CashTracker.trackClick(this, "", "", String.format("{\"payType\":\"%s\"}", payWay.methodName));
        if (payWay.payType == 7 && TextUtils.isEmpty(payWay.bankCode)
                && TextUtils.isEmpty(payWay.bankName) && payWay.openFlag) {
            onCreditCardSelected();
        } else if ((payWay.payType == 4 || payWay.payType == 5 || payWay.payType == 7) && !payWay.openFlag) {//未开通的支付方式
            // The payType 5 and 7 routes carry bizId as the business id.
            String route = "";
            if (payWay.payType == 4) {
                route = "exampleapp://hybrid/action/auth/auth?parameters={\"showAuthList\":1}";
            } else if (payWay.payType == 5) {
                route = String.format("exampleapp://hybrid/page/scp/openAccount?parameters={\"channelId\":\"NPC\",\"businessId\":%d}", bizId);
            } else if (payWay.payType == 7) {
                route = String.format("exampleapp://hybrid/page/scp/shanfuOpen?parameters={\"channelId\":\"NPC\",\"businessId\":%d}", bizId);
            } else if (payWay.payType == 10) {
                route = "";
            }
            payCallBack.jumpOtherPage(route);
        } else if (payWay != null && payWay.payType == 4
                && (!hasManualSelection || isInstallmentSelectionPending())) {
            payPresenter.startStagePay(this, sdkConfig, orderAmount, payWay);
        } else if (payWay != null && payWay.payType == 1 && TextUtils.isEmpty(payWay.bankName)) {
            // identityAuthStatus 2 or 3 sends the user to authentication first; any other status
            // opens the bank card chooser.
            if (payWay.identityAuthStatus == 2 || payWay.identityAuthStatus == 3) {
                String uri = "exampleapp://hybrid/action/auth/auth?parameters={\"showAuthList\":0, \"code\":3,\"authOnce\":true}";
                payCallBack.jumpOtherPage(uri);
            } else {
                onBankCardSelected();
            }
        } else if (payWay.payType == 5) {
            selectedPayWay = payWay;
            payWayAdapter.selectPosition(position);
            // Choosing a new way clears the pending-payment flag, so the next onResume reloads the
            // list instead of polling.
            isRequestingPay = false;
        } else if (payWay.payType == 8) {//混合支付
            if (!payWay.openFlag) {
                payCallBack.jumpOtherPage(SearchContract.Routes.groupPayOpenPage());
                CashTracker.trackClick(this, "", "");
            } else if (payWay.isValid) {
                selectedPayWay = payWay;
                payWayAdapter.selectPosition(position);
            }
        } else {
            selectedPayWay = payWay;
            payWayAdapter.selectPosition(position);
            isRequestingPay = false;
        }
    }

    /**
     * True only for an installment order (flag 1) where no way has come back from the card change
     * page; false when no layout or order info has been loaded.
     */
    private boolean isInstallmentSelectionPending() {
        if (payLayoutOutput == null || payLayoutOutput.orderInfo == null) {
            return false;
        }
        return payLayoutOutput.orderInfo.installmentPriceFlag == 1 && chosenPayWay == null;
    }

    /**
     * 显示当前Fragment
     */
    private void showFragment(CashBaseFragment fragment) {
        // Replaces whatever is in fl_pay. commitAllowingStateLoss lets this run after
        // onSaveInstanceState, for example when a result arrives while the activity is in the
        // background, where commit would throw.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fl_pay, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        // The overlay is made visible first, then the frame slides in from the bottom.
        fragmentContainer.setVisibility(View.VISIBLE);
        animateViewVisibility(true, payFrameLayout);
    }

    /**
     * 隐藏当前Fragment
     */
    private void hideFragment() {
        // Hides the overlay and slides the frame out before the removal commit.
        fragmentContainer.setVisibility(View.GONE);
        animateViewVisibility(false, payFrameLayout);
        if (currentFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.remove(currentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Fragment显示动画
     */
    private void animateViewVisibility(final boolean visible, final View target) {
        // While an animation runs, the call returns without touching visibility, so a show or hide
        // requested during that time has no effect on the frame.
        if (!animationIdle) {
            return;
        }
        //创建动画
        Animation anim = AnimationUtils.loadAnimation(this,
                visible ? R.anim.cash_activity_translate_bottom_in : R.anim.cash_activity_translate_bottom_out);
        // The target is disabled for the length of the animation and enabled again at its end; a
        // hide also sets GONE again when it ends.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationIdle = false;
                target.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!visible) {
                    target.setVisibility(View.GONE);
                }
                animationIdle = true;
                target.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Visibility is set right away, and the attached animation plays when the view next draws;
        // bringToFront keeps the frame above the list.
        target.setAnimation(anim);
        target.bringToFront();
        if (visible) {
            target.setVisibility(View.VISIBLE);
        } else {
            target.setVisibility(View.GONE);
        }
    }

    /**
     * 根据payType区分付款跳转逻辑
     */
    private void dispatchPayByType() {
        // Sets the pending-payment flags first, so that returning to this activity makes onResume
        // poll or report instead of reloading. payType 2 splits on payChannel 145 and payCatagory
        // 1, and types 3, 6, 9 and 11 each have their own submit call. Any other type submits
        // nothing but still marks a payment as pending.
        if (payPresenter == null) {
            return;
        }
        isRequestingPay = true;
        thirdPayStatus = 0;
        switch (selectedPayWay.payType) {
            case 2:
                if (selectedPayWay.payChannel == 145) {
                    payPresenter.submitUnionOrder(selectedPayWay, bizOrderId, prePayOrderId, orderAmount);
                } else {
                    if (selectedPayWay.payCatagory == 1) {
                        payPresenter.submitCashierOrder(selectedPayWay, bizOrderId, prePayOrderId, orderAmount);
                    } else {
                        payPresenter.submitOrder(selectedPayWay, bizOrderId, prePayOrderId, orderAmount);
                    }
                }
                break;
            case 3:
                payPresenter.submitBankOrder(selectedPayWay, bizOrderId, prePayOrderId, orderAmount);
                break;
            case 6:
                payPresenter.submitOrderWithType(selectedPayWay, bizOrderId, prePayOrderId, orderAmount, platformId);
                break;
            case 9:
                payPresenter.submitBankOrderWithType(selectedPayWay, bizOrderId, prePayOrderId, orderAmount, platformId);
                break;
            case 11:
                payPresenter.submitCashierOrderWithType(selectedPayWay, bizOrderId, prePayOrderId, orderAmount, platformId);
                break;
        }
    }

    @Override
    public void onBankCardSelected() {
        List<PayWay> payWays = payPresenter.getPayWays(payLayoutOutput);
        FullBankChangeFragment payBankChangeFragment = new FullBankChangeFragment();
        currentFragment = payBankChangeFragment;
        payBankChangeFragment.setPayWays(selectedPayWay, payWays);
        payBankChangeFragment.setSelectedIndex(bizId);
        showFragment(payBankChangeFragment);
    }

    @Override
    public void onCreditCardSelected() {
        List<PayWay> payWays = payPresenter.getAvailablePayWays(payLayoutOutput);
        FullBankChangeFragment payBankChangeFragment = new FullBankChangeFragment();
        currentFragment = payBankChangeFragment;
        payBankChangeFragment.setPayWays(selectedPayWay, payWays);
        payBankChangeFragment.setSelectedIndex(bizId);
        showFragment(payBankChangeFragment);
    }

    @Override
    public void onStageSelected() {
        if (chosenPayWay != null) {
            payPresenter.startStagePay(this, sdkConfig, orderAmount, chosenPayWay);
        } else {
            payPresenter.startStagePay(this, sdkConfig, orderAmount, selectedPayWay);
        }
    }

    @Override
    public void countDownFinish() {
        payPresenter.showTimeoutDialog();
    }

    @Override
    public void showUserInfo(CashUserInfoOutput output, PayWay payWay, int position) {
        if (output == null) {
            ToastUtil.show(this, getString(R.string.cash_network_error));
            return;
        }

        if ("1001".equals(output.retCode)) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CashOpenGoldDialogFragment cashOpenGoldDialogFragment = new CashOpenGoldDialogFragment();
                    cashOpenGoldDialogFragment.showDialog(
                            FullPayWayChooseActivity.this.getSupportFragmentManager(), new Bundle());
                }
            });
            return;
        } else if (payWay.payType == 7 && TextUtils.isEmpty(payWay.bankName)) {//更多银行卡
            onCreditCardSelected();
        } else if (payWay.payType == 5) {
            payPresenter.checkNeedPass(selectedPayWay, buildServiceParameter(selectedPayWay));
        } else {
            selectedPayWay = payWay;
            payWayAdapter.selectPosition(position);
            isRequestingPay = false;
        }
    }

    @Override
    protected String getTracePageId() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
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
