package cn.prilafen.android.cash.bean.pay;

import java.util.List;

/**
 * Answer of /cashier/getLayout.
 */
public class PayLayoutOutput {
    public List<PayTopWay> payWayList;
    public int addCardClass;
    public OrderInfo orderInfo;

    public static class OrderInfo {
        public String amount;
        public String orderDesc;
        public String remainSecond;
        public int installmentPriceFlag;
    }
}
