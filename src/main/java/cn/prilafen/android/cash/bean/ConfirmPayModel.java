package cn.prilafen.android.cash.bean;

import cn.prilafen.android.cash.bean.pay.NeedPassInput;
import cn.prilafen.android.cash.bean.pay.PayConfirmInput;
import cn.prilafen.android.cash.bean.pay.PayForgetPassInput;
import cn.prilafen.android.cash.bean.pay.PayLayoutInput;
import cn.prilafen.android.cash.bean.third.ThirdPayOrderInput;
import cn.prilafen.android.cash.bean.third.ThirdPayResultInput;

/**
 * The request beans of one cashier session, built by the activity and sent by the presenter.
 */
public class ConfirmPayModel {
    public enum TYPE {PAY_CONFIRM}

    public TYPE type;
    public boolean selectAble;
    public PayLayoutInput input;
    public NeedPassInput needPassInput;
    public PayForgetPassInput forgetPassInput;
    public QuotaPayInput quotaPayInput;
    public PayConfirmInput payInput;
    public ThirdPayOrderInput thirdPayOrderInput;
    public ThirdPayResultInput payResultInput;
}
