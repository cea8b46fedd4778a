/*
 * Turns cashier API error codes into UI reactions and runs the forgot-password request.
 * handleError branches on the code to show a coded message, cancel the payment, post EventBus
 * events or open the password dialog. The dialog's confirm button calls requestForgetPassword, and
 * the nextAction in its response picks which PayJumpPageEvent to post. Payment outcomes go out
 * through notifyResult to the callback captured at construction. The context must be a
 * FragmentActivity for the network call and for the setResult path.
 */
package cn.prilafen.android.cash.pay;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.bean.pay.PayForgetPassInput;
import cn.prilafen.android.cash.bean.pay.PayForgetPassOutput;
import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.cash.dialog.CommonDialog;
import cn.prilafen.android.cash.track.CashTracker;
import cn.prilafen.android.cash.event.PayErrorEvent;
import cn.prilafen.android.cash.event.PayJumpPageEvent;
import cn.prilafen.android.cash.model.PayRequester;
import cn.prilafen.android.cash.net.CashierApi;
import cn.prilafen.android.cash.net.NetLoader;
import cn.prilafen.android.cash.net.ResponseCallback;
import cn.prilafen.android.cash.net.error.ApiError;
import cn.prilafen.android.cash.util.StringUtils;
import cn.prilafen.android.cash.util.ToastUtil;
import cn.prilafen.android.cash.view.BasePayView;

public class ForgetPassPresenter {
    private Context context;
    private BasePayView view;
    private PayRequester model;
    private CommonDialog dialog;
    private int scene;
    private PayCallBack callback;

    public ForgetPassPresenter(Context context, BasePayView view, int scene) {
        this.context = context;
        this.view = view;
        model = new PayRequester();
        this.scene = scene;
        // Read once here, so a callback set in AppConfig afterwards is not seen by this presenter.
        callback = AppConfig.defaultPayCallBack;
    }

    public void handleError(int code, String msg) {
        if (context == null)
            return;
        // These two codes hand the message and code to the view and stop, with no tracking and no
        // toast.
        if (190033 == code
                || 190035 == code) {
            if (view != null)
                view.showMessageWithCode(msg, code);
            return;
        }

        // Both codes track, toast and report status -1 with the code and a fixed reason. When a
        // view exists, they also set activity result 2 and cancel the view.
        if (190031 == code
                || 190030 == code) {
            CashTracker.track(context, "201080600200090000", "全屏收银台无法支付提示弹层");
            ToastUtil.showLongToast(context, msg);
            notifyResult(-1, code, context.getString(R.string.cash_order_can_not_pay_or_already_pay));
            if (view != null) {
                ((FragmentActivity) context).setResult(2);
                view.onPayCancel();
            }
        } else if (190021 == code) {
            view.showContent();
            org.greenrobot.eventbus.EventBus.getDefault().post(new PayErrorEvent(2, msg));
        } else if (190023 == code) {
            showPasswordDialog(msg);
            view.showContent();
        } else if (190022 == code) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PayJumpPageEvent(4));
            view.showContent();
        } else if (190020 == code) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PayJumpPageEvent(6));
            if (view != null) {
                view.onPayCancel();
            }
        } else {
            CashTracker.track(context, "201080600200090000", "全屏收银台无法支付提示弹层");
            // The generic codes -1001 and -1, and any empty message, are replaced by the
            // sorry-retry string. For example, code -1 with message "timeout" toasts that string
            // instead of "timeout".
            if (-1001 == code || -1 == code || StringUtils.isEmpty(msg)) {
                msg = context.getString(R.string.cash_sorry_retry);
            }
            ToastUtil.showLongToast(context, msg);
            view.showContent();
        }
    }

    /**
     * Builds a PayResult from the three values and hands it to the captured callback. With no
     * callback, the result goes nowhere.
     */
    public void notifyResult(int status, int errorCode, String errorReason) {
        if (callback != null) {
            PayResult result = new PayResult();
            result.status = status;
            result.errorReason = errorReason;
            result.errorCode = errorCode;
            callback.payResult(result);
        }
    }

    private void showPasswordDialog(final String message) {
        if (dialog != null) {
            // 已经有弹框显示了，需要先取消
            dialog.dismiss();
            dialog = null;
        }

        CashTracker.track(context, "201080600500020000", "全屏收银台输入数字密码数字密码锁定弹框");
        dialog = CommonDialog.create(
                context,
                "",
                message,
                context.getString(R.string.cash_find_back_password),
                context.getString(R.string.cash_cancel),
                new CommonDialog.ButtonListener() {
                    @Override
                    public void onComplete() {
                        // Dismisses the dialog and nulls the field before starting the request, so
                        // the field never points at a closed dialog when requestForgetPassword or
                        // a later showPasswordDialog runs.
                        dialog.dismiss();
                        dialog = null;
                        requestForgetPassword();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        dialog = null;
                        view.showContent();
                    }
                });
        dialog.show();
    }

    public void requestForgetPassword() {
        if (view == null || model == null) {
            return;
        }
        // Puts the view in its message state before the request. Both response paths below call
        // showContent to leave that state.
        view.showMessage("");

        PayForgetPassInput input = model.buildForgetPassInput(context, scene);
        NetLoader.loadData((FragmentActivity) context, CashierApi.password, input, new ResponseCallback<PayForgetPassOutput>() {
            @Override
            public void onSuccess(PayForgetPassOutput output, boolean responseEmpty) {
                handleOutput(output, responseEmpty);
            }

            public void handleOutput(PayForgetPassOutput output, boolean responseEmpty) {
                view.showContent();
                // A missing body is handled like nextAction 0 or 1 and posts jump event 7.
                if (output == null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PayJumpPageEvent(7));
                    return;
                }
                // 0 and 1 post jump 7, 2 posts 8, 3 posts 9, 4 toasts lockoutDesc or a default
                // text, and 10 posts a route string. Any other value posts nothing, so only
                // showContent has run.
                switch (output.nextAction) {
                    case 0:
                    case 1:
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PayJumpPageEvent(7));
                        break;
                    case 2:
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PayJumpPageEvent(8));
                        break;
                    case 3:
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PayJumpPageEvent(9));
                        break;
                    case 4:
                        ToastUtil.showToast(context, !StringUtils.isEmpty(output.lockoutDesc) ? output.lockoutDesc:context.getString(R.string.cash_forget_password_locked));
                        break;
                    case 10:
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PayJumpPageEvent("app://hybrid.example/page/user/verifyPayPwdFace"));
                        break;
                }
            }

            @Override
            public void onError(ApiError e) {
                // The error message is not shown; the flow falls back to jump event 7, the same as
                // for a null response.
                view.showContent();
                org.greenrobot.eventbus.EventBus.getDefault().post(new PayJumpPageEvent(7));
            }
        });
    }
}
