package cn.prilafen.android.cash.activity;

import android.text.TextUtils;

import cn.prilafen.android.cash.bean.pay.PayServiceParameter;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;

/**
 * Base of the cashier's screens: the order being paid, the verification entered so far (password,
 * SMS code and its serial number) and the builders of the pay requests' service parameter.
 */
public abstract class CashPayBaseActivity extends CommonBaseActivity {
    protected String bizOrderId;
    protected int bizId;
    protected int platformId;
    protected String prePayOrderId;
    protected String payWayTitle;
    /** The order amount, as each screen keeps it. */
    protected String amount;
    protected String orderAmount;
    protected String cashAmount;
    protected String password;
    protected String payPassword;
    protected int passwordType;
    protected int passwordMode;
    protected int payPasswordType;
    protected String smsCode;
    protected int smsCodeType;
    protected String smsCodeHint;
    /** The serial number of the SMS code sent, as each screen keeps it. */
    protected String smsMessage;
    protected String smsToken;
    protected String message;

    @Override
    protected boolean immersionEnabled() {
        return true;
    }

    /**
     * The order with the loan terms of the pay way chosen (catalogue, channel, instalments).
     */
    protected PayServiceParameter buildLoanInfo(String catalogCode, String loanChannel, int tenor) {
        PayServiceParameter parameter = new PayServiceParameter();
        parameter.bizId = bizId;
        parameter.orderId = bizOrderId;
        parameter.prePayOrderId = prePayOrderId;
        parameter.totalAmount = firstOf(amount, orderAmount, cashAmount);
        parameter.catalogCode = catalogCode;
        parameter.loanChannel = loanChannel;
        parameter.tenor = tenor;
        parameter.smsCodeType = smsCodeType;
        return parameter;
    }

    /**
     * The pay request with the verification entered: payVerifyType 1 none, 3 password, 5 password
     * and SMS code to come, 6 SMS code to come, 4 the SMS code entered.
     */
    protected PayServiceParameter buildPasswordInfo(PayWay payWay, int payVerifyType) {
        PayServiceParameter parameter = payWay == null ? buildLoanInfo("01", "", 0)
                : buildLoanInfo(payWay.catalogCode, payWay.loanChannel, payWay.tenor);
        parameter.payVerifyType = payVerifyType;
        parameter.password = firstOf(payPassword, password);
        parameter.smsCode = smsCode;
        parameter.tranSerialNo = firstOf(smsMessage, smsToken, message);
        return parameter;
    }

    protected PayServiceParameter buildSmsInfo(PayWay payWay) {
        return buildPasswordInfo(payWay, passwordType);
    }

    protected PayServiceParameter buildServiceParameter(PayWay payWay) {
        return buildPasswordInfo(payWay, passwordMode);
    }

    protected PayServiceParameter buildServiceParameter(PayWay payWay, int payVerifyType) {
        return buildPasswordInfo(payWay, payVerifyType);
    }

    protected PayServiceParameter createCardVerifyInput(String catalogCode, String loanChannel, int tenor) {
        return buildLoanInfo(catalogCode, loanChannel, tenor);
    }

    protected PayServiceParameter createCardVerifyInput(PayWay payWay, String cvv, String validDate) {
        return createCardVerifyInput(payWay, payPasswordType, cvv, validDate);
    }

    protected PayServiceParameter createCardVerifyInput(PayWay payWay, int payVerifyType, String cvv, String validDate) {
        PayServiceParameter parameter = buildPasswordInfo(payWay, payVerifyType);
        parameter.creditCVV = cvv;
        parameter.creditValidity = validDate;
        return parameter;
    }

    private static String firstOf(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
