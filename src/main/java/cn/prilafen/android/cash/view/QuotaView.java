package cn.prilafen.android.cash.view;

import java.util.List;

import cn.prilafen.android.cash.bean.CashUserInfoOutput;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.net.error.ApiError;

/**
 * The instalment view: the instalment list and the quota user check.
 */
public interface QuotaView extends BasePayView {
    void onQuotaLoaded(List<QuotaPayOutput> quotas, ApiError error);

    void onUserInfoLoaded(CashUserInfoOutput userInfo);
}
