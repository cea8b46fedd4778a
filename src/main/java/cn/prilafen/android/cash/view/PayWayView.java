/*
 * Callbacks for the payment-way step. It does not extend BasePayView, so loading, messages,
 * errors, results and password outcomes have their own Way-named methods, alongside quota results,
 * retry and an availability query.
 */
package cn.prilafen.android.cash.view;

import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.bean.pay.NeedPassOutput;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.component.PayResult;

import java.util.List;

public interface PayWayView {

    /**
     * The way-step counterpart of onNeedPassLayout, taking the same NeedPassOutput.
     */
    void onWayNeedPass(NeedPassOutput data);

    /**
     * Layout数据接口核查结果
     */
    void showWayLayout(PayLayoutOutput data);

    /**
     * 支付结果返回
     */
    void onWayPayResult(PayResult payResult);

    /**
     * 拉取花呗信用支付分期账单返回
     */
    void showQuotaWays(PayWay defaultWay, List<QuotaPayOutput> quotaPayOutputs);

    /**
     * 请求结果错误信息
     */
    void onWayError(String message);

    /**
     * 支付密码输入成功，并进行对应的请求完成后
     */
    void onWayPassSuccess(String password);

    /**
     * 支付密码取消
     */
    void onWayPassCancel(String data);

    /**
     * 请求开始
     */
    void showWayLoading();

    /**
     * 请求结束
     */
    void hideWayLoading();

    /**
     * 展示提示消息
     */
    void showWayMessage(String message);

    /**
     * 失败重试
     */
    void onWayRetry();

    boolean isWayAvailable();

    /**
     * Has the same signature as BasePayView.showContent, so a class implementing both interfaces
     * provides one method for both.
     */
    void showContent();

}
