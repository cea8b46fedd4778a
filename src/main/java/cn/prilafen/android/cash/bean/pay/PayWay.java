/*
 * Serializable data holder for one payment option: card details, limits, validity, activity,
 * promotion and instalment fields. It also defines integer constants for values held in int fields
 * such as cardType, payType and payChannel. copy overwrites a fixed subset of these fields from
 * another instance.
 */
package cn.prilafen.android.cash.bean.pay;

import java.io.Serializable;

public class PayWay implements Serializable, Cloneable {


    public static final int CREDIT_CARD = 1;

    /**
     * PayPresenter.describeCard compares cardType with this value. Any other cardType, CREDIT_CARD
     * included, gets the credit-card text there.
     */
    public static final int DEBIT_CARD = 2;

    /**
     * Several constants share a value: CREDIT_CARD, THIRD_NO_DIRECT and BANK_CARD are all 1, and
     * DEBIT_CARD and ALI_PAY are both 2. A number alone therefore does not say which constant it
     * matches; the field it is compared with decides.
     */
    public static final int THIRD_NO_DIRECT = 1;
    //微信
    public static final int WE_CHAT = 3;
    //额度
    public static final int QUOTA = 4;
    //扫码支付
    public static final int SCAN_PAY = 5;
    //发起退款
    public static final int RETURN_PAY = 8;
    //快捷支付(标准银行卡支付)
    public static final int QUICK_PAY = 7;
    //京东支付
    public static final int JD_PAY = 9;
    //鱼耳宝
    public static final int YEB_PAY = 10;

    //华为支付
    public static final int HUAWEI = 6;

    public static final int BANK_CARD = 1;

    public static final int ALI_PAY = 2;

    public static final int BEST_PAY = 11;
    public static final int PAY_HUAWEI = 146;//华为支付是146

    public static final int PAY_CHANNEL_ALI = 136;//支付宝
    public static final int PAY_CHANNEL_WECHAT = 137;//微信
    public static final int PAY_CHANNEL_BESTPAY = 148;//翼支付
    public static final int PAY_CHANNEL_HUICHAO_ALI = 140;//汇潮支付宝
    public static final int PAY_CHANNEL_EBJ = 152;
    public static final int PAY_CHANNEL_RETURN = 155;//发起退款
    public static final int PAY_CHANNEL_QUOTA = 141;//信用额度
    public static final int PAY_CHANNEL_BANK_UNION = 145;//银行卡支付
    public static final int PAY_CHANNEL_TL = 153;//通联卡支付
    public static final int PAY_CHANNEL_TL_ALI = 154;//通联支付宝

    public int cardBinId;

    public String bankCode;

    public String bankName;

    public int cardType;

    public boolean openFlag;

    public String logoUrl;

    public String availableQuota;

    public String singlePayAmount;

    public String singleDayAmount;

    public boolean isDefault;

    public int payType;

    public int rank;

    public String cardNoPostFix;

    public int payCatagory;//支付产品分类

    public int payMethod;

    public int payChannel;

    public boolean isAddNewPay;

    public boolean isValid;

    public String notValidDesc;

    public String combinedPayType;  //子支付方式类型

    public String promotDesc;       //支付方式升级提示

    public boolean promotFlag;      //升级提示开关

    public String combinedItemId;

    public String activityContent;//活动提示文字

    public boolean isActivity;//是否参加活动

    public String methodName;//支付方式名称

    public String methodDesc;//支付方式描述

    public String methodLogo;//支付方式图标

    public boolean isSelected;//是否选中

    public int identityAuthStatus; //额度使用--进件状态

    /**
     * A new instance starts with "01". copy overwrites it with the source's value, even when that
     * value is null.
     */
    public String catalogCode = "01";//支付产品分类编码

    public int supportCardType;

    public String loanChannel;//进件渠道

    public int tenor;//分期的期数

    public String installmentPrice;//分期的每期费用

    public String payAmount;//支付金额

    /**
     * Copies only the fields assigned below. openFlag, logoUrl, the single pay and day limits,
     * payCatagory, the selection, activity and promotion flags, installmentPrice, payAmount and
     * the other unlisted fields keep this instance's values. Strings are shared by reference,
     * which does not tie the two objects together because Strings are immutable. A null source
     * leaves this object unchanged.
     */
    public void copy(PayWay clone) {
        if (clone == null) {
            return;
        }
        this.cardBinId = clone.cardBinId;
        this.bankCode = clone.bankCode;
        this.bankName = clone.bankName;
        this.cardType = clone.cardType;
        this.payType = clone.payType;
        this.cardNoPostFix = clone.cardNoPostFix;
        this.payMethod = clone.payMethod;
        this.payChannel = clone.payChannel;
        this.availableQuota = clone.availableQuota;
        this.isDefault = clone.isDefault;
        this.rank = clone.rank;
        this.isValid = clone.isValid;
        this.notValidDesc = clone.notValidDesc;
        this.activityContent = clone.activityContent;
        this.catalogCode = clone.catalogCode;
        this.loanChannel = clone.loanChannel;
        this.tenor = clone.tenor;
        this.methodName = clone.methodName;
        this.methodDesc = clone.methodDesc;
    }

}
