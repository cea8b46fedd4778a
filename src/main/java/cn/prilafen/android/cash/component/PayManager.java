package cn.prilafen.android.cash.component;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.cash.bean.ConfirmPayModel;
import cn.prilafen.android.cash.net.CashierApi;
import cn.prilafen.android.cash.net.NetLoader;
import cn.prilafen.android.cash.view.PayWayView;

/**
 * Makes the cashier's presenter: the pay request sends model.payInput to /cashier/pay, and the
 * presenter's confirm callback takes the answer.
 */
public class PayManager {
    private final AbstractPayPresenter payPresenter;

    public PayManager(ConfirmPayModel model, Context context, PayWayView view, PayCallBack callBack) {
        payPresenter = new AbstractPayPresenter(model, view, context) {
            @Override
            public void sendPayRequest(int sendType, String sourceParam) {
                if (mView == null || this.model == null || this.model.payInput == null) {
                    return;
                }
                if (4 != this.model.payInput.payVerifyType) {
                    mView.onWayPassCancel("");
                }
                NetLoader.loadData((FragmentActivity) mContext, CashierApi.pay, this.model.payInput, callback);
            }
        };
        payPresenter.setPayCallback(callBack);
    }

    public AbstractPayPresenter getPayPresenter() {
        return payPresenter;
    }
}
