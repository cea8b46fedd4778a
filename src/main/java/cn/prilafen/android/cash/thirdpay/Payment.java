package cn.prilafen.android.cash.thirdpay;

/**
 * A pay channel: hands the server's channel order to the pay app or SDK.
 */
public interface Payment {
    void pay(String payInfo);
}
