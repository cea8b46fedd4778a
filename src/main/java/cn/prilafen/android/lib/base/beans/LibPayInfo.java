package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class LibPayInfo {
    public String showStyle;
    public int pageType;
    public String paymentName;
    public String paymentType;
    public String bindingCardNo;
    public String checkType;
    public String bizCode;
    public String payIconUrl;
    public String payMoney;
    public String businessName;
}
