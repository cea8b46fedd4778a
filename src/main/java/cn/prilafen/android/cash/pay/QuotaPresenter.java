/*
 * Loads installment options and quota user info for the cashier, using request inputs that
 * PayRequester builds from quotaType and limitType. Each load shows the view's loading state,
 * calls NetLoader, hides loading on both success and error, and hands the result to QuotaView.
 * selectTenor marks which installment option should start out selected. The parent
 * ForgetPassPresenter receives the same context, view and quotaType.
 */
package cn.prilafen.android.cash.pay;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.cash.bean.CashQuotaUserInput;
import cn.prilafen.android.cash.bean.CashUserInfoOutput;
import cn.prilafen.android.cash.bean.QuotaPayInput;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.model.PayRequester;
import cn.prilafen.android.cash.net.CashierApi;
import cn.prilafen.android.cash.net.NetLoader;
import cn.prilafen.android.cash.net.ResponseCallback;
import cn.prilafen.android.cash.net.error.ApiError;
import cn.prilafen.android.cash.util.CollectionUtils;
import cn.prilafen.android.cash.view.QuotaView;

import java.util.Iterator;
import java.util.List;

public class QuotaPresenter extends ForgetPassPresenter {
    private Context context;
    private QuotaView view;
    private PayRequester model3;
    private int limitType;
    private int quotaType;

    public QuotaPresenter(Context context, QuotaView view, int quotaType, int limitType) {
        super(context, view, quotaType);
        // The context is cast to FragmentActivity for every NetLoader call, so it must be one, or
        // a ClassCastException follows.
        this.context = context;
        this.view = view;
        this.quotaType = quotaType;
        this.limitType = limitType;
        this.model3 = new PayRequester(context, null);
    }

    public void loadQuota(String bizNo, String channel) {
        // A null context or view makes the call do nothing at all, including not showing the
        // loading state.
        if (this.context != null && this.view != null) {
            QuotaPayInput input = this.model3.buildQuotaPayInput(bizNo, channel, quotaType);
            this.view.showLoading();
            NetLoader.loadData((FragmentActivity) this.context, CashierApi.installmentInfo, input, new ResponseCallback<List<QuotaPayOutput>>() {
                @Override
                public void onSuccess(List<QuotaPayOutput> result, boolean isSuccess) {
                    handleList((List<QuotaPayOutput>) result, isSuccess);
                }

                public void handleList(List<QuotaPayOutput> output, boolean isSuccess) {
                    QuotaPresenter.this.view.hideLoading();
                    // The view receives the list with a null error whatever isSuccess holds. On
                    // failure, the next method passes a null list together with the ApiError.
                    QuotaPresenter.this.view.onQuotaLoaded(output, null);
                }

                @Override
                public void onError(ApiError error) {
                    QuotaPresenter.this.view.hideLoading();
                    QuotaPresenter.this.view.onQuotaLoaded((List<QuotaPayOutput>) null, error);
                }
            });
        }
    }

    public void loadUserInfo() {
        if (this.context != null && this.view != null) {
            CashQuotaUserInput input = this.model3.buildCashQuotaUserInput(quotaType, limitType);
            this.view.showLoading();
            NetLoader.loadData((FragmentActivity) this.context, CashierApi.checkQuota, input, new ResponseCallback<CashUserInfoOutput>() {
                @Override
                public void onSuccess(CashUserInfoOutput result, boolean isSuccess) {
                    handleUserInfo((CashUserInfoOutput) result, isSuccess);
                }

                public void handleUserInfo(CashUserInfoOutput output, boolean isSuccess) {
                    QuotaPresenter.this.view.hideLoading();
                    QuotaPresenter.this.view.onUserInfoLoaded(output);
                }

                @Override
                public void onError(ApiError error) {
                    QuotaPresenter.this.view.hideLoading();
                    // On failure only null reaches the view; the ApiError is not passed on.
                    QuotaPresenter.this.view.onUserInfoLoaded((CashUserInfoOutput) null);
                }
            });
        }
    }


    public List<QuotaPayOutput> selectTenor(PayWay payWay, List<QuotaPayOutput> data) {
        // Only payType 4 is handled. Any other pay type, a null payWay, or an empty list returns
        // the data unchanged.
        if (payWay == null || payWay.payType != 4 || CollectionUtils.isEmpty(data)) {
            return data;
        }
        // A tenor of zero or below selects the first non-null option. Otherwise, the first option
        // whose tenor equals payWay.tenor is selected. For tenors [3, 6, 12] and payWay.tenor 6,
        // only the middle entry is set; with tenor 9, nothing is set.
        if (payWay.tenor <= 0) {
            for (QuotaPayOutput bean : data) {
                if (bean != null) {
                    bean.isSelect = true;
                    break;
                }
            }
        } else {
            Iterator it = data.iterator();
            while (it.hasNext()) {
                QuotaPayOutput bean = (QuotaPayOutput) it.next();
                if (bean != null && bean.tenor == payWay.tenor) {
                    bean.isSelect = true;
                    break;
                }
            }
        }

        // The flags are set on the given list's own elements, and the same list is returned.
        // isSelect flags set earlier are not cleared.
        return data;
    }
}
