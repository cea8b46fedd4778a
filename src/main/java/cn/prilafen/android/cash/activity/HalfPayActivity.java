/*
 * Runs a half-screen cashier that takes one order through payment. getIntentData reads the SDK
 * config and copies its fields into the global AppConfig and LocationStore. initData builds one
 * ConfirmPayModel and, through PayManager, a presenter that is handed the model. The presenter
 * reports back through the PayWayView methods, and the fragments report back through EventBus
 * events handled in onMessageEvent; each handler fills the matching model input before calling the
 * next presenter request. thirdPayPending and thirdPayStatus carry an app-switch payment across
 * onRestart, onResume and onActivityResult, and the parameter checks, the empty pay-way list and
 * the success animation all close the page through onWayRetry.
 */
package cn.prilafen.android.cash.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.adapter.FragmentSwitcher;
import cn.prilafen.android.cash.bean.ConfirmPayModel;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.bean.pay.NeedPassOutput;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.bean.third.JDPayResultOutput;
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
import cn.prilafen.android.cash.event.ThirdPayResultEvent;
import cn.prilafen.android.cash.location.LocationStore;
import cn.prilafen.android.cash.fragment.ChangeDefaultDebitPayFragment;
import cn.prilafen.android.cash.fragment.ConfirmPayFragment;
import cn.prilafen.android.cash.fragment.PayMsgCodeFragment;
import cn.prilafen.android.cash.fragment.PayPasswordFragment;
import cn.prilafen.android.cash.fragment.StageFragment;
import cn.prilafen.android.cash.net.config.JsonUtils;
import cn.prilafen.android.cash.net.config.LogUtils;
import cn.prilafen.android.cash.track.CashTracker;
import cn.prilafen.android.cash.util.NumberUtil;
import cn.prilafen.android.cash.util.StringUtils;
import cn.prilafen.android.cash.util.ToastUtil;
import cn.prilafen.android.cash.view.PayWayView;

import com.airbnb.lottie.LottieAnimationView;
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
 * Implements PayWayView so the presenter built in initData can drive the screen. payWayTitle,
 * bizOrderId, amount, smsCode, payPassword, passwordType, smsCodeType and smsMessage are not
 * declared here, so they come from CashPayBaseActivity.
 */
@NBSInstrumented
public class HalfPayActivity extends CashPayBaseActivity implements PayWayView {

    /**
     * 根布局
     */
    private RelativeLayout rootLayout;
    /**
     * 页面容器
     */
    private FrameLayout payLayout;
    /**
     * 加载容器
     */
    private LinearLayout loadingLayout;
    /**
     * Shown by onWayPayResult in place of loadingLayout, inside the same loadingRootLayout
     * overlay.
     */
    private LinearLayout successLayout;

    /**
     * Page codes passed to switchPage follow the order of the list built in showWayLayout: confirm
     * 0, change debit 1, password 2, stage 3, SMS code 4.
     */
    private ConfirmPayFragment confirmPayFragment;
    private PayPasswordFragment payPasswordFragment;
    private PayMsgCodeFragment payMsgCodeFragment;
    private ChangeDefaultDebitPayFragment changeDebitFragment;
    private StageFragment stageFragment;

    /**
     * Stays null until the first showWayLayout, so switchPage does nothing before then and
     * onBackPressed falls back to pageCode.
     */
    private FragmentSwitcher fragmentAdapter;
    /**
     * Gets confirmPayModel at construction and again through setRequestModel; callers fill the
     * model's inputs before each load or send call.
     */
    private AbstractPayPresenter payPresenter;
    /**
     * Copied from the static AppConfig.payCallBack; onDestroy clears that static.
     */
    private PayCallBack payCallBack;
    private BfPaySdkConfig payConfig;
    /**
     * Null until showWayLayout picks a default. Fragment events replace it, and onWayNeedPass
     * overwrites its payChannel and payMethod with server values.
     */
    private PayWay selectedPayWay;
    private ConfirmPayModel confirmPayModel;

    /**
     * Starting page taken from the parameter; onBackPressed treats it as the home page to return
     * to.
     */
    private int pageCode = 0;
    /**
     * 第一次使用需要初始化一次
     */
    private boolean firstShow = true;
    private RelativeLayout loadingRootLayout;
    private LottieAnimationView normalLoadingView;
    private LottieAnimationView loadingAnimation, successAnimation;
    private TextView loadingText;
    private ImageView closeIcon;
    /**
     * 等待处理的调起第三方支付返回的结果
     */
    private boolean thirdPayPending = false;
    /**
     * 响应第三方回调
     */
    private int thirdPayStatus = 0;

    /**
     * True while the onWayPassCancel waiting overlay is up; back then opens the quit dialog
     * instead of cancelling.
     */
    private boolean loadingShowing = false;

    @Override
    protected int getContentLayout() {
        return R.layout.cash_activity_pay_sdk;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            // payConfig stays null when there is no intent, and the check below catches that.
            payConfig = (BfPaySdkConfig) intent.getParcelableExtra("pay_sdk_parameter");
            payWayTitle = intent.getStringExtra("pay_way_title");
        }

        // onWayRetry only calls finish(), so the method keeps going; one bad launch can show more
        // than one toast, e.g. for a missing config and then a missing callback.
        if (payConfig == null || payConfig.parameter == null) {
            ToastUtil.show(this, getString(R.string.cash_parameter_is_empty));
            onWayRetry();
        } else {
            PaySdkParameter parameter = payConfig.parameter;
            pageCode = parameter.pageCode;
            bizOrderId = parameter.bizOrderId;
            platformId = parameter.platformId;
            prePayOrderId = parameter.prePayOrderId;
            bizId = parameter.bizId;
            // 全局参数设置
            AppConfig.setPhoneNumber(parameter.phoneNumber);
            AppConfig.setToken(parameter.token);
            AppConfig.setAppVersion(parameter.appVersion);
            AppConfig.setAppPValue(parameter.appPValue);
            AppConfig.setDeviceId(parameter.deviceId);
            AppConfig.setDeviceIdSm(parameter.deviceIdSm);
            AppConfig.setDeviceIdXhy(parameter.deviceIdXhy);
            // 位置信息设置
            LocationStore.latitude = NumberUtil.parseDouble(parameter.lat);
            LocationStore.longitude = NumberUtil.parseDouble(parameter.lon);
            LocationStore.setProvince(parameter.locateProvince);
            LocationStore.setCity(parameter.locateCity);
            LocationStore.setDistrict(parameter.locateDistrict);
            LocationStore.setStreet(parameter.locateStreet);

            // Both ids are later passed to createPayLayoutInput and createThirdPayInput.
            if (StringUtils.isEmpty(bizOrderId) || StringUtils.isEmpty(prePayOrderId)) {
                ToastUtil.show(this, getString(R.string.cash_parameter_order_is_empty));
                onWayRetry();
            }
        }

        // Read from static state rather than the intent; because onDestroy sets it back to null,
        // each launch needs it set again.
        payCallBack = AppConfig.payCallBack;
        if (payCallBack == null) {
            ToastUtil.show(this, getString(R.string.cash_parameter_callback_is_empty));
            onWayRetry();
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // Tracks the opening of the cashier home page.
        CashTracker.trackEvent(this, "201080600100010000", "便捷收银台收银台首页");

        // Forces the window to full width and height, overriding the size set by the theme or
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        normalLoadingView = (LottieAnimationView) findViewById(R.id.lav_normal_loading);
        loadingRootLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.animation_loading);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        closeIcon = (ImageView) findViewById(R.id.iv_dialog_close);
        successAnimation = (LottieAnimationView) findViewById(R.id.animation_success);
        successLayout = (LinearLayout) findViewById(R.id.ll_success);

        payLayout = (FrameLayout) findViewById(R.id.fl_pay_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_layout);

        TextView title = (TextView) findViewById(R.id.tv_dialog_title);
        // Falls back to the default title when payWayTitle is null or empty.
        title.setText(TextUtils.isEmpty(payWayTitle) ?
                getString(R.string.cash_confirm_to_pay) : payWayTitle);
        // The close icon goes through onClick, which opens the presenter's quit dialog.
        closeIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        confirmPayModel = new ConfirmPayModel();
        confirmPayModel.type = ConfirmPayModel.TYPE.PAY_CONFIRM;

        // This activity is passed twice: it is both the Activity and the PayWayView.
        payPresenter = new PayManager(confirmPayModel, this, this, payCallBack).getPayPresenter();

        //构造支付请求需要的数据
        confirmPayModel.selectAble = true;
        confirmPayModel.input = payPresenter.createPayLayoutInput(bizOrderId, bizId, prePayOrderId, platformId);
        // selectedPayWay is still null here; the pageConstant 2 open event rebuilds this input
        // once a way is chosen.
        confirmPayModel.needPassInput = payPresenter.createNeedPassInput(selectedPayWay, buildLoanInfo("01", "", 0));
        confirmPayModel.forgetPassInput = payPresenter.createPayForgetPassInput(this, bizId);
        // amount holds whatever it had before showWayLayout reads orderInfo; the pageConstant 3
        // open event rebuilds this input before loading quotas.
        confirmPayModel.quotaPayInput = payPresenter.createQuotaPayInput(bizOrderId, amount, bizId);

        //初始化Fragment
        confirmPayFragment = new ConfirmPayFragment();
        // Only the confirm and password fragments get the presenter; the SMS fragment gets the
        // tracking page id instead.
        confirmPayFragment.setPresenter(payPresenter);
        confirmPayFragment.setDialogTitle(payWayTitle);
        changeDebitFragment = new ChangeDefaultDebitPayFragment();
        payPasswordFragment = new PayPasswordFragment();
        payPasswordFragment.setPresenter(payPresenter);
        payMsgCodeFragment = new PayMsgCodeFragment();
        payMsgCodeFragment.setTracePageId(getTracePageId());
        stageFragment = new StageFragment();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        // Acts only for a pending third-party payment that no ThirdPayResultEvent has answered yet
        // (status still 0).
        if (payPresenter != null && thirdPayPending && confirmPayModel != null &&
                thirdPayStatus == 0 && selectedPayWay != null) {
            if (selectedPayWay.payType == 2 && selectedPayWay.payChannel == 136) {
                //该支付宝渠道返回时直接获取服务器的支付结果
                confirmPayModel.payResultInput = payPresenter.createThirdPayResultInput(selectedPayWay, payPresenter.getOutTradeNo(), amount, 0);
                // Status 0 is passed as the result, so the server's own record decides. The false
                // flag matches onResume and onActivityResult; only ThirdPayResultEvent passes
                // true.
                payPresenter.noticeServiceThirdPayResult(false);
            }
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Registered on every resume and unregistered in onPause, so fragment events reach this
        // page only while it is in the foreground.
        EventBus.getDefault().register(this);
        // Without a presenter nothing can be loaded, so only the tracing end call runs.
        if (payPresenter == null) {
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        // While a third-party payment is pending the flow is not restarted; the result is asked
        // for instead.
        if (thirdPayPending) {
            //处理第三方支付的问题
            if (confirmPayModel != null && thirdPayStatus == 0 &&
                    selectedPayWay != null && selectedPayWay.payType == 3 &&
                    (selectedPayWay.payChannel == 137 || selectedPayWay.payChannel == 153)) {
                //这些微信渠道返回时直接获取服务器的支付结果
                confirmPayModel.payResultInput = payPresenter.createThirdPayResultInput(selectedPayWay, payPresenter.getOutTradeNo(), amount, 0);
                payPresenter.noticeServiceThirdPayResult(false);
            } else {
                // Reached for other pay types or channels, or when a status has already arrived;
                // e.g. thirdPayStatus 4 after a ThirdPayResultEvent leads here.
                payPresenter.queryThirdPayResult();
            }
        } else {
            // start() runs on every resume with nothing pending. showWayLayout handles being
            // called again: it keeps selectedPayWay and builds the fragments only once.
            payPresenter.start();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static callback so it does not outlive this activity.
        AppConfig.payCallBack = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1, only result 2 or RESULT_OK closes the page; any other result leaves it
        // open.
        if (requestCode == 1) {
            if (resultCode == 2 || resultCode == Activity.RESULT_OK) {
                onWayRetry();
            }
        } else if (resultCode == 1024 && data != null) {
            //京东支付回调
            String jdResult = data.getStringExtra("jdpay_Result");
            // Stays 3 when the JSON fails to parse, decodes to null or has any other status text;
            // e.g. payStatus JDP_PAY_FAIL gives 2 and JDP_PAY_SUCCESS gives 1.
            int status = 3;
            try {
                JDPayResultOutput payResult = JsonUtils.fromJson(jdResult, JDPayResultOutput.class);
                if (payResult != null) {
                    if ("JDP_PAY_SUCCESS".equals(payResult.payStatus)) {
                        status = 1;
                    } else if ("JDP_PAY_FAIL".equals(payResult.payStatus)) {
                        status = 2;
                    }
                }
            } catch (Exception e) {
                LogUtils.error("HalfPayActivity", "JDPayResultOutput decode error!");
            }
            confirmPayModel.payResultInput = payPresenter.createThirdPayResultInput(selectedPayWay, payPresenter.getOutTradeNo(), amount, status);
            payPresenter.noticeServiceThirdPayResult(false);
        } else if (requestCode == 1000) {
            // RESULT_OK gives 1, any other result with data gives 3, and no data leaves 2; e.g.
            // RESULT_CANCELED with null data reports 2.
            int payResult = 2;
            if (resultCode == Activity.RESULT_OK) {
                payResult = 1;
            } else if (data != null) {
                payResult = 3;
            }
            confirmPayModel.payResultInput = payPresenter.createThirdPayResultInput(selectedPayWay, payPresenter.getOutTradeNo(), amount, payResult);
            payPresenter.noticeServiceThirdPayResult(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Reads the shown index from the switcher, or uses pageCode when the switcher does not
        // exist yet.
        int curPageCode = fragmentAdapter == null ? pageCode : fragmentAdapter.getCurrentIndex();
        // Away from the starting page, back moves between pages: from stage (3) to change-way (1),
        // otherwise to the starting page. E.g. starting at 0 and showing 3, one back gives 1 and a
        // second gives 0.
        if (pageCode != curPageCode) {
            if (curPageCode == 3) {
                switchPage(1, false);
            } else {
                switchPage(pageCode, false);
            }
        } else {
            // On the starting page, while the waiting overlay is up, leaving needs the quit
            // dialog. Otherwise the caller gets -2 and the activity closes.
            if (loadingShowing) {
                payPresenter.showQuitDialog();
            } else {
                // 统一处理成用户主动取消
                payPresenter.payResultCallBack(-2,
                        0, getString(R.string.cash_user_cancel));
                super.onBackPressed();
            }
        }
    }

    //==============================统计相关开始==============================//

    @Override
    protected void onCreate(Bundle bundle) {
        // Instrumentation calls wrap the super call in this block; they add no page logic.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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

    @Override
    protected String getTracePageId() {
        // Tracking page id, also handed to payMsgCodeFragment in initData.
        return "2010806001";
    }

    //==============================统计相关结束==============================//

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The close icon opens the same quit dialog that back opens while loading; other views go
        // to the base class.
        if (view.getId() == R.id.iv_dialog_close) {
            payPresenter.showQuitDialog();
        } else {
            super.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs on the main thread for each CashBaseEvent while registered. A PageSwitchEvent with
     * isOpen asks to start a step; without it, the event reports a page closing with its result,
     * keyed by pageConstant.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CashBaseEvent event) {
        if (event instanceof PageSwitchEvent) {
            PageSwitchEvent switchEvent = ((PageSwitchEvent) event);
            // Replaced on every PageSwitchEvent, so the pageConstant 6 branch sees the code
            // carried by that same event.
            smsCode = switchEvent.smsCode;
            if (switchEvent.isOpen) {
                if (switchEvent.pageConstant == 1) {
                    //跳转到更换支付方式页面
                    if (changeDebitFragment != null) {
                        changeDebitFragment.setSelectedPayWay(switchEvent.payWay);
                        changeDebitFragment.showErrorMessage("");
                    }
                    switchPage(1, true);
                    // Leaving for the change-way page clears the pending flag, so a later resume
                    // runs start() instead of querying a result.
                    thirdPayPending = false;
                } else if (switchEvent.pageConstant == 2) {
                    //调需要密码接口
                    confirmPayModel.needPassInput = payPresenter.createNeedPassInput(selectedPayWay, buildLoanInfo("01", "", 0));
                    // The input rebuilt just above uses the current selectedPayWay; the one from
                    // initData was built while it was still null.
                    payPresenter.loadNeedPasswordData();
                } else if (switchEvent.pageConstant == 0) {
                    // Taken from the event before building payInput, because startThirdPay
                    // branches on its payType and channel.
                    selectedPayWay = switchEvent.payWay;
                    //调第三方支付信息接口
                    confirmPayModel.payInput = payPresenter.createPayConfirmInput(HalfPayActivity.this,
                            selectedPayWay, buildLoanInfo("01", "", 0));
                    startThirdPay();
                } else if (switchEvent.pageConstant == 3) {
                    //调分期信息页面
                    if (switchEvent.payWay != null) {
                        selectedPayWay = switchEvent.payWay;
                    }
                    confirmPayModel.quotaPayInput = payPresenter.createQuotaPayInput(bizOrderId, amount, bizId);
                    // selectedPayWay keeps its earlier value when the event carries no way.
                    payPresenter.loadQuotaPayInfo(selectedPayWay);
                }
            } else {
                if (switchEvent.pageConstant == 2) {
                    //密码页面返回
                    if (confirmPayModel != null && selectedPayWay != null) {
                        // Stored in the inherited field; the pageConstant 6 branch and
                        // onWayNeedPass reuse it.
                        payPassword = switchEvent.psw;
                        // Built with loan info; if a password is present it is rebuilt below with
                        // password info, so this version only stays when the password is empty.
                        confirmPayModel.payInput = payPresenter.createPayConfirmInput(HalfPayActivity.this,
                                selectedPayWay, buildLoanInfo(selectedPayWay.catalogCode, selectedPayWay.loanChannel, selectedPayWay.tenor));
                    }
                    //有密码则发起支付，否则返回确认页
                    if (!StringUtils.isEmpty(payPassword)) {
                        //若短验类型
                        if (smsCodeType != 0) {
                            // passwordType 3 maps to dynamic type 5 and any other value to 6; e.g.
                            // passwordType 1 with a non-zero smsCodeType sends 6.
                            int dynamicType = passwordType == 3 ? 5 : 6;
                            confirmPayModel.payInput = payPresenter.
                                    createPayConfirmInput(HalfPayActivity.this, selectedPayWay, buildPasswordInfo(selectedPayWay,
                                            dynamicType));
                        } else {
                            confirmPayModel.payInput = payPresenter.
                                    createPayConfirmInput(HalfPayActivity.this, selectedPayWay, buildPasswordInfo(selectedPayWay, passwordType));
                        }
                        // The filled model must be pushed before sending, since the send call
                        // takes only the card bin id and the password.
                        payPresenter.setRequestModel(confirmPayModel);
                        payPresenter.sendPayRequest(selectedPayWay != null ? selectedPayWay.cardBinId : 0, payPassword);
                    } else {
                        switchPage(0, false);
                    }
                } else if (switchEvent.pageConstant == 1) {
                    //选择支付方式返回
                    if (switchEvent.payWay != null && confirmPayFragment != null) {
                        // The way picked on the change page replaces the current one and is shown
                        // on the confirm page.
                        selectedPayWay = switchEvent.payWay;
                        confirmPayFragment.showPayWay(selectedPayWay);
                    }
                    switchPage(0, false);
                } else if (switchEvent.pageConstant == 0) {
                    //无法支付情况处理
                    payPresenter.payResultCallBack(-2,
                            0, getString(R.string.cash_order_no_pay_way));
                    // The caller gets -2 with the no-pay-way message, then the page closes.
                    onWayRetry();
                } else if (switchEvent.pageConstant == 3) {
                    // Closing the stage page with a way returns to confirm; without one it returns
                    // to the change-way page, as back does from page 3.
                    if (switchEvent.payWay != null && confirmPayFragment != null) {
                        selectedPayWay = switchEvent.payWay;
                        confirmPayFragment.showPayWay(selectedPayWay);
                        switchPage(0, false);
                    } else {
                        switchPage(1, false);
                    }
                } else if (switchEvent.pageConstant == 6) {
                    //检查订单支付情况
                    if (!TextUtils.isEmpty(smsCode)) {
                        // With an SMS code the payment is sent again using password info type 4.
                        // With none, canLoadpayStatus decides between polling the order status and
                        // returning to confirm.
                        confirmPayModel.payInput = payPresenter.createPayConfirmInput(HalfPayActivity.this,
                                selectedPayWay, buildPasswordInfo(selectedPayWay, 4));
                        //再次调接口
                        payPresenter.setRequestModel(confirmPayModel);
                        payPresenter.sendPayRequest(selectedPayWay != null ? selectedPayWay.cardBinId : 0, payPassword);
                    } else {
                        if (switchEvent.canLoadpayStatus) {
                            payPresenter.loadOrderStatus();
                        } else {
                            switchPage(0, false);
                        }
                    }
                }
            }
        } else if (event instanceof PayErrorEvent) {
            //支付中发生错误
            PayErrorEvent errorEvent = ((PayErrorEvent) event);
            // Errors for page 2 open the password page and errors for page 1 open the change-way
            // page, each showing the message; other page codes are ignored.
            if (errorEvent.pageCode == 2) {
                switchPage(2, true);
                if (payPasswordFragment != null) {
                    payPasswordFragment.showErrorMessage(errorEvent.errorMessage);
                }
            } else if (errorEvent.pageCode == 1) {
                switchPage(1, true);
                if (changeDebitFragment != null) {
                    // Re-applies the current way so the change page shows it next to the error.
                    changeDebitFragment.setSelectedPayWay(selectedPayWay);
                    changeDebitFragment.showErrorMessage(errorEvent.errorMessage);
                }
            }
        } else if (event instanceof PayJumpPageEvent) {
            PayJumpPageEvent jumpEvent = (PayJumpPageEvent) event;
            // Jump requests go straight to the caller's callback with the event's page code.
            payCallBack.jumpOtherPage(jumpEvent.pageCode);
        } else if (event instanceof ThirdPayResultEvent) {
            ThirdPayResultEvent payResultEvent = (ThirdPayResultEvent) event;
            // Stored before branching so onRestart and onResume see a non-zero status and skip the
            // direct server notice. Status 5 shows content with a cancel toast, 4 shows content
            // silently, 1 and 2 are reported with flag true, and other values are only stored.
            thirdPayStatus = payResultEvent.payStatus;
            if (payResultEvent.payStatus == 5) {
                showContent();
                ToastUtil.show(this, getString(R.string.cash_pay_cancel));
            } else if (payResultEvent.payStatus == 4) {
                showContent();
            } else if (payResultEvent.payStatus == 1 ||
                    payResultEvent.payStatus == 2) {
                confirmPayModel.payResultInput = payPresenter.createThirdPayResultInput(selectedPayWay,
                        payPresenter.getOutTradeNo(), amount, payResultEvent.payStatus);
                payPresenter.noticeServiceThirdPayResult(true);
            }
        } else if (event instanceof PayRequestEvent) {
            PayRequestEvent requestEvent = (PayRequestEvent) event;
            // Type 1 requests the forgot-password flow and type 2 sends the bind SMS code; other
            // types are ignored.
            if (requestEvent.requestType == 1) {
                payPresenter.loadForgetPasswordRequest();
            } else if (requestEvent.requestType == 2) {
                payPresenter.sendBindMsgCode(selectedPayWay, buildSmsInfo(selectedPayWay));
            }
        }
    }

    @Override
    public void showWayLayout(PayLayoutOutput payLayoutOutput) {
        // A null output, a null list or an empty list sends -1 to the caller and closes;
        // cancelling with back sends -2 instead.
        if (payLayoutOutput == null || payLayoutOutput.payWayList == null || payLayoutOutput.payWayList.size() == 0) {
            payPresenter.payResultCallBack(-1,
                    0, getString(R.string.cash_order_no_pay_way));
            onWayRetry();
        } else {
            // The root layout is shown only once there is at least one way to pay.
            rootLayout.setVisibility(View.VISIBLE);
            List<PayWay> showPayWay = payPresenter.createPayWayForShow(payLayoutOutput.payWayList,
                    payLayoutOutput.addCardClass);
            if (payLayoutOutput.orderInfo != null) {
                // Updates the amount that later inputs use, but only when orderInfo is present.
                amount = payLayoutOutput.orderInfo.amount;
            }
            // The first load picks the default way. Later loads keep the user's choice by passing
            // it to setSelectPayWay.
            if (selectedPayWay == null) {
                //第一次初始化页面
                selectedPayWay = payPresenter.getDefaultSelectPayWay(showPayWay);
                confirmPayFragment.setPayLayoutData(payLayoutOutput, showPayWay);
            } else {
                //重新设置当前的支付方式
                showPayWay = payPresenter.setSelectPayWay(selectedPayWay, showPayWay);
                confirmPayFragment.updatePayLayoutData(payLayoutOutput, showPayWay);
                confirmPayFragment.showPayWay(selectedPayWay);
            }
            changeDebitFragment.setPayWayList(showPayWay);
            changeDebitFragment.setBizId(bizId);

            // The fragment list and switcher are built once; later calls only refresh fragment
            // data.
            if (firstShow) {
                // Tells the password fragment whether it is the page the flow starts on.
                payPasswordFragment.setStartPage(pageCode == 2);
                firstShow = false;
                List<Fragment> fragments = new ArrayList<>();
                fragments.add(confirmPayFragment);
                fragments.add(changeDebitFragment);
                fragments.add(payPasswordFragment);
                fragments.add(stageFragment);
                fragments.add(payMsgCodeFragment);
                fragmentAdapter = new FragmentSwitcher(this, R.id.fl_pay_layout, fragments);
                // A start page of 1 sets the pending index to 0 while the switch still targets 1;
                // for any other start page both equal pageCode.
                fragmentAdapter.setPendingIndex(pageCode == 1 ? 0 : pageCode);
                switchPage(pageCode, true);
            }
        }
    }

    @Override
    public void showContent() {
        // Undoes the onWayPassCancel overlay; the loading animation loops, so it is cancelled
        // explicitly.
        loadingShowing = false;
        loadingRootLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.VISIBLE);
        if (loadingAnimation != null && loadingAnimation.isAnimating()) {
            loadingAnimation.cancelAnimation();
        }
    }

    @Override
    public void showWayMessage(String message) {
        CashTracker.trackEvent(this, "201080600100110000", "短信验证码弹框");
        // Clears the overlay as showContent does, without cancelling the animation, then stores
        // the message and opens the SMS page after resetting it.
        loadingShowing = false;
        loadingRootLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.VISIBLE);
        smsMessage = message;
        if (payMsgCodeFragment != null) {
            payMsgCodeFragment.reset();
        }
        switchPage(4, true);
    }

    @Override
    public void showWayLoading() {
        // A small inline spinner, separate from the full overlay; it loops until hideWayLoading
        // hides it.
        if (normalLoadingView != null) {
            normalLoadingView.setVisibility(View.VISIBLE);
            normalLoadingView.loop(true);
            normalLoadingView.playAnimation();
        }
    }

    @Override
    public void hideWayLoading() {
        if (normalLoadingView != null) {
            normalLoadingView.setVisibility(View.GONE);
            normalLoadingView.cancelAnimation();
        }
    }

    @Override
    public void onWayError(String message) {
        loadingShowing = false;
        // Refreshes the SMS page with the stored message, SMS code type and way; with
        // loadingShowing false, back cancels again.
        payMsgCodeFragment.updateSmsInfo(smsMessage, smsCodeType, selectedPayWay);
    }

    @Override
    public void onWayRetry() {
        // Closes the page with no enter animation and a slide-out exit.
        finish();
        overridePendingTransition(0, R.anim.cash_dialog_bottom_out);
    }

    @Override
    public boolean isWayAvailable() {
        return true;
    }

    @Override
    public void onWayNeedPass(NeedPassOutput needPassOutput) {
        // A null response only shows a network-error toast; the page stays as it is.
        if (needPassOutput == null) {
            ToastUtil.show(this, getString(R.string.cash_network_error));
        } else {
            if (selectedPayWay != null) {
                // Server values replace the way's channel and method, so later inputs and the
                // channel checks in onRestart and onResume use them.
                selectedPayWay.payChannel = needPassOutput.payChannel;
                selectedPayWay.payMethod = needPassOutput.payMethod;
            }
            // Kept for the password-page closing branch, which picks the dynamic type from it.
            smsCodeType = needPassOutput.smsCodeType;
            // A credit card that needs CVV or validity goes to the credit page instead of any
            // password step.
            if (needPassOutput.creditCVV || needPassOutput.creditValidity) {
                //信用卡补充信息返回
                payPresenter.jumpToCreditPayPage(HalfPayActivity.this, payConfig,
                        amount, selectedPayWay, needPassOutput.creditCVV, needPassOutput.creditValidity);
            } else {
                // Type 1 pays at once with the stored payPassword and no password page. Since
                // passwordType is 1 here, a non-zero smsCodeType always gives dynamic type 6.
                if (needPassOutput.passwordType == 1) {
                    passwordType = needPassOutput.passwordType;
                    if (confirmPayModel != null && selectedPayWay != null) {
                        if (smsCodeType != 0) {
                            int dynamicType = passwordType == 3 ? 5 : 6;
                            confirmPayModel.payInput = payPresenter.
                                    createPayConfirmInput(HalfPayActivity.this, selectedPayWay,
                                            buildPasswordInfo(selectedPayWay, dynamicType));
                        } else {
                            confirmPayModel.payInput = payPresenter.
                                    createPayConfirmInput(HalfPayActivity.this, selectedPayWay, buildPasswordInfo(selectedPayWay, passwordType));
                        }
                        payPresenter.setRequestModel(confirmPayModel);
                        payPresenter.sendPayRequest(selectedPayWay == null ? 0 : selectedPayWay.cardBinId, payPassword);
                    } else {
                        ToastUtil.show(this, getString(R.string.cash_network_error));
                    }
                } else if (needPassOutput.passwordType == 5) {
                    passwordType = needPassOutput.passwordType;
                    // Type 5 hands over to the caller's page 4.
                    payCallBack.jumpOtherPage(4);
                } else {
                    // Any other type opens the numeric password page and records passwordType as 3
                    // whatever the server sent.
                    CashTracker.trackEvent(this, "201080600100030000", "便捷收银台输入数字密码");
                    passwordType = 3;
                    payPasswordFragment.showErrorMessage("");
                    switchPage(2, true);
                }
            }
            // Set for every non-null response, whichever branch ran above.
            if (payMsgCodeFragment != null) {
                payMsgCodeFragment.setSmsCodeHint(needPassOutput.smsCodeHint);
            }
        }
    }

    @Override
    public void onWayPassSuccess(String message) {
        // Keeps the previous smsMessage when the new one is empty, but the fragment still receives
        // the raw message.
        loadingShowing = false;
        if (!TextUtils.isEmpty(message)) {
            smsMessage = message;
        }
        payMsgCodeFragment.showSmsMessage(message);
    }

    @Override
    public void onWayPassCancel(String information) {
        // Shows the full waiting overlay; with loadingShowing true, back opens the quit dialog.
        loadingShowing = true;
        loadingRootLayout.setVisibility(View.VISIBLE);
        closeIcon.setVisibility(View.GONE);
        payLayout.setVisibility(View.GONE);

        loadingLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        loadingText.setText(StringUtils.isEmpty(information) ? getString(R.string.cash_please_waiting) : information);
        // Looks the view up again through the inherited mRootLayout if the field is null.
        if (loadingAnimation == null) {
            loadingAnimation = (LottieAnimationView) mRootLayout.findViewById(R.id.animation_loading);
        }
        // The host package name picks which bundled Lottie asset plays; names that match neither
        // use the default asset.
        if ("com.prilafen.hhmall".equalsIgnoreCase(getPackageName())) {
            loadingAnimation.setAnimation("loading_haohuo.json");
        } else if ("cn.prilafen.android.dsl".equalsIgnoreCase(getPackageName())) {
            loadingAnimation.setAnimation("loading_prettyloan.json");
        } else {
            loadingAnimation.setAnimation("loading.json");
        }
        loadingAnimation.loop(true);
        loadingAnimation.playAnimation();
    }

    @Override
    public void onWayPayResult(final PayResult payResult) {
        CashTracker.trackEvent(this, "201080600100070000", "便捷收银台付款成功");
        // Replaces everything with the success overlay while keeping the close icon visible.
        loadingRootLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.VISIBLE);

        if (successAnimation == null) {
            successAnimation = (LottieAnimationView) mRootLayout.findViewById(R.id.animation_success);
        }
        if ("com.prilafen.hhmall".equalsIgnoreCase(getPackageName())) {
            successAnimation.setAnimation("checkdone_haohuo.json");
        } else if ("cn.prilafen.android.dsl".equalsIgnoreCase(getPackageName())) {
            successAnimation.setAnimation("checkdone_prettyloan.json");
        } else {
            successAnimation.setAnimation("checkdone.json");
        }
        // Plays once so the end callback fires.
        successAnimation.loop(false);
        successAnimation.playAnimation();
        // The result is delivered to the caller and the page closed only when the animation ends.
        successAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                payCallBack.payResult(payResult);
                onWayRetry();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 显示分期页面
     */
    @Override
    public void showQuotaWays(PayWay selectedPayWay, List<QuotaPayOutput> quotaList) {
        // The parameter shadows the field, so the selectedPayWay field is not changed here.
        if (stageFragment != null) {
            stageFragment.setQuotaData(selectedPayWay, quotaList);
            switchPage(3, true);
        } else {
            ToastUtil.show(this, getString(R.string.cash_network_error));
        }
    }

    /**
     * 启动第三方支付
     */
    private void startThirdPay() {
        if (selectedPayWay != null && payPresenter != null) {
            // Marks the payment pending and resets the status before loading, so returning from
            // the other app queries the result instead of restarting.
            thirdPayPending = true;
            thirdPayStatus = 0;
            // Built from the current order fields and the chosen way.
            confirmPayModel.thirdPayOrderInput = payPresenter.createThirdPayInput(selectedPayWay, bizOrderId, prePayOrderId,
                    amount, bizId, platformId);
            // payType picks the loader. Any other type loads nothing, but thirdPayPending stays
            // true.
            switch (selectedPayWay.payType) {
                case 2:
                    // Within type 2, channel 145 is checked first, then payCatagory 1, and
                    // anything else loads the plain parameters.
                    if (selectedPayWay.payChannel == 145) {
                        payPresenter.loadBankUnionAliPayParameter();
                    } else if (selectedPayWay.payCatagory == 1) {
                        payPresenter.loadAliPayJumpUrl();
                    } else {
                        payPresenter.loadAliPayParameter();
                    }
                    break;
                case 3:
                    payPresenter.loadWeChatPayParameter();
                    break;
                case 9:
                    payPresenter.loadJDPayParameter();
                    break;
                case 6:
                    payPresenter.loadHuaweiPayParameter();
                    break;
                case 11:
                    payPresenter.loadBestPayParameter();
                    break;
            }
        }
    }

    /**
     * Does nothing before the switcher exists; needRelod is passed through to the switcher
     * unchanged.
     */
    private void switchPage(int targetPageCode, boolean needRelod) {
        if (fragmentAdapter != null) {
            fragmentAdapter.switchTo(targetPageCode, needRelod);
        }
    }

    @Override
    protected boolean immersionEnabled() {
        // Turns off the base class's immersion handling for this page.
        return false;
    }

}
