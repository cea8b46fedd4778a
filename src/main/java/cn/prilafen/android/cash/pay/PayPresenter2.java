/*
 * Drives a cashier payment screen and reports every outcome to a PayLayoutView. It can launch the
 * full stage-pay and credit-card activities, load the pay layout, ask whether a password is
 * needed, confirm a payment, request an SMS code and start third-party app payments. Request
 * bodies come from a PayWayModel and go out through NetLoader; each reply updates the view or
 * passes code and message to the inherited handleError or notifyResult. Two polling loops share
 * the retryCount field, and each caller resets it to zero before a loop starts. The submit methods
 * replace payWayModel with one that takes this presenter as its PayRequester.PayCallback, so
 * replies return through the result overrides, which open the matching pay app.
 */
package cn.prilafen.android.cash.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.activity.FullCreditCardPayActivity;
import cn.prilafen.android.cash.activity.FullStagePayActivity;
import cn.prilafen.android.cash.bean.CashQuotaUserInput;
import cn.prilafen.android.cash.bean.CashUserInfoOutput;
import cn.prilafen.android.cash.bean.ConfirmPayModel;
import cn.prilafen.android.cash.bean.PayConfirmOutput;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.bean.SendMsgInput;
import cn.prilafen.android.cash.bean.SendMsgOutput;
import cn.prilafen.android.cash.bean.pay.NeedPassInput;
import cn.prilafen.android.cash.bean.pay.NeedPassOutput;
import cn.prilafen.android.cash.bean.pay.PayConfirmInput;
import cn.prilafen.android.cash.bean.pay.PayLayoutInput;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayQueryOutput;
import cn.prilafen.android.cash.bean.pay.PayServiceParameter;
import cn.prilafen.android.cash.bean.pay.PayTopWay;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.bean.third.ThirdPayResultInput;
import cn.prilafen.android.cash.bean.third.WeChatPayOrderOutput;
import cn.prilafen.android.cash.component.BfPaySdkConfig;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.cash.dialog.CommonDialog;
import cn.prilafen.android.cash.track.CashTracker;
import cn.prilafen.android.cash.model.PayRequester;
import cn.prilafen.android.cash.model.PayWayModel;
import cn.prilafen.android.cash.net.CashierApi;
import cn.prilafen.android.cash.net.NetLoader;
import cn.prilafen.android.cash.net.ResponseCallback;
import cn.prilafen.android.cash.net.error.ApiError;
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
import cn.prilafen.android.cash.util.StringUtils;
import cn.prilafen.android.cash.util.ToastUtil;
import cn.prilafen.android.cash.view.PayLayoutView;

import java.util.List;

public class PayPresenter2 extends ForgetPassPresenter implements PayRequester.PayCallback {

    /**
     * Kept alongside the copy given to the superclass; every network call casts it to
     * FragmentActivity, so it must be one or those calls throw ClassCastException.
     */
    private Context context3;
    /**
     * Receives all UI updates; most public entry points return early when it is null.
     */
    private PayLayoutView view3;
    /**
     * Holds the most recently created leave or timeout dialog so its own button listeners can
     * dismiss it; each show method overwrites it.
     */
    private CommonDialog dialog3;
    /**
     * Builds every request input. It starts without a callback and is replaced by each submit
     * method, so later builds and getTradeNo use the replacement.
     */
    private PayWayModel payWayModel;
    /**
     * The type given to the constructor; it goes into the layout request, the third-party order
     * input and the quota check.
     */
    private int bizType;
    /**
     * Shared by both polling loops. It is incremented inside each posted Runnable before its
     * query, so a loop reset to 0 stops once it exceeds 10, that is after 11 queries that did not
     * settle.
     */
    private int retryCount = 0;

    /**
     * Stores context, view and type locally as well as passing them up. The first PayWayModel has
     * no callback and only builds inputs until a submit replaces it.
     */
    public PayPresenter2(Context context, PayLayoutView view, int type) {
        super(context, view, type);
        this.context3 = context;
        this.view3 = view;
        this.payWayModel = new PayWayModel(context);
        this.bizType = type;
    }

    /**
     * Starts FullStagePayActivity for a result with request code 2, which the activity's
     * onActivityResult must match; a null activity does nothing.
     */
    public void startStagePay(FragmentActivity activity, BfPaySdkConfig config, String sessionId, PayWay defaultPayWay) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FullStagePayActivity.class);
        intent.putExtra("", config);
        intent.putExtra("", sessionId);
        intent.putExtra("", defaultPayWay);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Starts FullCreditCardPayActivity for a result with request code 1; the quick-pay and
     * union-pay flags travel as boolean extras.
     */
    public void startCreditCardPay(FragmentActivity activity, BfPaySdkConfig config, String sessionId, PayWay defaultPayWay, boolean supportQuickPay, boolean isUnionPay) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FullCreditCardPayActivity.class);
        intent.putExtra("", config);
        intent.putExtra("", sessionId);
        intent.putExtra("", defaultPayWay);
        intent.putExtra("", supportQuickPay);
        intent.putExtra("", isUnionPay);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Fetches the cashier layout for the token, user and verify type, together with bizType,
     * showing loading while the request runs.
     */
    public void loadPayLayout(String token, String payUserId, int payVerifyType) {
        if (view3 == null) {
            return;
        }
        PayLayoutInput payLayoutInput = payWayModel.buildPayLayoutInput(token, bizType, payUserId, payVerifyType);

        view3.showLoading();
        NetLoader.loadData((FragmentActivity) context3, CashierApi.cashierLayout, payLayoutInput, new ResponseCallback<PayLayoutOutput>() {
            @Override
            public void onSuccess(PayLayoutOutput output, boolean isSuccessData) {
                handleSuccess(output, isSuccessData);
            }

            // Hides loading and hands the layout to the view whatever isSuccessData says, so a
            // null output reaches showPayLayout as null.
            public void handleSuccess(PayLayoutOutput payLayout, boolean isSuccessData) {
                view3.hideLoading();
                view3.showPayLayout(payLayout);
            }

            // On failure the view gets a null layout before the code and message go to
            // handleError; loading is not hidden here.
            @Override
            public void onError(ApiError error) {
                view3.showPayLayout(null);
                int code = error.getCode();
                String msg = error.getMessage();
                handleError(code, msg);
            }
        });
    }

    /**
     * Asks the payCheck endpoint whether the chosen pay way needs a password, and leaves the
     * decision to the view through onNeedPassLayout.
     */
    public void checkNeedPass(PayWay payWay, PayServiceParameter payServiceParameter) {
        if (view3 == null) {
            return;
        }
        view3.showLoading();
        NeedPassInput needPassInput = payWayModel.buildNeedPassInput(payWay, payServiceParameter);
        NetLoader.loadData((FragmentActivity) context3, CashierApi.payCheck, needPassInput, new ResponseCallback<NeedPassOutput>() {
            @Override
            public void onSuccess(NeedPassOutput output, boolean isSuccessData) {
                handleResult(output, isSuccessData);
            }

            public void handleResult(NeedPassOutput needPass, boolean isSuccessData) {
                view3.hideLoading();
                // A null reply counts as a network failure, so the network-error toast is shown
                // and the view is not called.
                if (needPass == null) {
                    ToastUtil.showToast(context3, context3.getString(R.string.cash_network_error));
                    return;
                }
                view3.onNeedPassLayout(needPass);
            }

            @Override
            public void onError(ApiError error) {
                view3.hideLoading();
                ToastUtil.showToast(context3, error.getMessage());
            }
        });
    }

    /**
     * Sends the payment to the pay endpoint. payServiceParameter is read before any other check
     * and must not be null. With verify type 4 no message overlay is shown.
     */
    public void confirmPay(final PayWay payWay, final PayServiceParameter payServiceParameter) {
        if (view3 == null) {
            return;
        }
        if (4 != payServiceParameter.payVerifyType)
            view3.showMessage("");
        CashTracker.trackEvent(context3, "", "");
        PayConfirmInput payConfirmInput = payWayModel.buildPayConfirmInput(context3, payWay, payServiceParameter);
        NetLoader.loadData((FragmentActivity) context3, CashierApi.pay, payConfirmInput, new ResponseCallback<PayConfirmOutput>() {
            @Override
            public void onSuccess(PayConfirmOutput output, boolean isSuccessData) {
                handleResult(output, isSuccessData);
            }

            // Maps the server status. For 1 a PayResult is built and shown. For 2 the pay is
            // cancelled and notifyResult gets -1. For 0 verify types 5 and 6 get onLayoutError
            // with the serial number, and the rest just show content. Other statuses depend on
            // verify type. Example: status 3 with verify type 1 starts the one-second polling
            // loop.
            public void handleResult(PayConfirmOutput payConfirmOutput, boolean isSuccessData) {
                if (payConfirmOutput == null) {
                    view3.showContent();
                    ToastUtil.showToastLong(context3, context3.getString(R.string.cash_sorry_retry));
                } else if (payConfirmOutput.status == 1) {
                    PayResult result = new PayResult();
                    // A PayResult status of 0 marks success here, while the server marked it with
                    // 1.
                    result.status = 0;
                    result.amount = payConfirmOutput.amount;
                    result.payChannel = payConfirmOutput.payChannel;
                    result.outTradeNo = payConfirmOutput.outTradeNo;
                    view3.onPayResult(result);
                } else if (payConfirmOutput.status == 2) {
                    view3.onPayCancel();
                    notifyResult(-1, 0, context3.getString(R.string.cash_order_pay_failed));
                } else if (payConfirmOutput.status == 0) {
                    if (payServiceParameter.payVerifyType == 5 || payServiceParameter.payVerifyType == 6) {
                        view3.onLayoutError(payConfirmOutput.tranSerialNo);
                        return;
                    } else {
                        view3.showContent();
                        return;
                    }
                } else if (4 == payServiceParameter.payVerifyType) {
                    view3.onLayoutPassSuccess(payConfirmOutput.tranSerialNo);
                } else {
                    // The counter is reset so the new loop gets its full 11 queries even if an
                    // earlier loop left it high.
                    retryCount = 0;
                    scheduleQuery(payWay, payServiceParameter);
                }
            }

            @Override
            public void onError(ApiError error) {
                int code = error.getCode();
                String message = error.getMessage();
                handleError(code, message);
            }
        });
    }

    /**
     * Requests an SMS code. Success and error both end at onLayoutPassCancel, with the returned
     * tranSerialNo, or an empty string when the reply is null or the call fails.
     */
    public void sendPayMsg(final PayWay payWay, final PayServiceParameter payServiceParameter) {
        view3.showLoading();
        SendMsgInput sendMsgInput = payWayModel.buildSendMsgInput(context3, payWay, payServiceParameter);
        NetLoader.loadData((FragmentActivity) context3, CashierApi.smsCode, sendMsgInput, new ResponseCallback<SendMsgOutput>() {
            @Override
            public void onSuccess(SendMsgOutput output, boolean isSuccessData) {
                handleResult(output, isSuccessData);
            }

            public void handleResult(SendMsgOutput sendMsgOutput, boolean isSuccessData) {
                view3.hideLoading();
                view3.onLayoutPassCancel(sendMsgOutput == null ? "" : sendMsgOutput.tranSerialNo);
            }

            @Override
            public void onError(ApiError error) {
                ToastUtil.showToast(context3, error.getMessage());
                view3.hideLoading();
                view3.onLayoutPassCancel("");
            }
        });
    }

    /**
     * Starts the one-second result loop again from zero without sending a new pay request.
     */
    public void restartPayPolling(PayWay payWay, PayServiceParameter payServiceParameter) {
        if (view3 == null) {
            return;
        }
        view3.showMessage("");
        retryCount = 0;
        scheduleQuery(payWay, payServiceParameter);
    }

    // Queries the pay result once a second, giving up after more than 10 tries.
    private void scheduleQuery(final PayWay payWay, final PayServiceParameter payServiceParameter) {
        // When the 11th query has not settled, retryCount is 11 here, so the view is told the pay
        // was cancelled and notifyResult gets 1.
        if (retryCount > 10) {
            view3.onPayCancel();
            notifyResult(1, 0, "");
            return;
        }

        // A Handler built with no Looper argument binds to the Looper of the calling thread, so
        // the delayed query starts on that thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Counting before the query means the value includes the request now in flight.
                retryCount++;
                queryPayResult(payWay, payServiceParameter);
            }
        }, 1000);
    }

    /**
     * Sends the same confirm input to payQuery. A null reply, status 0, status 1 and status 2 each
     * end the loop; any other status queries again.
     */
    private void queryPayResult(final PayWay payWay, final PayServiceParameter payServiceParameter) {
        if (view3 == null) {
            return;
        }
        PayConfirmInput payConfirmInput = payWayModel.buildPayConfirmInput(context3, payWay, payServiceParameter);
        NetLoader.loadData((FragmentActivity) context3, CashierApi.payQuery, payConfirmInput, new ResponseCallback<PayQueryOutput>() {
            @Override
            public void onSuccess(PayQueryOutput output, boolean isSuccessData) {
                handleResult(output, isSuccessData);
            }

            public void handleResult(PayQueryOutput payConfirmOutput, boolean isSuccessData) {
                if (payConfirmOutput == null) {
                    view3.hideLoading();
                    view3.showContent();
                    ToastUtil.showToastLong(context3, context3.getString(R.string.cash_sorry_retry));
                } else if (payConfirmOutput.status == 1) {
                    PayResult result = new PayResult();
                    result.status = 0;
                    result.amount = payConfirmOutput.amount;
                    result.payChannel = payConfirmOutput.payChannel;
                    result.outTradeNo = payConfirmOutput.outTradeNo;
                    view3.hideLoading();
                    view3.onPayResult(result);
                } else if (payConfirmOutput.status == 2) {
                    // Status 2 stops polling and shows the server's retMsg with code 0; loading is
                    // not hidden in this branch.
                    CashTracker.trackEvent(context3, "", "");
                    view3.showMessageWithCode(payConfirmOutput.retMsg, 0);
                } else if (payConfirmOutput.status == 0) {
                    view3.hideLoading();
                    view3.showContent();
                } else {
                    // The only branch that keeps the loop going; retryCount is not reset, so the
                    // limit in scheduleQuery still applies.
                    scheduleQuery(payWay, payServiceParameter);
                }
            }

            @Override
            public void onError(ApiError error) {
                view3.hideLoading();
                int code = error.getCode();
                String message = error.getMessage();
                handleError(code, message);
            }
        });
    }

    /**
     * Reports the outcome a third-party app returned through synPayNotify, using third-party type
     * 0. isQuota selects a message overlay instead of the loading spinner. Success and failure
     * both start the 200 ms status poll from zero, so a failed report still checks the server.
     */
    public void reportThirdPayResult(boolean isQuota, PayWay payWay, String outPayInfo, final PayServiceParameter payServiceParameter) {
        if (view3 == null) {
            return;
        }
        if (isQuota) {
            view3.showMessage("");
        } else {
            view3.showLoading();
        }
        // The trade number is read from the current payWayModel, which a submit call may have
        // replaced.
        ThirdPayResultInput thirdPayResultInput = payWayModel.buildThirdPayResultInput(payWay, payWayModel.getTradeNo(), outPayInfo, 0);
        NetLoader.loadData((FragmentActivity) context3, CashierApi.synPayNotify, thirdPayResultInput, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object, boolean isSuccessData) {
                retryCount = 0;
                scheduleStatusPoll(payWay, payServiceParameter);
            }

            @Override
            public void onError(ApiError error) {
                retryCount = 0;
                scheduleStatusPoll(payWay, payServiceParameter);
            }
        });
    }

    /**
     * Same as reportThirdPayResult, but sends the caller's thirdPayType instead of 0.
     */
    public void reportThirdPayResultWithType(boolean isQuota, PayWay payWay, String outPayInfo, final PayServiceParameter payServiceParameter, int thirdPayType) {
        if (view3 == null) {
            return;
        }
        if (isQuota) {
            view3.showMessage("");
        } else {
            view3.showLoading();
        }
        ThirdPayResultInput thirdPayResultInput = payWayModel.buildThirdPayResultInput(payWay, payWayModel.getTradeNo(), outPayInfo, thirdPayType);
        NetLoader.loadData((FragmentActivity) context3, CashierApi.synPayNotify, thirdPayResultInput, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object, boolean isSuccessData) {
                retryCount = 0;
                scheduleStatusPoll(payWay, payServiceParameter);
            }

            @Override
            public void onError(ApiError error) {
                retryCount = 0;
                scheduleStatusPoll(payWay, payServiceParameter);
            }
        });
    }

    /**
     * Starts the 200 ms status loop straight away without reporting anything first; loading is
     * shown only when a view exists.
     */
    public void pollPayStatus(PayWay payWay, PayServiceParameter payServiceParameter) {
        if (view3 != null)
            view3.showLoading();
        retryCount = 0;
        scheduleStatusPoll(payWay, payServiceParameter);
    }

    // Queries the pay status every 200 ms, giving up after more than 10 tries.
    private void scheduleStatusPoll(final PayWay payWay, final PayServiceParameter payServiceParameter) {
        int statusRetryCount = 10;
        // Running out of tries only clears the loading state. Unlike scheduleQuery, it neither
        // cancels the pay nor calls notifyResult.
        if (retryCount > statusRetryCount) {
            view3.hideLoading();
            view3.showContent();
            return;
        }

        new Handler().postDelayed(new Runnable() {
            public void run() {
                retryCount++;
                queryPayStatus(payWay, payServiceParameter);
            }
        }, 200);
    }

    /**
     * Like queryPayResult, but success goes to onLayoutPayResult and there is no status 0 branch,
     * so status 0 keeps polling. Errors also hide loading and show content before handleError.
     */
    private void queryPayStatus(final PayWay payWay, final PayServiceParameter payServiceParameter) {
        if (view3 == null) {
            return;
        }
        PayConfirmInput payConfirmInput = payWayModel.buildPayConfirmInput(context3, payWay, payServiceParameter);
        NetLoader.loadData((FragmentActivity) context3, CashierApi.payQuery, payConfirmInput, new ResponseCallback<PayQueryOutput>() {
            @Override
            public void onSuccess(PayQueryOutput output, boolean isSuccessData) {
                handleResult(output, isSuccessData);
            }

            public void handleResult(PayQueryOutput payConfirmOutput, boolean isSuccessData) {
                if (payConfirmOutput == null) {
                    view3.hideLoading();
                    view3.showContent();
                    ToastUtil.showToastLong(context3, context3.getString(R.string.cash_sorry_retry));
                } else if (payConfirmOutput.status == 1) {
                    PayResult result = new PayResult();
                    result.status = 0;
                    result.amount = payConfirmOutput.amount;
                    result.payChannel = payConfirmOutput.payChannel;
                    result.outTradeNo = payConfirmOutput.outTradeNo;
                    view3.hideLoading();
                    view3.onLayoutPayResult(result);
                } else if (payConfirmOutput.status == 2) {
                    CashTracker.trackEvent(context3, "", "");
                    view3.showMessageWithCode(payConfirmOutput.retMsg, 0);
                } else {
                    // Every status except 1 and 2, including 0, schedules another query until
                    // scheduleStatusPoll's limit stops it.
                    scheduleStatusPoll(payWay, payServiceParameter);
                }
            }

            @Override
            public void onError(ApiError error) {
                view3.hideLoading();
                view3.showContent();
                int code = error.getCode();
                String message = error.getMessage();
                handleError(code, message);
            }
        });
    }

    /**
     * Tracks the click, shows the loading message and builds the order input with third-party type
     * 0. It then replaces payWayModel with one that takes this presenter as callback and places
     * the order through payWithAliPay.
     */
    public void submitOrder(PayWay payWay, String tradeNo, String waresListName, String payUserId) {
        if (view3 == null) {
            return;
        }
        CashTracker.trackEvent(context3, "", "");
        view3.showMessage(context3.getString(R.string.cash_loading_time_line_two));

        ConfirmPayModel confirmPayModel = new ConfirmPayModel();
        // The input is built on the old model before the swap, so the new instance only receives
        // the finished ConfirmPayModel.
        confirmPayModel.thirdPayOrderInput = payWayModel.buildThirdPayOrderInput(payWay, tradeNo, waresListName, payUserId, bizType, 0);
        payWayModel = new PayWayModel(context3, this);
        payWayModel.payWithAliPay(confirmPayModel);
    }

    /**
     * Same flow as submitOrder with the merchant name as the order title, placed through
     * payWithWeChat.
     */
    public void submitBankOrder(PayWay payWay, String tradeNo, String merchantName, String payUserId) {
        if (view3 == null) {
            return;
        }
        CashTracker.trackEvent(context3, "", "");
        view3.showMessage(context3.getString(R.string.cash_loading_time_line_two));

        ConfirmPayModel confirmPayModel = new ConfirmPayModel();
        confirmPayModel.thirdPayOrderInput = payWayModel.buildThirdPayOrderInput(payWay, tradeNo, merchantName, payUserId, bizType, 0);
        payWayModel = new PayWayModel(context3, this);
        payWayModel.payWithWeChat(confirmPayModel);
    }

    /**
     * Same flow as submitOrder, placed through payWithAliPayUrl.
     */
    public void submitCashierOrder(PayWay payWay, String tradeNo, String waresListName, String payUserId) {
        if (view3 == null) {
            return;
        }
        CashTracker.trackEvent(context3, "", "");
        view3.showMessage(context3.getString(R.string.cash_loading_time_line_two));

        ConfirmPayModel confirmPayModel = new ConfirmPayModel();
        confirmPayModel.thirdPayOrderInput = payWayModel.buildThirdPayOrderInput(payWay, tradeNo, waresListName, payUserId, bizType, 0);
        payWayModel = new PayWayModel(context3, this);
        payWayModel.payWithAliPayUrl(confirmPayModel);
    }

    /**
     * Same flow as submitBankOrder, placed through payWithBankUnionAliPay.
     */
    public void submitUnionOrder(PayWay payWay, String tradeNo, String merchantName, String payUserId) {
        if (view3 == null) {
            return;
        }
        CashTracker.trackEvent(context3, "", "");
        view3.showMessage(context3.getString(R.string.cash_loading_time_line_two));

        ConfirmPayModel confirmPayModel = new ConfirmPayModel();
        confirmPayModel.thirdPayOrderInput = payWayModel.buildThirdPayOrderInput(payWay, tradeNo, merchantName, payUserId, bizType, 0);
        payWayModel = new PayWayModel(context3, this);
        payWayModel.payWithBankUnionAliPay(confirmPayModel);
    }

    /**
     * Passes the caller's thirdPayType into the order input and places the order through
     * payWithHuawei.
     */
    public void submitOrderWithType(PayWay payWay, String tradeNo, String waresListName, String payUserId, int thirdPayType) {
        if (view3 == null) {
            return;
        }
        CashTracker.trackEvent(context3, "", "");
        view3.showMessage(context3.getString(R.string.cash_loading_time_line_two));

        ConfirmPayModel confirmPayModel = new ConfirmPayModel();
        confirmPayModel.thirdPayOrderInput = payWayModel.buildThirdPayOrderInput(payWay, tradeNo, waresListName, payUserId, bizType, thirdPayType);
        payWayModel = new PayWayModel(context3, this);
        payWayModel.payWithHuawei(confirmPayModel);
    }

    /**
     * Passes thirdPayType into the order input with the merchant name as title and places the
     * order through payWithJdPay.
     */
    public void submitBankOrderWithType(PayWay payWay, String tradeNo, String merchantName, String payUserId, int thirdPayType) {
        if (view3 == null) {
            return;
        }
        CashTracker.trackEvent(context3, "", "");
        view3.showMessage(context3.getString(R.string.cash_loading_time_line_two));

        ConfirmPayModel confirmPayModel = new ConfirmPayModel();
        confirmPayModel.thirdPayOrderInput = payWayModel.buildThirdPayOrderInput(payWay, tradeNo, merchantName, payUserId, bizType, thirdPayType);
        payWayModel = new PayWayModel(context3, this);
        payWayModel.payWithJdPay(confirmPayModel);
    }

    /**
     * Passes thirdPayType into the order input and places the order through payWithBestPay.
     */
    public void submitCashierOrderWithType(PayWay payWay, String tradeNo, String waresListName, String payUserId, int thirdPayType) {
        if (view3 == null) {
            return;
        }
        CashTracker.trackEvent(context3, "", "");
        view3.showMessage(context3.getString(R.string.cash_loading_time_line_two));

        ConfirmPayModel confirmPayModel = new ConfirmPayModel();
        confirmPayModel.thirdPayOrderInput = payWayModel.buildThirdPayOrderInput(payWay, tradeNo, waresListName, payUserId, bizType, thirdPayType);
        payWayModel = new PayWayModel(context3, this);
        payWayModel.payWithBestPay(confirmPayModel);
    }


    /**
     * A non-empty trade number clears the overlay and starts Alipay with it; otherwise an error
     * goes to handleError, and with neither the overlay is just cleared.
     */
    @Override
    public void aliPayResult(String outTradeNo, ApiError error) {
        if (view3 == null) {
            return;
        }
        if (!StringUtils.isEmpty(outTradeNo)) {
            view3.showContent();
            // The factory's product is cast to AliPayImpl, so a different type from create would
            // throw ClassCastException.
            AliPayImpl aliPay = (AliPayImpl) new AliPayFactory().create(context3, "");
            aliPay.pay(outTradeNo);
        } else if (error != null) {
            handleError(error.getCode(), error.getMessage());
        } else {
            view3.showContent();
        }

    }

    /**
     * A non-empty URL is handed to PayAppUtils.openAlipay; the rest follows aliPayResult.
     */
    @Override
    public void aliPayUrlResult(String url, ApiError error) {
        if (view3 == null) {
            return;
        }
        if (!StringUtils.isEmpty(url)) {
            view3.showContent();
            PayAppUtils.openAlipay(context3, url);
        } else if (error != null) {
            handleError(error.getCode(), error.getMessage());
        } else {
            view3.showContent();
        }
    }

    /**
     * Starts WeChat Pay with the prepay id, creating the pay object with the order's appid, or an
     * empty string when the order is null.
     */
    @Override
    public void weChatPayResult(WeChatPayOrderOutput weChatOrder, String prepayId, ApiError error) {
        if (view3 == null) {
            return;
        }
        if (!StringUtils.isEmpty(prepayId)) {
            view3.showContent();
            WeChatPayFactory factory = new WeChatPayFactory();
            WeChatPayImpl weChatPayImpl = (WeChatPayImpl) factory.create(context3, weChatOrder != null ? weChatOrder.appid : "");
            weChatPayImpl.pay(prepayId);
        } else if (error != null) {
            handleError(error.getCode(), error.getMessage());
        } else {
            view3.showContent();
        }
    }

    /**
     * Content is shown first in every case, so with neither a trade number nor an error nothing
     * more happens.
     */
    @Override
    public void bankUnionAliPayResult(String outTradeNo, ApiError error) {
        if (view3 == null) {
            return;
        }
        view3.showContent();
        if (!StringUtils.isEmpty(outTradeNo)) {
            BankUnionPayFactory factory = new BankUnionPayFactory();
            BankUnionAliPayImpl bankUnionAliPay = (BankUnionAliPayImpl) factory.create(context3, "");
            bankUnionAliPay.pay(outTradeNo);
        } else if (error != null) {
            handleError(error.getCode(), error.getMessage());
        }
    }

    /**
     * Same pattern as bankUnionAliPayResult, paying through the object from
     * HuaweiPayFactory.createPayImpl.
     */
    @Override
    public void huaweiPayResult(String outTradeNo, ApiError error) {
        if (view3 == null) {
            return;
        }
        view3.showContent();
        if (!StringUtils.isEmpty(outTradeNo)) {
            HuaweiPayFactory factory = new HuaweiPayFactory();
            factory.createPayImpl(context3, "").pay(outTradeNo);
        } else if (error != null) {
            handleError(error.getCode(), error.getMessage());
        }
    }

    /**
     * Same pattern, handing the URL to the JD pay object from JdPayFactory.
     */
    @Override
    public void jdPayUrlResult(String url, ApiError error) {
        if (view3 == null) {
            return;
        }
        view3.showContent();
        if (!StringUtils.isEmpty(url)) {
            JdPayFactory factory = new JdPayFactory();
            factory.createPayImpl(context3, "").pay(url);
        } else if (error != null) {
            handleError(error.getCode(), error.getMessage());
        }
    }

    /**
     * Pays only when both returnUrl and tradeNo are non-empty, but only returnUrl is passed to
     * BestPayImpl.pay.
     */
    @Override
    public void bestPayResult(String returnUrl, String tradeNo, ApiError error) {
        if (view3 == null) {
            return;
        }
        view3.showContent();
        if (!StringUtils.isEmpty(returnUrl) && !StringUtils.isEmpty(tradeNo)) {
            BestPayImpl bestPayImpl = new BestPayImpl(context3);
            bestPayImpl.pay(returnUrl);
        } else if (error != null) {
            handleError(error.getCode(), error.getMessage());
        }
    }

    @Override
    public void quotaPayInfo(PayWay payWay, List<QuotaPayOutput> outs, ApiError error) {

    }

    /**
     * Turns the selected top ways into PayWay items through the current payWayModel.
     */
    public List<PayWay> getTopWays(List<PayTopWay> selWays) {
        return payWayModel.buildPayWays(selWays);
    }

    /**
     * Delegates to findChannel141Way to pick the default among the top selections.
     */
    public PayWay getDefaultTopWay(List<PayTopWay> selWays) {
        return payWayModel.findChannel141Way(selWays);
    }

    /**
     * Reads the bank pay ways out of a loaded layout.
     */
    public List<PayWay> getPayWays(PayLayoutOutput payLayout) {
        return payWayModel.getBankPayWays(payLayout);
    }

    /**
     * Reads the stage pay ways out of a loaded layout.
     */
    public List<PayWay> getAvailablePayWays(PayLayoutOutput payLayout) {
        return payWayModel.getStagePayWays(payLayout);
    }

    /**
     * Lets the model choose the default entry from the given list.
     */
    public PayWay pickDefaultWay(List<PayWay> payWayList) {
        return payWayModel.findDefaultWay(payWayList);
    }

    /**
     * Returns the list as the model's markSelectedWay marks it against the default way.
     */
    public List<PayWay> filterPayWays(PayWay defaultPayWay, List<PayWay> payWays) {
        return payWayModel.markSelectedWay(defaultPayWay, payWays);
    }

    /**
     * Asks before leaving the cashier. Confirming dismisses the dialog, calls notifyResult with -2
     * and cancels the pay in the view; cancelling only dismisses. Both buttons and the showing are
     * tracked.
     */
    public void showLeaveDialog() {
        dialog3 = CommonDialog.create(context3, "", context3.getString(R.string.cash_confirm_leave_cashier), context3.getString(R.string.cash_confirm_leave), context3.getString(R.string.cash_cancel), false, new CommonDialog.ButtonListener() {
            @Override
            public void onComplete() {
                CashTracker.trackLeaveClick(context3, "", "");
                dialog3.dismiss();
                notifyResult(-2, 0, "");
                if (view3 != null)
                    view3.onPayCancel();
            }

            @Override
            public void onCancel() {
                CashTracker.trackLeaveClick(context3, "", "");
                dialog3.dismiss();
            }
        });
        CashTracker.trackEvent(context3, "", "");
        dialog3.show();
    }

    public void showTimeoutDialog() {
        // Effectively final, so the anonymous listener below may capture it; it is passed to
        // notifyResult as the code.
        int errorCodeTimeOut = 190030;
        String tip = context3.getString(R.string.cash_bill_time_out_tip);
        // A single-button dialog. Confirming calls notifyResult with -1, this code and the timeout
        // tip, then cancels the pay in the view.
        dialog3 = CommonDialog.create(context3, "", tip, context3.getString(R.string.cash_resend_bill), new CommonDialog.ButtonListener() {
            @Override
            public void onComplete() {
                dialog3.dismiss();
                notifyResult(-1, errorCodeTimeOut, context3.getString(R.string.cash_bill_time_out_tip));
                if (view3 != null)
                    view3.onPayCancel();
            }

            @Override
            public void onCancel() {
                dialog3.dismiss();
            }
        });

        dialog3.show();
    }

    /**
     * Queries checkQuota with bizType and the way's payType, so payWay must be non-null. Success
     * passes the output, payWay and status to showUserInfo; failure passes null, null and -1.
     */
    public void queryUserInfo(final PayWay payWay, final int status) {
        if (context3 == null || view3 == null)
            return;
        CashQuotaUserInput checkQuotaInput = payWayModel.buildCashQuotaUserInput(bizType, payWay.payType);
        view3.showLoading();
        NetLoader.loadData((FragmentActivity) context3, CashierApi.checkQuota, checkQuotaInput, new ResponseCallback<CashUserInfoOutput>() {

            @Override
            public void onSuccess(CashUserInfoOutput cashUserInfoOutput, boolean isSuccessData) {
                handleResult(cashUserInfoOutput, isSuccessData);
            }

            public void handleResult(final CashUserInfoOutput output, boolean isSuccessData) {
                view3.hideLoading();
                view3.showUserInfo(output, payWay, status);
            }

            @Override
            public void onError(ApiError error) {
                view3.hideLoading();
                view3.showUserInfo(null, null, -1);
            }
        });
    }

    /**
     * Returns null when the layout or its payWayList is missing, so findCombinedWay only sees a
     * layout with a list.
     */
    public PayWay findPayWay(PayLayoutOutput payLayoutOutput, final PayWay payWay) {
        if (payLayoutOutput == null || payLayoutOutput.payWayList == null)
            return null;
        return payWayModel.findCombinedWay(payLayoutOutput, payWay);
    }
}
