/*
 * Runs a payment-password check in a dialog-like window built from fragment pages, then reports
 * the outcome either with setResult or by posting a LibPasswordVerifyEvent, depending on an intent
 * flag. The fragments talk back through LibPayEvent messages on EventBus, which this screen
 * handles only between onResume and onPause. These messages drive page switches, the password
 * check and the find-password flow. When the pay info has pageType 1, the screen opens on an
 * order-info page with a payment chooser and reloads payments on every resume; otherwise it holds
 * only the password page. Each server call shows an in-window loading animation and ends in
 * success, an error message, or a jump to a hybrid verification page that closes this screen.
 */
package cn.prilafen.android.lib.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.cash.dialog.CommonDialog;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.analytics.AnalyticsTracker;
import cn.prilafen.android.lib.base.beans.LibFindPwdInput;
import cn.prilafen.android.lib.base.beans.LibFindPwdOutput;
import cn.prilafen.android.lib.base.beans.LibPayInfo;
import cn.prilafen.android.lib.base.beans.LibPayPwdCheckInput;
import cn.prilafen.android.lib.base.beans.LibPayPwdCheckOutput;
import cn.prilafen.android.lib.base.beans.Payment;
import cn.prilafen.android.lib.base.beans.QueryPaymentsInput;
import cn.prilafen.android.lib.base.beans.QueryPaymentsOutput;
import cn.prilafen.android.lib.base.beans.SetDefaultPaymentInput;
import cn.prilafen.android.lib.base.common.utils.PwdUtils;
import cn.prilafen.android.lib.base.common.utils.ToastUtils;
import cn.prilafen.android.lib.base.event.LibBaseEvent;
import cn.prilafen.android.lib.base.event.LibPasswordVerifyEvent;
import cn.prilafen.android.lib.base.event.LibPayEvent;
import cn.prilafen.android.lib.base.fragment.LibChoosePaymentFragment;
import cn.prilafen.android.lib.base.fragment.LibPasswordVerifyFragment;
import cn.prilafen.android.lib.base.fragment.LibPayOrderInfoFragment;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ApiEndpoint;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.UrlJumper;
import cn.prilafen.android.lib.base.ui.baseadapter.FragmentSwitcher;
import cn.prilafen.android.lib.base.ui.baseadapter.PaymentAdapter;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the payment chooser's listener: picking a card writes it into payInfo and returns
 * to the order-info page.
 */
public class PayPasswordVerifyActivity extends BaseActivity implements PaymentAdapter.PaymentSelectListener {
    private LottieAnimationView loadingAnimation;
    private LottieAnimationView successAnimation;
    private TextView titleView2;

    private RelativeLayout loadingLayout;
    private FrameLayout flContainer;
    // 每一层界面的fragment 集合
    private List<Fragment> fragmentList;
    // 输入密码fragment
    private LibPasswordVerifyFragment passwordFragment;
    // 订单详情页fragment
    private LibPayOrderInfoFragment orderInfoFragment;
    // 选择银行卡fragment
    private LibChoosePaymentFragment choosePaymentFragment;
    // 页码转换
    private FragmentSwitcher pagerAdapter;
    /**
     * Page code the screen started on. Back presses return here before they close the screen; it
     * stays 0 unless pageType is 1.
     */
    private int originPage = 0;
    // 显示样式
    private int showStyle = 0;

    // 支付信息，包含选择的银行卡信息
    private LibPayInfo payInfo;


    // 是否启用EventBus方式回调
    private boolean useEventBusNotify = false;

    private String fpAccountId = "";
    private String fpAccountKey = "";

    /**
     * Copied from the last successful payments query and passed to the account-opening page; it
     * stays 0 until a query succeeds.
     */
    private int bankCardStatus;

    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    private CommonDialog alertDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.lib_activity_pay_password_verify;
    }


    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        if(intent != null) {
            // payInfo stays null if the extra is missing; most later uses check for null and fall
            // back to 0.
            payInfo = intent.getParcelableExtra("pay_info");
            useEventBusNotify = intent.getBooleanExtra("is_use_event_bus_notify", false);

        }
        // Without pay info the default style 0 is used, which dims the window and plays the
        // success animation.
        showStyle = payInfo != null ? payInfo.showStyle : 0;
    }

    @Override
    protected void setupNetworkContent() {
        super.setupNetworkContent();

        setWindowStyle();

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.lib_animation_loading);
        successAnimation = (LottieAnimationView) findViewById(R.id.lib_animation_success);
        titleView2 = (TextView) findViewById(R.id.tv_title);

        flContainer = (FrameLayout) findViewById(R.id.fl_pay_layout);


    }

    @Override
    protected void initData() {
        super.initData();

        fragmentList = new ArrayList<>();
        orderInfoFragment = new LibPayOrderInfoFragment();
        passwordFragment = new LibPasswordVerifyFragment();
        choosePaymentFragment = new LibChoosePaymentFragment();

        // The fragments are added in the order password, order info, chooser; the code treats page
        // code 0 as the password page and 1 as the order-info entry page.
        if(payInfo != null && payInfo.pageType == 1) {
            // 存储下原始页面，页面滑转逻辑需要
            originPage = payInfo.pageType;
            // currentPage must equal originPage at the start, or the first back press would switch
            // pages instead of closing.
            currentPage = payInfo.pageType;
            // 显示银行卡信息页
            orderInfoFragment.setPayInfo(payInfo);
            passwordFragment.setPayInfo(payInfo);
            choosePaymentFragment.setPaymentListener(this);

            fragmentList.add(passwordFragment);
            fragmentList.add(orderInfoFragment);
            fragmentList.add(choosePaymentFragment);
            pagerAdapter = new FragmentSwitcher(this, R.id.fl_pay_layout, fragmentList);
            // 显示入口页面
            pagerAdapter.showPage(1);
        } else {
            passwordFragment.setPayInfo(payInfo);
            // 显示输入密码页
            fragmentList.add(passwordFragment);
            pagerAdapter = new FragmentSwitcher(this, R.id.fl_pay_layout, fragmentList);
            pagerAdapter.showPage(0);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here is paired with unregistration in onPause, so fragment events that
        // arrive while the screen is paused are not handled.
        EventBus.getDefault().register(this);

        // Reloads on every resume, so the order and chooser pages show fresh card data when the
        // user comes back from another page.
        if(payInfo != null && payInfo.pageType == 1) {
            // 重新刷新银行数据
            loadPayments();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LibBaseEvent event) {

        // Other LibBaseEvent subclasses reach this subscriber too and are ignored.
        if (!(event instanceof LibPayEvent)) return;

        LibPayEvent _event = (LibPayEvent)event;
        if(_event.eventType == 1) {
            // eventType为1
            // 表示是 输入密码回调
            // 使用EventBus 方式回调
            finishWithResult(_event.payResult);
        } else if(_event.eventType == 2) {
            // 页面切换
            currentPage = _event.pageCode;
            // switchPage also opens or closes the password keyboard to suit the new page.
            switchPage(currentPage);
        } else if (_event.eventType == 3) {
            // 忘记密码
            requestFindPassword();
        } else if (_event.eventType == 4) {
            // eventType 4 carries the raw password typed into the fragment; verifyPassword encodes
            // it before sending.
            verifyPassword(_event.password);
        }



    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish so the closing window slides out toward the bottom.
        overridePendingTransition(0, R.anim.lib_activity_translate_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Example: the screen started on page 1 and the user moved to the chooser (2). The first
        // back press returns to 1; the second posts LibPasswordVerifyEvent(0) and closes.
        if(originPage != currentPage) {
            // 页面回到入口页面
            currentPage = originPage;
            switchPage(currentPage);
        } else {
            // Posted whatever useEventBusNotify says, so EventBus listeners hear of the cancel
            // even in setResult mode.
            EventBus.getDefault().post(new LibPasswordVerifyEvent(0));
            super.onBackPressed();
        }
    }

    /**
     * Shared by the event handler, back handling, payment selection and the loading titles; 1
     * picks the confirm-to-pay title and anything else the enter-password title.
     */
    private int currentPage = 0;

    /**
     * 设置这个窗口的样式
     *
     */
    private void setWindowStyle() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        // Style 1 leaves what lies behind the window undimmed (0); any other style dims it by
        // half.
        lp.dimAmount = (showStyle == 1) ? 0 : 0.5f;
        window.setAttributes(lp);
        // Stretches the window to full screen whatever size the theme gives it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * 显示正在加载的动画
     *
     */
    private void showLoading2() {
        // Hides the fragment pages while a request runs; hideLoading2 restores them.
        loadingLayout.setVisibility(View.VISIBLE);
        flContainer.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        successAnimation.setVisibility(View.GONE);
        titleView2.setText(getString(currentPage == 1 ? R.string.lib_confirm_to_pay : R.string.lib_please_input_pwd));
        loadingAnimation.loop(true);
        loadingAnimation.playAnimation();
    }

    /**
     * 显示支付成功的动画
     *
     */
    private void showSuccessAndFinish() {
        // Non-zero styles skip the animation and return RESULT_OK at once.
        if (showStyle != 0) {
            finishWithResult(Activity.RESULT_OK);
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        flContainer.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.GONE);
        // Looks the view up again if the field was never set, so the calls below have a view to
        // work on.
        if (successAnimation == null) {
            successAnimation = (LottieAnimationView) findViewById(R.id.lib_animation_success);
        }
        successAnimation.setVisibility(View.VISIBLE);
        titleView2.setText(getString(currentPage == 1 ? R.string.lib_confirm_to_pay : R.string.lib_please_input_pwd));
        successAnimation.loop(false);
        successAnimation.playAnimation();
        // Finishes 2000 ms after the non-looping success animation starts, so the animation can
        // play before the window closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithResult(Activity.RESULT_OK);
            }
        }, 2000);
    }

    /**
     * 隐藏正在加载的动画
     *
     */
    private void hideLoading2() {
        loadingLayout.setVisibility(View.GONE);
        flContainer.setVisibility(View.VISIBLE);
        // Cancels whichever animation is still running so it does not keep playing behind the
        // restored pages.
        if (loadingAnimation.isAnimating()) {
            loadingAnimation.cancelAnimation();
        }
        if (successAnimation.isAnimating()) {
            successAnimation.cancelAnimation();
        }
    }

    /**
     * In EventBus mode setResult is not called, so a caller waiting in onActivityResult sees the
     * default RESULT_CANCELED.
     */
    private void finishWithResult(int result) {

        if(useEventBusNotify) {
            // Card details are attached only to a successful result in the pageType 1 flow, where
            // payInfo holds the chosen card.
            if(result == Activity.RESULT_OK && payInfo != null && payInfo.pageType == 1) {
                // EventBus 方式回调
                EventBus.getDefault().post(new LibPasswordVerifyEvent(result, payInfo.paymentName, payInfo.paymentType, payInfo.bindingCardNo));
            } else {
                EventBus.getDefault().post(new LibPasswordVerifyEvent(result));
            }

        } else {
            setResult(result);
        }

        finish();
    }

    /**
     * 验证支付密码
     *
     * @param payPwd
     */
    private void verifyPassword(final String payPwd) {
        showLoading2();
        LibPayPwdCheckInput libPayPwdCheckInput = new LibPayPwdCheckInput();
        // Without pay info, checkType and bizCode are both sent as 0.
        libPayPwdCheckInput.checkType = payInfo == null ? 0 : payInfo.checkType;
        // The password is sent in the form PwdUtils.encode returns, not as typed.
        libPayPwdCheckInput.password = PwdUtils.encode(payPwd);
        libPayPwdCheckInput.bizCode = payInfo != null ? payInfo.bizCode : 0;
        RequestHelper.startLoader(this, ApiEndpoint.CHECK_PAY_PWD, libPayPwdCheckInput, new ResultCallback<LibPayPwdCheckOutput>() {

            @Override
            public void onSuccess(LibPayPwdCheckOutput response, boolean fromCache) {
                // A null body counts as a pass and leads to the success animation and RESULT_OK. A
                // non-null body goes to handleNextAction, which opens another verification page
                // and closes this screen with RESULT_CANCELED.
                if (response == null) {
                    showSuccessAndFinish();
                } else {
                    hideLoading2();
                    handleNextAction(response.nextAction);
                }
            }

            @Override
            public void onError(ApiError error) {
                hideLoading2();
                // For 91080001 the server message appears in the password fragment's tip; 91080002
                // and 91080003 offer the find-password dialog; any other code shows a toast.
                switch (error.getErrorCode()) {
                    case 91080001:
                        passwordFragment.setTipText(error.getErrorMsg());
                        break;
                    case 91080002:
                    case 91080003:
                        showFindPasswordDialog(error.getErrorMsg());
                        break;
                    default:
                        ToastUtils.show(PayPasswordVerifyActivity.this, error.getErrorMsg());
                        break;
                }

            }
        });
    }

    /**
     * 找回密码
     */
    private void requestFindPassword() {
        LibFindPwdInput libFindPwdInput = new LibFindPwdInput();
        libFindPwdInput.phoneNumber = LoginFacade.getPhoneNumber();
        libFindPwdInput.pwdType = 2;// 找回支付密码
        showLoading2();
        RequestHelper.startLoader(this, ApiEndpoint.FIND_PASSWORD_STYLE, libFindPwdInput, new ResultCallback<LibFindPwdOutput>() {

            @Override
            public void onSuccess(LibFindPwdOutput response, boolean fromCache) {
                hideLoading2();
                // A null body only hides the loading view and leaves the screen open.
                if (response != null) {
                    // style is routed the same way as nextAction, so this screen closes after the
                    // jump.
                    handleNextAction(response.style);
                }
            }


            @Override
            public void onError(ApiError error) {
                hideLoading2();
                ToastUtils.show(getBaseContext(), error.getErrorMsg());
            }
        });
    }

    /**
     * 根据不同的校验模式进行跳转
     *
     * @param nextAction
     */
    private void handleNextAction(int nextAction) {
        // Codes without a case of their own fall through to the SMS verification page.
        switch (nextAction) {
            case 93030020:// 活体认证
                UrlJumper.jump(this, "prilafen://hybrid/page/user/verifyPayPwdFace");
                break;
            case 93030014:// 身份证校验
                UrlJumper.jump(this, "prilafen://hybrid/page/user/verifyPayPwdIdCard");
                break;
            case 93030013:// 银行卡校验
                UrlJumper.jump(this, "prilafen://hybrid/page/user/verifyPayPwdBankCard");
                break;
            case 93030015:// 短信校验
            default:
                UrlJumper.jump(this, "prilafen://hybrid/page/user/verifyPayPwdSms");
                break;
        }
        // Runs after every jump and ends this screen with RESULT_CANCELED or a cancel event, so
        // the caller sees a cancel rather than a pass while verification goes on in the hybrid
        // page.
        finishWithResult(Activity.RESULT_CANCELED);
    }

    private void showFindPasswordDialog(String tips) {
        // Confirm dismisses the dialog and then starts requestFindPassword; cancel only dismisses
        // it and leaves the password page open.
        alertDialog = CommonDialog.create(this,
                "",
                tips,
                getString(R.string.lib_find_back_password),
                getString(R.string.lib_cancel), new CommonDialog.ButtonListener() {
                    @Override
                    public void onComplete() {
                        alertDialog.dismiss();
                        requestFindPassword();
                    }

                    @Override
                    public void onCancel() {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    public void openScpAccount() {
        // The stored card status becomes the query value; for example, a status of 2 yields
        // ...openScpAccount?bankCardStatus=2.
        UrlJumper.jump(this, String.format("prilafen://hybrid/action/scp/openScpAccount?bankCardStatus=%s", bankCardStatus));
    }

    @Override
    public void onPaymentSelected(Payment payment, boolean isDefault) {

        // Only a non-null payment flagged as default updates payInfo, refreshes the order page and
        // is sent to the server; in every case the user goes back to page 1.
        if(isDefault && payment != null) {
            // 设置支付方式，同时要提交默认放款方式

            payInfo.payIconUrl = payment.getBankLogo();

            payInfo.bindingCardNo = payment.getBindingCardNo();
            payInfo.paymentType = payment.getPaymentType();
            payInfo.paymentName = payment.getPaymentName();

            orderInfoFragment.setPayInfo(payInfo);
            orderInfoFragment.updateViews();
            orderInfoFragment.setEnabled(true);

            //提交支付银行信息
            setDefaultPayment(payment.getPaymentType(), payment.getAccId());

        }


        currentPage = 1;
        switchPage(currentPage);
    }

    /**
     * Logs an analytics event before it opens the account page.
     */
    @Override
    public void openFpAccount() {
        //tr event
        AnalyticsTracker.trackEvent(fpAccountId, fpAccountKey);
        //跳转
        UrlJumper.jump(this, "prilafen://hybrid/action/scp/openFpAccount");
    }


    /**
     * Queries payments for payInfo.payMoney and fills both the order page and the chooser. It uses
     * the base class loading indicator, not the in-window animation.
     */
    private void loadPayments() {
        showLoading();
        QueryPaymentsInput input = new QueryPaymentsInput();
        if(payInfo != null) {
            input.txnAmt = payInfo.payMoney;
        }
        RequestHelper.send(ApiEndpoint.QUERY_PAYMENTS, input, new ResultCallback<QueryPaymentsOutput>() {

            @Override
            public void onSuccess(QueryPaymentsOutput response, boolean fromCache) {
                hideLoading();
                if(response.haveAvailableCard) {
                    // 有可用的银行卡
                    orderInfoFragment.setEnabled(true);
                    // The loop stops at the first matching card, so later matches never overwrite
                    // payInfo.
                    if(response.bankList !=null && response.bankList.size() > 0 ) {
                        for(Payment payment : response.bankList) {
                            if("".equals(payment.getIsDefault())) {
                                payInfo.payIconUrl = payment.getBankLogo();

                                payInfo.bindingCardNo = payment.getBindingCardNo();
                                payInfo.paymentType = payment.getPaymentType();
                                payInfo.paymentName = payment.getPaymentName();

                                break;
                            }
                        }
                    }

                } else {
                    // 没有可用的银行卡
                    orderInfoFragment.setEnabled(false);

                }

                // 每次都要重新设置数据，这样订单金额才会刷新
                orderInfoFragment.setPayInfo(payInfo);
                orderInfoFragment.updateViews();
                // The chooser gets the full list even when no card is available.
                choosePaymentFragment.setPayments(response.bankList);
                bankCardStatus = response.bankCardStatus;
            }

            @Override
            public void onError(ApiError error) {
                hideLoading();
                ToastUtils.show(PayPasswordVerifyActivity.this, error.getErrorMsg());
                // 0 equals Activity.RESULT_CANCELED, so a failed query closes the screen as
                // cancelled.
                finishWithResult(0);
            }
        });
    }


    /**
     * Both callbacks are empty, so a failed request is silent and the local choice already written
     * to payInfo stays.
     */
    private void setDefaultPayment(String paymentType, String accId) {
        SetDefaultPaymentInput input = new SetDefaultPaymentInput();
        input.paymentType = paymentType;
        input.accId = accId;
        RequestHelper.send(ApiEndpoint.SET_DEFAULT_PAYMENT, input, new ResultCallback<Object>() {

            @Override
            public void onSuccess(Object response, boolean fromCache) {
            }

            @Override
            public void onError(ApiError error) {
            }
        });
    }

    /**
     * 切换显示的页面
     *
     * @param step 要显示的页面
     */
    private void switchPage(int step) {
        if (pagerAdapter != null) {
            pagerAdapter.switchPage(step);
        }
        // The password keyboard shows only on page 0 and is hidden on the order and chooser pages.
        if(passwordFragment != null) {
            // 输入密码也有条件控制。
            if( step == 0) {
                passwordFragment.setShowingPassword(true);
            } else {
                passwordFragment.setShowingPassword(false);
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // In the pageType 1 flow the keyboard stays closed when focus returns. Otherwise it
        // reopens each time the window regains focus, for example after a dialog closes.
        if(hasFocus) {
            if( payInfo != null && payInfo.pageType == 1) {
                // 不打开

            } else {
                // 打开软键盘
                passwordFragment.setShowingPassword(true);
            }

        }
    }
}
