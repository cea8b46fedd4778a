package cn.prilafen.android.cash.event;

import cn.prilafen.android.cash.bean.pay.PayWay;

/**
 * A page asks to open (isOpen) or closes with its result. pageConstant: 0 confirm, 1 pay ways,
 * 2 password, 3 instalments, 4 SMS code, 5 result animation, 6 SMS code entered.
 */
public class PageSwitchEvent extends CashBaseEvent {
    public boolean isOpen;
    public int pageConstant;
    public PayWay payWay;
    public String psw;
    public String smsCode;
    public int loadResult;
    public boolean canLoadpayStatus;
    public int errorCode;

    public PageSwitchEvent(boolean isOpen, int pageConstant) {
        this.isOpen = isOpen;
        this.pageConstant = pageConstant;
    }

    public void setPayWay(PayWay payWay) {
        this.payWay = payWay;
    }
}
