/*
 * Drives the payment steps against the cashier API. requestPassword asks whether a password is
 * needed, confirmPay submits the payment and sendSms requests an SMS code. A pending payment is
 * then polled through scheduleQuery and queryPayResult until it settles or the retry limit is
 * reached. The class extends ForgetPassPresenter to reuse handleError and notifyResult, but keeps
 * its own context, view, model, scene and dialog fields beside the parent's private ones.
 * retryCount is shared by every polling chain, so confirmPay and retryPay reset it before polling.
 */
package cn.prilafen.android.cash.pay;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.bean.PayConfirmOutput;
import cn.prilafen.android.cash.bean.SendMsgInput;
import cn.prilafen.android.cash.bean.SendMsgOutput;
import cn.prilafen.android.cash.bean.pay.NeedPassInput;
import cn.prilafen.android.cash.bean.pay.NeedPassOutput;
import cn.prilafen.android.cash.bean.pay.PayConfirmInput;
import cn.prilafen.android.cash.bean.pay.PayQueryOutput;
import cn.prilafen.android.cash.bean.pay.PayServiceParameter;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.cash.dialog.CommonDialog;
import cn.prilafen.android.cash.model.PayRequester;
import cn.prilafen.android.cash.net.CashierApi;
import cn.prilafen.android.cash.net.NetLoader;
import cn.prilafen.android.cash.net.ResponseCallback;
import cn.prilafen.android.cash.net.error.ApiError;
import cn.prilafen.android.cash.util.CardNoFormatter;
import cn.prilafen.android.cash.util.ToastUtil;
import cn.prilafen.android.cash.view.NeedPassView;

public class PayPresenter extends ForgetPassPresenter {
    private Context context;
    private PayRequester model;
    private NeedPassView view;
    private int scene;
    /**
     * Number of queries started in the current polling chain. scheduleQuery gives up once it
     * exceeds 10.
     */
    private int retryCount = 0;

    /**
     * Separate from the parent's dialog field; only showLeaveConfirm uses it.
     */
    private CommonDialog dialog;

    public PayPresenter(Context context, NeedPassView view, int scene) {
        super(context, view, scene);
        this.context = context;
        this.view = view;
        this.scene = scene;
        model = new PayRequester();
    }

    /**
     * Uses the debit template only when cardType is DEBIT_CARD (2); any other type, 0 included,
     * gets the credit text. The bank name and the formatted card-number hint fill the template.
     */
    public String describeCard(PayWay card) {
        int template = R.string.cash_credit_card_info;
        if (card.cardType == PayWay.DEBIT_CARD) {
            template = R.string.cash_debit_card_info;
        }

        // The SpannableString has no spans set, so toString returns the formatted text as is.
        SpannableString s = new SpannableString(context.getString(template, card.bankName, CardNoFormatter.formatCardHint(card.cardNoPostFix)));
        return s.toString();
    }

    public void requestPassword(PayWay card, PayServiceParameter p) {
        if (view == null) {
            return;
        }
        view.showLoading();

        NeedPassInput input = model.buildNeedPassInput(card, p);
        NetLoader.loadData((FragmentActivity) context, CashierApi.payCheck, input, new ResponseCallback<NeedPassOutput>() {
            @Override
            public void onSuccess(NeedPassOutput output, boolean responseEmpty) {
                handleNeedPass(output, responseEmpty);
            }

            public void handleNeedPass(NeedPassOutput output, boolean responseEmpty) {
                view.hideLoading();
                // A null body is shown as a network error instead of being passed to the view.
                if (output == null) {
                    ToastUtil.showToast(context, context.getString(R.string.cash_network_error));
                } else {
                    view.onNeedPass(output);
                }
            }

            @Override
            public void onError(ApiError e) {
                view.hideLoading();
                ToastUtil.showToast(context, e.getMessage());
            }
        });
    }

    public void confirmPay(final PayWay card, final PayServiceParameter p) {
        if (view == null) {
            return;
        }

        // Verify type 4 skips the message state. Its unsettled responses go to onPassSuccess
        // instead of starting a poll.
        if (4 != p.payVerifyType) {
            view.showMessage("");
        }

        PayConfirmInput input = model.buildPayConfirmInput(context, card, p);
        NetLoader.loadData((FragmentActivity) context, CashierApi.pay, input, new ResponseCallback<PayConfirmOutput>() {
            @Override
            public void onSuccess(PayConfirmOutput output, boolean responseEmpty) {
                handleConfirm(output, responseEmpty);
            }

            public void handleConfirm(PayConfirmOutput output, boolean responseEmpty) {
                // Status 1 reports success (PayResult status 0) with amount, channel and trade
                // number. Status 2 cancels and reports a -1 failure. Status 0 returns to the form,
                // or for verify types 5 and 6 passes the serial number to onPassError. Any other
                // status means the payment is not yet settled.
                if (output == null) {
                    view.showContent();
                    ToastUtil.showLongToast(context, context.getString(R.string.cash_sorry_retry));
                } else if (1 == (output.status)) {
                    PayResult payResult = new PayResult();
                    payResult.status = 0;
                    payResult.amount = output.amount;
                    payResult.payChannel = output.payChannel;
                    payResult.outTradeNo = output.outTradeNo;
                    view.onPayResult(payResult);
                } else if (2 == output.status) {
                    view.onPayCancel();
                    notifyResult(-1, 0, context.getString(R.string.cash_order_pay_failed));
                } else if (0 == output.status) {
                    if (p.payVerifyType == 5 || p.payVerifyType == 6) {
                        view.onPassError(output.tranSerialNo);
                    } else {
                        view.showContent();
                    }
                } else {
                    if (4 == p.payVerifyType) {
                        view.onPassSuccess(output.tranSerialNo);
                    } else {
                        retryCount = 0; // reset retry count
                        // The first query runs one second later; scheduleQuery sets the limit.
                        scheduleQuery(card, p);
                    }
                }
            }

            @Override
            public void onError(ApiError e) {
                int code = e.getCode();
                String msg = e.getMessage();
                // Errors go through the parent's code mapping, which acts on the same view object.
                handleError(code, msg);
            }
        });
    }

    public void sendSms(final PayWay card, final PayServiceParameter p) {
        view.showLoading();

        SendMsgInput input = model.buildSendMsgInput(context, card, p);
        NetLoader.loadData((FragmentActivity) context, CashierApi.smsCode, input, new ResponseCallback<SendMsgOutput>() {
            @Override
            public void onSuccess(SendMsgOutput output, boolean responseEmpty) {
                handleSendMsg(output, responseEmpty);
            }

            public void handleSendMsg(SendMsgOutput output, boolean responseEmpty) {
                view.hideLoading();
                // Success and failure both end in onPassCancel. It receives the response's
                // tranSerialNo, or an empty string when the body is null or the call failed.
                view.onPassCancel(output == null ? "" : output.tranSerialNo);
            }

            @Override
            public void onError(ApiError e) {
                ToastUtil.showToast(context, e.getMessage());
                view.hideLoading();
                view.onPassCancel("");
            }
        });
    }

    public void retryPay(PayWay card, PayServiceParameter p) {
        if (view == null) {
            return;
        }
        view.showMessage("");

        retryCount = 0; // reset retry count
        scheduleQuery(card, p);
    }

    private void scheduleQuery(final PayWay card, final PayServiceParameter p) {
        // retryCount values 0 through 10 each pass this check and lead to one query, so at most 11
        // queries run, spaced at least one second apart. The next call sees 11, cancels and
        // reports status 1 with an empty reason.
        if (retryCount > 10) {
            view.onPayCancel();
            notifyResult(1, 0, "");
            return;
        }

        // A no-argument Handler binds to the calling thread's Looper, so this must run on a thread
        // that has one. The count increments only when the delayed task actually runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                retryCount++;
                queryPayResult(card, p);
            }
        }, 1000);
    }

    /**
     * Sends the same confirm input, built from the same card and parameters, to the query
     * endpoint.
     */
    private void queryPayResult(final PayWay card, final PayServiceParameter p) {
        if (view == null) {
            return;
        }
        PayConfirmInput input = model.buildPayConfirmInput(context, card, p);
        NetLoader.loadData((FragmentActivity) context, CashierApi.payQuery, input, new ResponseCallback<PayQueryOutput>() {
            @Override
            public void onSuccess(PayQueryOutput output, boolean responseEmpty) {
                handleQuery(output, responseEmpty);
            }

            // Status 1 reports success, 2 shows retMsg with code 0 and 0 returns to the form. Any
            // other status schedules another query, which is how the polling chain continues.
            public void handleQuery(PayQueryOutput output, boolean responseEmpty) {
                if (output == null) {
                    view.hideLoading();
                    view.showContent();
                    ToastUtil.showLongToast(context, context.getString(R.string.cash_sorry_retry));
                } else if (1 == output.status) {
                    PayResult payResult = new PayResult();
                    payResult.status = 0;
                    payResult.amount = output.amount;
                    payResult.payChannel = output.payChannel;
                    payResult.outTradeNo = output.outTradeNo;
                    view.hideLoading();
                    view.onPayResult(payResult);
                } else if (2 == output.status) {
                    view.hideLoading();
                    view.showMessageWithCode(output.retMsg, 0);
                } else if (0 == output.status) {
                    view.hideLoading();
                    view.showContent();
                } else {
                    scheduleQuery(card, p);
                }
            }

            @Override
            public void onError(ApiError e) {
                // Hides loading first; the parent's error mapping then decides what the view
                // shows.
                view.hideLoading();
                int code = e.getCode();
                String msg = e.getMessage();
                handleError(code, msg);
            }
        });
    }


    public void showLeaveConfirm() {
        // Each call creates a new dialog and replaces the field. Confirming reports status -2 and
        // cancels the view; cancelling only closes the dialog.
        dialog = CommonDialog.create(
                context,
                "",
                context.getString(R.string.cash_confirm_leave_cashier),
                context.getString(R.string.cash_confirm_leave),
                context.getString(R.string.cash_cancel), false,
                new CommonDialog.ButtonListener() {
                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                        notifyResult(-2, 0, "");
                        if (view != null) {
                            view.onPayCancel();
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

}
