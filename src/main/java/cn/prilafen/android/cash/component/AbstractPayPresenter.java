/*
 * Drives a cashier payment screen. It loads the available pay ways, checks whether a password is
 * needed, hands third-party channels to a PayRequester and polls the server for the final order
 * status, pushing each outcome to a PayWayView. Network calls go through NetLoader with mContext
 * cast to FragmentActivity, and the response handlers ask mView.isWayAvailable() before touching
 * the view. Server error codes from the layout, query, confirm and third-party paths all go
 * through resultErrorHandler, which tracks, toasts, opens a dialog or posts EventBus events.
 * Host-level outcomes reach PayCallBack through payResultCallBack, and the two delayed polling
 * loops share the mRetryTime counter.
 */
package cn.prilafen.android.cash.component;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.prilafen.android.cash.activity.FullCreditCardPayActivity;
import cn.prilafen.android.cash.bean.ConfirmPayModel;
import cn.prilafen.android.cash.bean.PayConfirmOutput;
import cn.prilafen.android.cash.bean.QuotaPayInput;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.bean.SendMsgInput;
import cn.prilafen.android.cash.bean.SendMsgOutput;
import cn.prilafen.android.cash.bean.pay.CombinedInput;
import cn.prilafen.android.cash.bean.pay.NeedPassInput;
import cn.prilafen.android.cash.bean.pay.NeedPassOutput;
import cn.prilafen.android.cash.bean.pay.PayConfirmInput;
import cn.prilafen.android.cash.bean.pay.PayForgetPassInput;
import cn.prilafen.android.cash.bean.pay.PayForgetPassOutput;
import cn.prilafen.android.cash.bean.pay.PayLayoutInput;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayQueryOutput;
import cn.prilafen.android.cash.bean.pay.PayServiceParameter;
import cn.prilafen.android.cash.bean.pay.PayTopWay;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.bean.third.ThirdPayOrderInput;
import cn.prilafen.android.cash.bean.third.ThirdPayResultInput;
import cn.prilafen.android.cash.bean.third.WeChatPayOrderOutput;
import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.dialog.CommonDialog;
import cn.prilafen.android.cash.track.CashTracker;
import cn.prilafen.android.cash.event.PayErrorEvent;
import cn.prilafen.android.cash.event.PayJumpPageEvent;
import cn.prilafen.android.cash.net.ResponseCallback;
import cn.prilafen.android.cash.net.error.ApiError;
import cn.prilafen.android.cash.util.CardNoFormatter;
import cn.prilafen.android.cash.util.StringUtils;
import cn.prilafen.android.cash.util.ToastUtil;
import cn.prilafen.android.cash.view.PayWayView;
import cn.prilafen.android.cash.model.PayRequester;
import cn.prilafen.android.cash.net.CashierApi;
import cn.prilafen.android.cash.net.NetLoader;
import cn.prilafen.android.cash.thirdpay.AliPayFactory;
import cn.prilafen.android.cash.thirdpay.AliPayImpl;
import cn.prilafen.android.cash.thirdpay.BankUnionAliPayImpl;
import cn.prilafen.android.cash.thirdpay.BankUnionPayFactory;
import cn.prilafen.android.cash.thirdpay.BestPayImpl;
import cn.prilafen.android.cash.thirdpay.HuaweiPayFactory;
import cn.prilafen.android.cash.thirdpay.JdPayFactory;
import cn.prilafen.android.cash.thirdpay.PayAppUtils;
import cn.prilafen.android.cash.thirdpay.WeChatPayFactory;
import cn.prilafen.android.cash.thirdpay.WeChatPayImpl;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Implements PayRequester.PayCallback so the requester created in the constructor can report
 * third-party order strings, URLs and quota options back to this presenter.
 */
public abstract class AbstractPayPresenter implements PayRequester.PayCallback {
    /**
     * Request code passed to startActivityForResult in jumpToCreditPayPage, so the calling
     * activity sees it again in its own activity result.
     */
    public static final int REQUEST_CODE_CREDIT = 1;
    /**
     * Order-status polling stops once mRetryTime exceeds this. With the counter reset to 0, the
     * server is queried up to 11 times before onWayRetry runs and the host receives result code 1.
     */
    private static final int MAX_RETRY_TIME = 10;
    /**
     * Third-party polling limit, checked the same way: up to 11 queries, after which loading is
     * hidden and content shown without reporting a result to the host.
     */
    private static final int THIRD_PAY_MAX_RETRY_TIME = 10;
    /**
     * Delay in milliseconds before each order-status query, so 11 queries spend at least 11
     * seconds in delays alone.
     */
    private static final int WAIT_TIME = 1000;
    /**
     * Delay in milliseconds before each third-party status query, adding up to at least 2.2
     * seconds of delay over 11 queries.
     */
    private static final int THIRD_WAIT_TIME = 200;

    /**
     * Must be a FragmentActivity, because every NetLoader call here casts it; a plain Context
     * would throw ClassCastException at the first request.
     */
    protected Context mContext;

    /**
     * Receives every UI update. Network response handlers call it without a null check, so it has
     * to stay set while requests are in flight.
     */
    protected PayWayView mView;

    /**
     * Optional host listener; while it is null, payResultCallBack builds no result and reports
     * nothing.
     */
    protected PayCallBack mPayCallBack;

    // 全局Dialog的引用
    protected CommonDialog mErrorDialog;

    /**
     * Holds the quit confirmation so its button handlers can dismiss it; each showQuitDialog call
     * replaces it with a new dialog.
     */
    protected CommonDialog mQuitDialog;

    /**
     * Carries the request bodies each call sends (input, needPassInput, forgetPassInput, payInput,
     * payResultInput); setRequestModel can swap it between calls.
     */
    protected ConfirmPayModel model;

    /**
     * Builds request inputs, pay-way lists and third-party orders, and reports its third-party
     * results back to this presenter.
     */
    private PayRequester mPaySdkModel;

    public AbstractPayPresenter(ConfirmPayModel model, PayWayView view, Context context) {
        this.model = model;
        this.mView = view;
        this.mContext = context;

        // Passing this registers the presenter as the PayCallback, so requests made through
        // mPaySdkModel come back to the result methods further down.
        mPaySdkModel = new PayRequester(context, this);
    }

    /**
     * Requests started afterwards read their bodies from the new model. The confirm handler also
     * reads model.payInput when a response arrives, so a swap during a request changes the verify
     * type it sees.
     */
    public void setRequestModel(ConfirmPayModel model) {
        this.model = model;
    }

    public void setPayCallback(PayCallBack callBack) {
        this.mPayCallBack = callBack;
    }

    /**
     * Builds a card label from the bank name and the formatted card-number suffix; a null pay way
     * gives an empty string.
     */
    public String getBankCardShowName(PayWay payWay) {
        if (payWay == null) {
            return "";
        }

        int type;

        // cardType 2 picks the debit-card string; any other value, such as 0 or 1, falls through
        // to the credit-card string.
        if (payWay.cardType == 2) {
            type = R.string.cash_debit_card_info;
        } else {
            type = R.string.cash_credit_card_info;
        }

        return mContext.getString(type, payWay.bankName, CardNoFormatter.format(payWay.cardNoPostFix));
    }

    /**
     * Opens the full credit-card pay screen, passing the SDK config, amount, pay way and the
     * password and CVV flags as extras; a null activity makes this a no-op.
     */
    public void jumpToCreditPayPage(FragmentActivity activity, BfPaySdkConfig sdkConfig,
                                    String totalAmount, PayWay payWay, boolean needPassword, boolean needCVV) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, FullCreditCardPayActivity.class);
        intent.putExtra("pay_sdk_parameter", sdkConfig);
        intent.putExtra("total_amount", totalAmount);
        intent.putExtra("pay_way", payWay);
        intent.putExtra("pay_safe_code", needPassword);
        // The needCVV flag travels under the pay_valid_time key, so the receiving screen must read
        // it by that key.
        intent.putExtra("pay_valid_time", needCVV);

        // The result returns to the given activity under REQUEST_CODE_CREDIT, not to this
        // presenter.
        activity.startActivityForResult(intent, REQUEST_CODE_CREDIT);
    }

    // 获取支付方式
    public void start() {
        // Without a view there is nothing to show, so the layout request is never sent.
        if (mView == null) {
            return;
        }

        // With no model there is no layout input, so the view just shows its content without a
        // loading state.
        if (model != null) {
            mView.showWayLoading();

            NetLoader.loadData((FragmentActivity) mContext, CashierApi.cashierLayout, this.model.input, new ResponseCallback<PayLayoutOutput>() {
                @Override
                public void onSuccess(PayLayoutOutput getData, boolean hasCacheData) {
                    // Responses that arrive after the pay-way area is gone are dropped, leaving
                    // the loading indicator as it was.
                    if (!mView.isWayAvailable()) {
                        return;
                    }
                    mView.hideWayLoading();
                    mView.showWayLayout(getData);
                }

                @Override
                public void onError(ApiError error) {
                    if (!mView.isWayAvailable()) {
                        return;
                    }
                    // On error the layout is still reset with null before the error code is routed
                    // to resultErrorHandler.
                    mView.showWayLayout(null);
                    int errorCode = error.getErrorCode();
                    String extra = error.getErrorMessage();

                    resultErrorHandler(errorCode, extra);
                }
            });

        } else {
            mView.showContent();
        }
    }

    /**
     * Shorthand for the variant that clears the password prompt instead of showing the loading
     * indicator.
     */
    public void loadNeedPasswordData() {
        loadNeedPasswordData(false);
    }

    public void loadNeedPasswordData(boolean showLoading) {
        if (mView == null || model == null) {
            return;
        }

        // showLoading decides between showing a loading indicator and clearing the password prompt
        // with an empty message while payCheck runs.
        if (showLoading) {
            mView.showWayLoading();
        } else {
            mView.onWayPassCancel("");
        }

        NetLoader.loadData((FragmentActivity) mContext, CashierApi.payCheck, this.model.needPassInput, new ResponseCallback<NeedPassOutput>() {
            @Override
            public void onSuccess(NeedPassOutput needPassOutput, boolean hasCacheData) {
                if (!mView.isWayAvailable()) {
                    return;
                }
                // Both outcomes show content and hide loading; only success forwards the
                // needs-password answer, while an error just toasts the server message.
                mView.showContent();
                mView.hideWayLoading();
                mView.onWayNeedPass(needPassOutput);
            }

            @Override
            public void onError(ApiError error) {
                if (!mView.isWayAvailable()) {
                    return;
                }

                mView.showContent();
                mView.hideWayLoading();
                ToastUtil.showToast(mContext, error.getErrorMessage());
            }
        });
    }

    // 忘记密码回调，跳转页面
    public void loadForgetPasswordRequest() {
        if (mView == null || model == null) {
            return;
        }

        // Clears any password prompt before asking the server which recovery path applies.
        mView.onWayPassCancel("");

        NetLoader.loadData((FragmentActivity) mContext, CashierApi.password, this.model.forgetPassInput, new ResponseCallback<PayForgetPassOutput>() {
            @Override
            public void onSuccess(PayForgetPassOutput getData, boolean hasCacheData) {
                if (!mView.isWayAvailable()) {
                    return;
                }
                mView.showContent();

                // A null body falls back to the same page event as nextAction 0 and 1.
                if (getData == null) {
                    EventBus.getDefault().post(new PayJumpPageEvent(7));
                } else {
                    int nextAction = getData.nextAction;

                    // Maps nextAction to an outcome: 0 and 1 post page 7, 2 posts 8, 3 posts 9, 10
                    // posts a hybrid route and 4 toasts lockout text. Any other value leaves only
                    // the content shown.
                    switch (nextAction) {
                        case 0:
                        case 1:
                            EventBus.getDefault().post(new PayJumpPageEvent(7));
                            break;
                        case 2:
                            EventBus.getDefault().post(new PayJumpPageEvent(8));
                            break;
                        case 3:
                            EventBus.getDefault().post(new PayJumpPageEvent(9));
                            break;
                        case 4:
                            // Uses the server's lockoutDesc when it is non-empty, otherwise the
                            // built-in locked-password string.
                            ToastUtil.showToast(mContext, StringUtils.isEmpty(getData.lockoutDesc) ?
                                    mContext.getString(R.string.cash_forget_password_locked) : getData.lockoutDesc);
                            break;
                        case 10:
                            EventBus.getDefault().post(new PayJumpPageEvent("exampleapp://hybrid/page/user/verifyPayPwdFace"));
                            break;
                    }
                }

            }

            @Override
            public void onError(ApiError error) {
                if (!mView.isWayAvailable()) {
                    return;
                }
                mView.showContent();
                // A failed lookup still posts page event 7, the same fallback used for a null
                // body.
                EventBus.getDefault().post(new PayJumpPageEvent(7));
            }
        });
    }

    /**
     * Clears the password prompt, then asks the requester for quota options, which come back
     * through quotaPayInfo.
     */
    public void loadQuotaPayInfo(PayWay payWay) {
        if (mView == null || model == null) {
            return;
        }

        mView.onWayPassCancel("");

        mPaySdkModel.payWithQuota(payWay, model);
    }

    /**
     * Tracks the paying event and shows a loading message before handing the model to the
     * requester. The outcome returns through one of the PayCallback methods below.
     */
    public void loadAliPayParameter() {
        if (mView == null || model == null) {
            return;
        }

        CashTracker.trackEvent(mContext, "201080600100060000", "便捷收银台正在付款");

        mView.onWayPassCancel(mContext.getString(R.string.cash_loading_time_line_two));

        mPaySdkModel.payWithAliPay(this.model);
    }

    /**
     * Same sequence as loadAliPayParameter, for the WeChat route.
     */
    public void loadWeChatPayParameter() {
        if (mView == null || model == null) {
            return;
        }

        CashTracker.trackEvent(mContext, "201080600100060000", "便捷收银台正在付款");

        mView.onWayPassCancel(mContext.getString(R.string.cash_loading_time_line_two));

        mPaySdkModel.payWithWeChat(this.model);
    }

    /**
     * Same sequence, but the requester is asked for an Alipay jump URL rather than an order
     * string.
     */
    public void loadAliPayJumpUrl() {
        if (mView == null || model == null) {
            return;
        }

        CashTracker.trackEvent(mContext, "201080600100060000", "便捷收银台正在付款");

        mView.onWayPassCancel(mContext.getString(R.string.cash_loading_time_line_two));

        mPaySdkModel.payWithAliPayUrl(this.model);
    }

    /**
     * Same sequence, for the bank-union Alipay route.
     */
    public void loadBankUnionAliPayParameter() {
        if (mView == null || model == null) {
            return;
        }

        CashTracker.trackEvent(mContext, "201080600100060000", "便捷收银台正在付款");

        mView.onWayPassCancel(mContext.getString(R.string.cash_loading_time_line_two));

        mPaySdkModel.payWithBankUnionAliPay(this.model);
    }

    /**
     * Same sequence, for the Huawei route.
     */
    public void loadHuaweiPayParameter() {
        if (mView == null || model == null) {
            return;
        }

        CashTracker.trackEvent(mContext, "201080600100060000", "便捷收银台正在付款");

        mView.onWayPassCancel(mContext.getString(R.string.cash_loading_time_line_two));

        mPaySdkModel.payWithHuawei(this.model);
    }

    public void loadJDPayParameter() {
        // Unlike the launchers above, only the view is checked here before the model is handed to
        // the requester.
        if (mView == null) {
            return;
        }

        CashTracker.trackEvent(mContext, "201080600100060000", "便捷收银台正在付款");

        mView.onWayPassCancel(mContext.getString(R.string.cash_loading_time_line_two));

        mPaySdkModel.payWithJdPay(this.model);
    }

    public void loadBestPayParameter() {
        // Checks only the view, like loadJDPayParameter, then follows the same sequence for
        // BestPay.
        if (mView == null) {
            return;
        }

        CashTracker.trackEvent(mContext, "201080600100060000", "便捷收银台正在付款");

        mView.onWayPassCancel(mContext.getString(R.string.cash_loading_time_line_two));

        mPaySdkModel.payWithBestPay(this.model);
    }


    /**
     * Starts third-party polling from a zero count, showing loading if a view exists; the first
     * query runs after THIRD_WAIT_TIME.
     */
    public void queryThirdPayResult() {
        if (mView != null) {
            mView.showWayLoading();
        }

        mRetryTime = 0;
        reQueryOrderForThirdPay();
    }

    /**
     * Schedules one delayed query, or ends polling once the counter passes the limit. The counter
     * rises inside the Runnable, so the next limit check sees the updated count.
     */
    private void reQueryOrderForThirdPay() {
        if (mRetryTime > THIRD_PAY_MAX_RETRY_TIME) {
            mView.hideWayLoading();
            mView.showContent();
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRetryTime++;
                queryPayResultThirdPayWithUrl();
            }
        }, THIRD_WAIT_TIME);
    }

    /**
     * Runs one third-party status query. Status 1 builds a success PayResult, status 2 reports
     * failure through a PayErrorEvent, and a null body toasts a retry message; any other status, 0
     * included, schedules another poll.
     */
    private void queryPayResultThirdPayWithUrl() {
        if (mView == null || model == null) {
            return;
        }

        NetLoader.loadData((FragmentActivity) mContext, CashierApi.payQuery, this.model.payInput, new ResponseCallback<PayQueryOutput>() {
            @Override
            public void onSuccess(PayQueryOutput payQueryOutput, boolean hasCacheData) {
                if (!mView.isWayAvailable()) {
                    return;
                }

                // A null body ends polling with a toast and returns to content.
                if (payQueryOutput == null) {
                    mView.hideWayLoading();
                    mView.showContent();
                    ToastUtil.showErrorToast(mContext, mContext.getString(R.string.cash_sorry_retry));
                } else if (payQueryOutput.status == 1) {
                    PayResult payResult = new PayResult();
                    // A server status of 1 is reported to the view as PayResult status 0.
                    payResult.status = 0;
                    payResult.amount = payQueryOutput.amount;
                    payResult.payChannel = payQueryOutput.payChannel;
                    payResult.outTradeNo = payQueryOutput.outTradeNo;

                    mView.hideWayLoading();
                    mView.onWayPayResult(payResult);
                } else if (payQueryOutput.status == 2) {
                    mView.hideWayLoading();
                    mView.showContent();
                    CashTracker.trackEvent(mContext,
                            "201080600100080000",
                            "便捷收银台付款失败");
                    EventBus.getDefault().post(new PayErrorEvent(1, payQueryOutput.retMsg));
                } else {
                    // Unlike queryPayResult, status 0 here keeps polling rather than stopping.
                    reQueryOrderForThirdPay();
                }
            }

            @Override
            public void onError(ApiError error) {
                if (!mView.isWayAvailable()) {
                    return;
                }
                mView.hideWayLoading();
                mView.showContent();

                int errorCode = error.getErrorCode();
                String extra = error.getErrorMessage();

                resultErrorHandler(errorCode, extra);
            }
        });
    }

    /**
     * Tells the server the third-party result, then starts polling whether or not the notify call
     * succeeded.
     */
    public void noticeServiceThirdPayResult(boolean safeMask) {
        if (mView == null || model == null) {
            return;
        }

        // When safeMask is true, the password prompt is cleared with an empty message; when it is
        // false, the loading indicator is shown.
        if (safeMask) {
            mView.onWayPassCancel("");
        } else {
            mView.showWayLoading();
        }

        NetLoader.loadData((FragmentActivity) mContext, CashierApi.synPayNotify,
                this.model.payResultInput, new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object getData, boolean hasCacheData) {
                        if (!mView.isWayAvailable()) {
                            return;
                        }
                        // Both outcomes reset the counter, so every notify that reaches an
                        // available view gets a full round of third-party polling.
                        mRetryTime = 0;
                        reQueryOrderForThirdPay();
                    }

                    @Override
                    public void onError(ApiError error) {
                        if (!mView.isWayAvailable()) {
                            return;
                        }
                        mRetryTime = 0;
                        reQueryOrderForThirdPay();
                    }
                });
    }

    /**
     * Runs one order-status query. Status 0 stops with content shown, 1 succeeds, 2 fails through
     * a PayErrorEvent, and any other value polls again through reQueryOrderStatus.
     */
    private void queryPayResult() {
        if (mView == null || model == null) {
            return;
        }

        NetLoader.loadData((FragmentActivity) mContext, CashierApi.payQuery, this.model.payInput, new ResponseCallback<PayQueryOutput>() {
            @Override
            public void onSuccess(PayQueryOutput payQueryOutput, boolean hasCacheData) {
                if (!mView.isWayAvailable()) {
                    return;
                }

                if (payQueryOutput == null) {
                    mView.hideWayLoading();
                    mView.showContent();
                    ToastUtil.showErrorToast(mContext, mContext.getString(R.string.cash_sorry_retry));
                } else if (payQueryOutput.status == 1) {
                    PayResult payResult = new PayResult();
                    payResult.status = 0;
                    payResult.amount = payQueryOutput.amount;
                    payResult.payChannel = payQueryOutput.payChannel;
                    payResult.outTradeNo = payQueryOutput.outTradeNo;

                    mView.hideWayLoading();
                    mView.onWayPayResult(payResult);
                } else if (payQueryOutput.status == 2) {
                    mView.hideWayLoading();
                    mView.showContent();
                    CashTracker.trackEvent(mContext,
                            "201080600100080000",
                            "便捷收银台付款失败");
                    EventBus.getDefault().post(new PayErrorEvent(1, payQueryOutput.retMsg));
                } else if (payQueryOutput.status == 0) {
                    mView.hideWayLoading();
                    mView.showContent();
                } else {
                    reQueryOrderStatus();
                }
            }

            @Override
            public void onError(ApiError error) {
                if (!mView.isWayAvailable()) {
                    return;
                }
                mView.hideWayLoading();
                mView.showContent();

                int errorCode = error.getErrorCode();
                String extra = error.getErrorMessage();

                resultErrorHandler(errorCode, extra);
            }
        });
    }


    /**
     * Requests an SMS code for binding. The view receives the transaction serial, or an empty
     * string when the body is null or the call fails.
     */
    public void sendBindMsgCode(PayWay payWay, PayServiceParameter parameter) {
        mView.showWayLoading();

        // The requester builds the SMS input from the pay way and service parameter before it is
        // sent.
        SendMsgInput sendMsgInput = mPaySdkModel.buildSendMsgInput(mContext, payWay, parameter);

        NetLoader.loadData((FragmentActivity) mContext, CashierApi.smsCode, sendMsgInput, new ResponseCallback<SendMsgOutput>() {
            @Override
            public void onSuccess(SendMsgOutput getData, boolean hasCacheData) {
                mView.hideWayLoading();
                mView.onWayPassSuccess(getData == null ? "" : getData.tranSerialNo);
            }

            @Override
            public void onError(ApiError error) {
                // 发送短信，错误则Toast，原生错误不进行处理
                ToastUtil.showToast(mContext, error.getErrorMessage());
                // Passes an empty serial so the view leaves its waiting state even though no code
                // was sent.
                mView.hideWayLoading();
                mView.onWayPassSuccess("");
            }
        });
    }

    /**
     * Clears the password prompt and starts order-status polling from zero; the first query fires
     * after WAIT_TIME.
     */
    public void loadOrderStatus() {
        if (mView == null) {
            return;
        }

        mView.onWayPassCancel("");

        mRetryTime = 0;
        reQueryOrderStatus();
    }

    /**
     * Counter shared by both polling loops; each entry point resets it to 0 before scheduling the
     * first query.
     */
    private int mRetryTime = 0;

    /**
     * Gives up when the counter passes MAX_RETRY_TIME. After the 11th query the view is told to
     * retry and the host gets result code 1 with error code 0.
     */
    private void reQueryOrderStatus() {
        if (mRetryTime > MAX_RETRY_TIME) {
            mView.onWayRetry();
            payResultCallBack(1, 0, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRetryTime++;
                queryPayResult();
            }
        }, WAIT_TIME);
    }

    /**
     * Routes a server error code to tracking, toasts, dialogs or EventBus events; codes not listed
     * fall to the generic toast branch at the end.
     */
    private void resultErrorHandler(int errorCode, String extra) {
        // 190033 posts a PayErrorEvent of type 1 carrying the server message.
        if (190033 == errorCode) {
            CashTracker.trackEvent(mContext, "201080600100080000", "便捷收银台付款失败");
            EventBus.getDefault().post(new PayErrorEvent(1, extra));
        } else if (190031 == errorCode || 190030 == errorCode) {
            // 订单无法支付或已支付
            CashTracker.trackEvent(mContext, "201080600100090000", "便捷收银台无法支付提示弹层");
            // Besides the toast, the host receives result -1 with the original code and the
            // built-in message rather than the server text.
            ToastUtil.showErrorToast(mContext, extra);
            // 支付结果的返回
            payResultCallBack(-1,
                    errorCode, mContext.getString(R.string.cash_order_can_not_pay_or_already_pay));
            if (mView != null) {
                mView.onWayRetry();
            }
        } else if (errorCode == 190021) {
            // 190021 posts PayErrorEvent type 2. Of the following branches, 190023 opens the
            // locked-password dialog, and 190022 and 190020 post page events 4 and 6.
            CashTracker.trackEvent(mContext, "201080600100100000", "便捷收银台输入密码错误");
            EventBus.getDefault().post(new PayErrorEvent(2, extra));
        } else if (errorCode == 190023) {
            CashTracker.trackEvent(mContext, "201080600100040000", "便捷收银台数字密码锁定弹框");
            showLockedPasswordDialog(extra);
        } else if (errorCode == 190022) {
            EventBus.getDefault().post(new PayJumpPageEvent(4));
        } else if (errorCode == 190020) {
            EventBus.getDefault().post(new PayJumpPageEvent(6));
            if (mView != null) {
                mView.onWayRetry();
            }
        } else {
            // 弹层处理
            CashTracker.trackEvent(mContext, "201080600100090000", "便捷收银台无法支付提示弹层");
            String msg;

            // Codes -1001 and -1, or an empty message, show the generic retry text. For example,
            // code 500 with the message "busy" toasts "busy".
            if (errorCode == -1001 || errorCode == -1 || StringUtils.isEmpty(extra)) {
                msg = mContext.getString(R.string.cash_sorry_retry);
            } else {
                msg = extra;
            }
            ToastUtil.showErrorToast(mContext, msg);
        }
    }

    /**
     * Wraps the codes into a PayResult for the host: -2 on quit, -1 on failure and 1 when polling
     * gives up. Amounts are not set here.
     */
    public void payResultCallBack(int resultCode, int errorCode, String errorContent) {
        if (mPayCallBack != null) {
            PayResult payResult = new PayResult();
            payResult.status = resultCode;
            payResult.errorReason = errorContent;
            payResult.errorCode = errorCode;

            mPayCallBack.payResult(payResult);
        }
    }

    /**
     * Handles the pay-confirm response for subclasses. The field is declared with a raw type,
     * while the anonymous class receives the body as PayConfirmOutput.
     */
    protected ResponseCallback callback = new ResponseCallback<PayConfirmOutput>() {
        @Override
        public void onSuccess(PayConfirmOutput payConfirm, boolean hasCacheData) {
            if (!mView.isWayAvailable()) {
                return;
            }

            // A null body only toasts; the rest of the view state is left as it was.
            if (payConfirm == null) {
                ToastUtil.showErrorToast(mContext, mContext.getString(R.string.cash_sorry_retry));
            } else if (payConfirm.status == 1) {
                PayResult payResult = new PayResult();
                payResult.status = 0;
                payResult.amount = payConfirm.amount;
                payResult.payChannel = payConfirm.payChannel;
                payResult.outTradeNo = payConfirm.outTradeNo;
                mView.onWayPayResult(payResult);
            } else if (payConfirm.status == 2) {
                // Status 2 returns the view to retry and reports -1 with the pay-failed text to
                // the host.
                mView.onWayRetry();
                payResultCallBack(-1, 0, mContext.getString(R.string.cash_order_pay_failed));
            } else if (payConfirm.status == 0) {
                // For status 0, verify types 5 and 6 show a message with the transaction serial,
                // while other types just show content.
                if (model.payInput.payVerifyType != 5 &&
                        model.payInput.payVerifyType != 6) {
                    mView.showContent();
                } else {
                    mView.showWayMessage(payConfirm.tranSerialNo);
                }
            } else {
                // For any other status, verify type 4 hands the serial to onWayError, and every
                // other type starts order-status polling from zero.
                if (4 == model.payInput.payVerifyType) {
                    mView.onWayError(payConfirm.tranSerialNo);
                } else {
                    mRetryTime = 0;
                    reQueryOrderStatus();
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            // 加判断是否展示
            if (!mView.isWayAvailable()) {
                return;
            }

            // Content is shown before the error is routed, so any dialog or toast from
            // resultErrorHandler appears over the restored screen.
            mView.showContent();

            int errorCode = error.getErrorCode();
            String extra = error.getErrorMessage();

            resultErrorHandler(errorCode, extra);
        }
    };

    /**
     * Launches the AliPay SDK when the order string is non-empty. Otherwise it routes the error if
     * there is one; with neither, only content is shown.
     */
    @Override
    public void aliPayResult(String orderStr, ApiError error) {
        // 加判断是否展示
        if (mView == null || !mView.isWayAvailable()) {
            return;
        }

        mView.showContent();

        if (!StringUtils.isEmpty(orderStr)) {
            AliPayFactory payFactory = new AliPayFactory();
            // The factory result is cast to AliPayImpl, so the factory must return that type here.
            AliPayImpl payImpl = (AliPayImpl) payFactory.create(mContext, "");
            payImpl.pay(orderStr);
        } else if (error != null) {
            resultErrorHandler(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * Same shape as aliPayResult, using the bank-union factory and its BankUnionAliPayImpl.
     */
    @Override
    public void bankUnionAliPayResult(String orderStr, ApiError error) {
        // 加判断是否展示
        if (mView == null || !mView.isWayAvailable()) {
            return;
        }

        mView.showContent();

        if (!StringUtils.isEmpty(orderStr)) {
            BankUnionPayFactory payFactory = new BankUnionPayFactory();
            BankUnionAliPayImpl payImpl = (BankUnionAliPayImpl) payFactory.create(mContext, "");
            payImpl.pay(orderStr);
        } else if (error != null) {
            resultErrorHandler(error.getErrorCode(), error.getErrorMessage());
        }
    }

    @Override
    public void huaweiPayResult(String orderStr, ApiError error) {
        // Only the view's presence is checked here, not isWayAvailable, so this also runs after
        // the pay-way area is gone.
        if (mView == null) {
            return;
        }
        mView.showContent();

        if (!StringUtils.isEmpty(orderStr)) {
            HuaweiPayFactory payFactory = new HuaweiPayFactory();
            payFactory.createPayImpl(mContext, "").pay(orderStr);
        } else if (error != null) {
            resultErrorHandler(error.getErrorCode(), error.getErrorMessage());
        }
    }

    @Override
    public void aliPayUrlResult(String payUrl, ApiError error) {
        // 加判断是否展示
        if (mView == null || !mView.isWayAvailable()) {
            return;
        }

        mView.showContent();

        // A non-empty URL opens the Alipay app through PayAppUtils instead of passing an SDK order
        // string.
        if (!StringUtils.isEmpty(payUrl)) {
            PayAppUtils.openAlipay(mContext, payUrl);
        } else if (error != null) {
            resultErrorHandler(error.getErrorCode(), error.getErrorMessage());
        }
    }

    @Override
    public void weChatPayResult(WeChatPayOrderOutput output, String orderStr, ApiError error) {
        // 加判断是否展示
        if (mView == null || !mView.isWayAvailable()) {
            return;
        }

        mView.showContent();

        if (!StringUtils.isEmpty(orderStr)) {
            WeChatPayFactory payFactory = new WeChatPayFactory();
            // The WeChat app id comes from the order output, or an empty string when the output is
            // null.
            WeChatPayImpl payImpl = (WeChatPayImpl) payFactory.create(mContext, output != null ? output.appid : "");
            payImpl.pay(orderStr);
        } else if (error != null) {
            resultErrorHandler(error.getErrorCode(), error.getErrorMessage());
        }
    }

    @Override
    public void quotaPayInfo(PayWay payWay, List<QuotaPayOutput> payInfo, ApiError error) {
        // 加判断是否展示
        if (mView == null || !mView.isWayAvailable()) {
            return;
        }

        mView.showContent();

        // A null or empty option list toasts the error message if one exists, and the generic
        // retry text otherwise.
        if (payInfo == null || payInfo.isEmpty()) {
            ToastUtil.showErrorToast(mContext, error != null && !TextUtils.isEmpty(error.getErrorMessage()) ? error.getErrorMessage() : mContext.getString(R.string.cash_sorry_retry));
        } else {
            mView.showQuotaWays(payWay, payInfo);
        }
    }

    /**
     * An empty URL ends with showContent, and error is handled when it is set.
     */
    @Override
    public void jdPayUrlResult(String payUrl, ApiError error) {
        if (mView == null) {
            return;
        }
        mView.showContent();

        if (!StringUtils.isEmpty(payUrl)) {
            JdPayFactory payFactory = new JdPayFactory();
            payFactory.createPayImpl(mContext, "").pay(payUrl);
        } else if (error != null) {
            resultErrorHandler(error.getErrorCode(), error.getErrorMessage());
        }
    }

    @Override
    public void bestPayResult(String orderInfor, String service, ApiError error) {
        if (mView == null) {
            return;
        }
        mView.showContent();

        // Both the order info and the service must be non-empty, though only the order info is
        // passed to pay.
        if (!StringUtils.isEmpty(orderInfor) && !StringUtils.isEmpty(service)) {
            BestPayImpl payImpl = new BestPayImpl(mContext);
            payImpl.pay(orderInfor);
        } else if (error != null) {
            resultErrorHandler(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * Same as the three-argument overload with containWeChatZero set to false.
     */
    public List<PayWay> createPayWayForShow(List<PayTopWay> payTopWays, int defaultWay) {
        return mPaySdkModel.buildPayWayList(mContext, payTopWays, defaultWay, false);
    }

    public List<PayWay> createPayWayForShow(List<PayTopWay> payTopWays, int defaultWay, boolean containWeChatZero) {
        return mPaySdkModel.buildPayWayList(mContext, payTopWays, defaultWay, containWeChatZero);
    }

    /**
     * 找到默认方式
     */
    public PayWay getDefaultSelectPayWay(List<PayWay> payWays) {
        return mPaySdkModel.findDefaultWay(payWays);
    }

    /**
     * 设置哪一个项目选择
     */
    public List<PayWay> setSelectPayWay(PayWay payWay, List<PayWay> payWays) {
        return mPaySdkModel.markSelectedWay(payWay, payWays);
    }

    /**
     * Delegates to the requester, so the trade number is whatever the requester currently holds.
     */
    public String getOutTradeNo() {
        return mPaySdkModel.getTradeNo();
    }

    public PayLayoutInput createPayLayoutInput(String appId, int scanType, String scanResult, int userAction) {
        return mPaySdkModel.buildPayLayoutInput(appId, scanType, scanResult, userAction);
    }

    /**
     * Same as the four-argument builder, plus the useIntgralPay flag, using the requester's typed
     * variant.
     */
    public PayLayoutInput createPayLayoutInput(String appId, int scanType, String scanResult, int userAction, int useIntgralPay) {
        return mPaySdkModel.buildPayLayoutInputWithType(appId, scanType, scanResult, userAction, useIntgralPay);
    }

    public NeedPassInput createNeedPassInput(PayWay payWay, PayServiceParameter parameter) {
        return mPaySdkModel.buildNeedPassInput(payWay, parameter);
    }

    /**
     * Builds a needs-password input covering several combined pay ways plus the way being
     * submitted.
     */
    public NeedPassInput createCombinNeedPassInput(List<PayWay> combineWays, PayWay submitWay, PayServiceParameter parameter) {
        return mPaySdkModel.buildCombinedNeedPassInput(combineWays, submitWay, parameter);
    }

    public PayConfirmInput createPayConfirmInput(Context context, PayWay payWay, PayServiceParameter parameter) {
        return mPaySdkModel.buildPayConfirmInput(context, payWay, parameter);
    }

    /**
     * Confirm-input variant that also carries an integral flag and the combined inputs.
     */
    public PayConfirmInput createPayConfirmInput(Context context, PayWay payWay, int useIntegral, List<CombinedInput> combineInputs, PayServiceParameter parameter) {
        return mPaySdkModel.buildPayConfirmInputWithCombined(context, payWay, useIntegral, combineInputs, parameter);
    }


    public ThirdPayOrderInput createThirdPayInput(PayWay payWay, String outTradeNo, String tranSerialNo, String extraInfo, int vCouponCount, int couponAmount) {
        return mPaySdkModel.buildThirdPayOrderInput(payWay, outTradeNo, tranSerialNo, extraInfo, vCouponCount, couponAmount);
    }

    public ThirdPayResultInput createThirdPayResultInput(PayWay payWay, String outTradeNo, String userId, int vCouponCount) {
        return mPaySdkModel.buildThirdPayResultInput(payWay, outTradeNo, userId, vCouponCount);
    }

    public PayForgetPassInput createPayForgetPassInput(Context context, int bizScene) {
        return mPaySdkModel.buildForgetPassInput(context, bizScene);
    }


    public QuotaPayInput createQuotaPayInput(String appId, String extraInfo, int vCouponCount) {
        return mPaySdkModel.buildQuotaPayInput(appId, extraInfo, vCouponCount);
    }

    /**
     * Each call builds a fresh dialog into mQuitDialog. Confirming reports -2 to the host and puts
     * the view into retry, while cancelling only closes the dialog.
     */
    public void showQuitDialog() {
        mQuitDialog = CommonDialog.create(mContext, "",
                mContext.getString(R.string.cash_confirm_to_quit),
                mContext.getString(R.string.cash_quit),
                mContext.getString(R.string.cash_cancel),
                false, new CommonDialog.ButtonListener() {
                    @Override
                    public void onComplete() {
                        // mQuitDialog is read when the button fires, so this dismisses whichever
                        // dialog the field holds at that moment.
                        mQuitDialog.dismiss();

                        // 退出页面的点击事件
                        payResultCallBack(-2, 0, "");

                        if (mView != null) {
                            mView.onWayRetry();
                        }

                    }

                    @Override
                    public void onCancel() {
                        mQuitDialog.dismiss();
                    }
                });

        mQuitDialog.show();
    }

    /**
     * Any open error dialog is closed before the new one replaces it, so at most one dialog is
     * held through this field.
     */
    private void showLockedPasswordDialog(String errorMsg) {
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
            mErrorDialog = null;
        }

        mErrorDialog = CommonDialog.create(mContext, "",
                errorMsg, mContext.getString(R.string.cash_find_back_password),
                mContext.getString(R.string.cash_cancel),
                new CommonDialog.ButtonListener() {
                    @Override
                    public void onComplete() {
                        // Clearing the field after dismissing lets the next call skip the dismiss
                        // step; confirming then starts password recovery.
                        mErrorDialog.dismiss();
                        mErrorDialog = null;

                        // 找回密码逻辑
                        loadForgetPasswordRequest();
                    }

                    @Override
                    public void onCancel() {
                        mErrorDialog.dismiss();
                        mErrorDialog = null;
                        // Cancelling also restores the content view, since no recovery request
                        // will do so.
                        mView.showContent();
                    }
                });

        mErrorDialog.show();
    }

    /**
     * @param sendType    请求的类型
     * @param sourceParam 请求参数
     */
    public abstract void sendPayRequest(int sendType, String sourceParam);
}
