package cn.prilafen.android.cash.bean.third;

/**
 * The JSON the JD pay SDK returns under "jdpay_Result".
 */
public class JDPayResultOutput {
    public String payStatus;
}
