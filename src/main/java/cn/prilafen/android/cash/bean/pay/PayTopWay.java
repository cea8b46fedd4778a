package cn.prilafen.android.cash.bean.pay;

import java.util.List;

/**
 * One pay type of the cashier layout with its pay ways.
 */
public class PayTopWay {
    public int payType;
    public int payCatagory;
    public int supCardType;
    public boolean openFlag;
    public boolean promotFlag;
    public String methodName;
    public String methodDesc;
    public String methodLogo;
    public String remark;
    public int identityAuthStatus;
    public String combinedPayType;
    public String combinedItemId;
    public List<PayWay> payWayInfoList;
}
