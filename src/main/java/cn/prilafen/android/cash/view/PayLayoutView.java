/*
 * Adds layout-step callbacks to the base ones: user info together with a PayWay and a code, the
 * layout data, password need and outcome, results and errors, each named with Layout so they stay
 * distinct.
 */
package cn.prilafen.android.cash.view;

import cn.prilafen.android.cash.bean.CashUserInfoOutput;
import cn.prilafen.android.cash.bean.pay.NeedPassOutput;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.component.PayResult;

/**
 * Pay Layout View
 */
public interface PayLayoutView extends BasePayView {

    /**
     * 显示用户信息和支付方式描述
     */
    void showUserInfo(CashUserInfoOutput userInfo, PayWay wayOf141, int code);

    /**
     * The layout-step counterpart of NeedPassView.onNeedPass; it takes the same NeedPassOutput.
     */
    void onNeedPassLayout(NeedPassOutput data);

    /**
     * Layout数据接口核查结果
     */
    void showPayLayout(PayLayoutOutput data);

    void onLayoutPayResult(PayResult payResult);

    /**
     * 请求结果错误信息
     */
    void onLayoutError(String message);

    /**
     * 支付密码输入成功，并进行对应的请求完成后
     */
    void onLayoutPassSuccess(String password);

    /**
     * 支付密码取消
     */
    void onLayoutPassCancel(String data);
}
