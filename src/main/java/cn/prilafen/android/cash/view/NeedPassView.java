package cn.prilafen.android.cash.view;

import cn.prilafen.android.cash.bean.pay.NeedPassOutput;

/**
 * 需要支付密码
 */
public interface NeedPassView extends BasePayView {

    /**
     * 需要支付密码
     */
    void onNeedPass(NeedPassOutput data);

    /**
     * 支付密码校验失败
     */
    void onPassError(String message);

    /**
     * 支付密码输入成功，并进行对应的请求完成后
     */
    void onPassSuccess(String password);

    /**
     * 支付密码取消
     */
    void onPassCancel(String data);
}
