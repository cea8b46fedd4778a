/*
 * Callbacks a payment screen implements so calling code can show messages, toggle a loading state,
 * report a payment result or a cancellation, and reveal the content.
 */
package cn.prilafen.android.cash.view;

import cn.prilafen.android.cash.component.PayResult;

public interface BasePayView {

    /**
     * 显示提示信息
     */
    void showMessage(String message);

    void showMessageWithCode(String message, int code);

    /**
     * 显示请求中
     */
    void showLoading();

    /**
     * 请求结束
     */
    void hideLoading();

    /**
     * 支付结果
     */
    void onPayResult(PayResult payResult);

    /**
     * 取消支付
     */
    void onPayCancel();

    /**
     * 展示Layout布局
     */
    void showContent();

}
