/*
 * Builds the signed request beans that a cashier screen sends to its payment backend. It also
 * reshapes the server's grouped payment ways into the ordered list the screen shows, and places
 * orders with third-party channels over the network. The build methods read no instance state.
 * Each fills a bean from its arguments and AppConfig session values, adds device and location
 * fields from Build and LocationStore for some, and sets sign through CardNoFormatter.sign. The
 * payWith methods need the two-argument constructor, because they return silently when context or
 * callback is null. Results come back on the PayCallback method for the channel, and several
 * handlers store the returned outTradeNo for getTradeNo.
 */
package cn.prilafen.android.cash.model;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.bean.CashQuotaUserInput;
import cn.prilafen.android.cash.bean.ConfirmPayModel;
import cn.prilafen.android.cash.bean.QuotaPayInput;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.bean.SendMsgInput;
import cn.prilafen.android.cash.bean.pay.CombinedInput;
import cn.prilafen.android.cash.bean.pay.NeedPassInput;
import cn.prilafen.android.cash.bean.pay.PayConfirmInput;
import cn.prilafen.android.cash.bean.pay.PayForgetPassInput;
import cn.prilafen.android.cash.bean.pay.PayLayoutInput;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayServiceParameter;
import cn.prilafen.android.cash.bean.pay.PayTopWay;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.bean.third.AliPayOrderOutput;
import cn.prilafen.android.cash.bean.third.AliPayUrlOrderOutput;
import cn.prilafen.android.cash.bean.third.BestPayOrderOutput;
import cn.prilafen.android.cash.bean.third.JDPayOrderOutput;
import cn.prilafen.android.cash.bean.third.ThirdPayOrderInput;
import cn.prilafen.android.cash.bean.third.ThirdPayResultInput;
import cn.prilafen.android.cash.bean.third.WeChatPayOrderOutput;
import cn.prilafen.android.cash.location.LocationStore;
import cn.prilafen.android.cash.net.CashierApi;
import cn.prilafen.android.cash.net.NetLoader;
import cn.prilafen.android.cash.net.ResponseCallback;
import cn.prilafen.android.cash.net.error.ApiError;
import cn.prilafen.android.cash.net.config.JsonUtils;
import cn.prilafen.android.cash.net.config.LogUtils;
import cn.prilafen.android.cash.util.CardNoFormatter;
import cn.prilafen.android.cash.util.CollectionUtils;
import cn.prilafen.android.cash.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most one context and callback pair, used only by the payWith methods; the no-argument
 * instance can still run every build and list method.
 */
public class PayRequester {

    /**
     * Tag passed to LogUtils.error when an order handler catches a RuntimeException.
     */
    private static final String TAG = "a";

    /**
     * Must be a FragmentActivity at run time, because every payWith method casts it before calling
     * NetLoader.loadData.
     */
    private Context context;

    /**
     * Receiver for the asynchronous order results; a null value makes every payWith method return
     * without sending a request.
     */
    private PayCallback callback;

    /**
     * Last outTradeNo returned by the Alipay, WeChat, JD or BestPay order handlers; the Huawei,
     * bank-union, Alipay-URL and quota paths leave it unchanged.
     */
    private String tradeNo;

    /**
     * Leaves context and callback null, so payWith calls on this instance do nothing.
     */
    public PayRequester() {
    }

    /**
     * Both values are stored as given; pass an Activity context, because it is later cast to
     * FragmentActivity.
     */
    public PayRequester(Context context, PayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * One method per channel; on a network failure each receives null data plus the ApiError, and
     * on a response it receives the data with a null error.
     */
    public interface PayCallback {
        void aliPayResult(String signInfo, ApiError error);

        /**
         * Receives the order bean together with its JSON form; the string is empty when
         * serialization threw.
         */
        void weChatPayResult(WeChatPayOrderOutput output, String param, ApiError error);

        void aliPayUrlResult(String url, ApiError error);

        void quotaPayInfo(PayWay payWay, List<QuotaPayOutput> output, ApiError error);

        /**
         * Receives the order's requestUrl, or an empty string when the response body was null.
         */
        void bankUnionAliPayResult(String url, ApiError error);

        /**
         * Receives the Huawei PayReq response serialized to JSON, not a raw signature field.
         */
        void huaweiPayResult(String signInfo, ApiError error);

        /**
         * payWithJdPay passes the whole JD order serialized as JSON here, not a single URL field.
         */
        void jdPayUrlResult(String url, ApiError error);

        /**
         * Called only when an order arrives or the request fails; a null order body produces a
         * toast and no call.
         */
        void bestPayResult(String orderInfo, String keyboardLicense, ApiError error);
    }

    /**
     * Null until an order handler has stored an outTradeNo; it is set asynchronously, so read it
     * only after the matching callback fires.
     */
    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * Same as the typed variant with no fixed pay type, so fixedPayType is sent as null.
     */
    public PayLayoutInput buildPayLayoutInput(String payNo, int bizId, String tradeNo, int platformId) {
        return buildPayLayoutInputWithType(payNo, bizId, tradeNo, platformId, null);
    }

    /**
     * Assembles the layout query that asks the server which payment ways to offer. It combines
     * order identifiers with session, device, Wi-Fi and location data, and signs it last.
     */
    public PayLayoutInput buildPayLayoutInputWithType(String payNo, int bizId, String tradeNo, int platformId, Integer type) {
        PayLayoutInput payLayoutInput = new PayLayoutInput();
        payLayoutInput.bizOrderId = payNo;
        payLayoutInput.bizId = bizId;
        payLayoutInput.token = AppConfig.getToken();
        payLayoutInput.phoneNumber = AppConfig.getPhoneNumber();
        // Non-positive ids fall back to 30000; for example 0 or -1 becomes 30000, while 30001 is
        // kept.
        payLayoutInput.platformId = platformId > 0 ? platformId : 30000;
        payLayoutInput.prePayOrderId = tradeNo;
        payLayoutInput.sdkVersion = "123";
        payLayoutInput.fixedPayType = type;
        payLayoutInput.pValue = AppConfig.getPValue();
        payLayoutInput.deviceType = "APP";
        payLayoutInput.systemNo = "android";
        payLayoutInput.appId = String.valueOf(AppConfig.getAppId());
        // Joins manufacturer and model with one space, e.g. "Acme" and "X1" give "Acme X1".
        payLayoutInput.termModel = Build.MANUFACTURER + " " + Build.MODEL;
        payLayoutInput.termSysVersion = Build.VERSION.RELEASE;
        payLayoutInput.deviceId = AppConfig.getDeviceId();
        payLayoutInput.deviceIdXhy = AppConfig.getDeviceIdXhy();
        payLayoutInput.appVersion = AppConfig.getAppVersion();
        // LocationStore coordinates are turned into strings with String.valueOf, so whatever
        // numbers it holds are sent as text.
        payLayoutInput.lon = String.valueOf(LocationStore.longitude);
        payLayoutInput.lat = String.valueOf(LocationStore.latitude);
        payLayoutInput.locateProvince = LocationStore.getProvince();
        payLayoutInput.locateCity = LocationStore.getCity();
        payLayoutInput.locateDistrict = LocationStore.getDistrict();
        payLayoutInput.locateAddress = LocationStore.getAddress();
        // Uses the application context from AppConfig rather than a parameter, so this builder
        // works without an Activity.
        payLayoutInput.wifiSsid = CardNoFormatter.getWifiSsid(AppConfig.getContext(), "WIFI");
        payLayoutInput.wifiMac = CardNoFormatter.getWifiMac(AppConfig.getContext());
        payLayoutInput.screenResolution = CardNoFormatter.getScreenResolution();
        // Sign is computed after every other field is set, so it sees the complete bean; any field
        // assigned after this line would not be present when signing.
        payLayoutInput.sign = CardNoFormatter.sign(payLayoutInput);
        return payLayoutInput;
    }

    /**
     * Returns null when either argument is null; otherwise copies order identifiers from the
     * service parameters and channel data from the chosen way. The platform id is fixed at 30000
     * here rather than defaulted.
     */
    public NeedPassInput buildNeedPassInput(PayWay payWay, PayServiceParameter mPayService) {
        if (payWay == null || mPayService == null) return null;
        NeedPassInput needPassInput = new NeedPassInput();
        needPassInput.bizId = mPayService.bizId;
        needPassInput.bizOrderId = mPayService.orderId;
        needPassInput.prePayOrderId = mPayService.prePayOrderId;
        needPassInput.token = AppConfig.getToken();
        needPassInput.phoneNumber = AppConfig.getPhoneNumber();
        needPassInput.platformId = 30000;
        needPassInput.totalAmount = mPayService.totalAmount;
        needPassInput.payChannel = payWay.payChannel;
        needPassInput.payMethod = payWay.payMethod;
        needPassInput.payType = payWay.payType;
        needPassInput.targetBankId = payWay.cardBinId;
        needPassInput.sdkVersion = "123";
        needPassInput.sign = CardNoFormatter.sign(needPassInput);
        return needPassInput;
    }

    /**
     * Combined-payment variant of the password check. It has no null guard, so mPayService and
     * payWay must be non-null or a NullPointerException follows.
     */
    public NeedPassInput buildCombinedNeedPassInput(List<PayWay> combinedPays, PayWay payWay, PayServiceParameter mPayService) {
        NeedPassInput needPassInput = new NeedPassInput();
        needPassInput.bizId = mPayService.bizId;
        needPassInput.bizOrderId = mPayService.orderId;
        needPassInput.prePayOrderId = mPayService.prePayOrderId;
        needPassInput.token = AppConfig.getToken();
        needPassInput.phoneNumber = AppConfig.getPhoneNumber();
        needPassInput.platformId = 30000;
        needPassInput.totalAmount = mPayService.totalAmount;
        needPassInput.sdkVersion = "123";
        needPassInput.targetBankId = payWay.cardBinId;
        needPassInput.payChannel = payWay.payChannel;
        needPassInput.payMethod = payWay.payMethod;
        needPassInput.payType = payWay.payType;
        // Flag 1 marks the request as combined; the single-way builder above leaves it at its
        // default.
        needPassInput.combinedPayFlag = 1;
        // Signing happens before combinedPayInfo is attached, so the combined list is not on the
        // bean when the sign is computed.
        needPassInput.sign = CardNoFormatter.sign(needPassInput);
        needPassInput.combinedPayInfo = buildCombinedInputs(combinedPays);
        return needPassInput;
    }

    /**
     * Maps each way to its channel, method, type and amount in list order. A null list gives null
     * and an empty list gives an empty list, and unlike the loops below this one does not skip
     * null elements.
     */
    public List<CombinedInput> buildCombinedInputs(List<PayWay> combinedPays) {
        if (combinedPays == null)
            return null;
        List<CombinedInput> inputList = new ArrayList<>();
        for (PayWay payWay : combinedPays) {
            CombinedInput combinedInput = new CombinedInput();
            combinedInput.payChannel = payWay.payChannel;
            combinedInput.payMethod = payWay.payMethod;
            combinedInput.payType = payWay.payType;
            combinedInput.payAmount = payWay.payAmount;
            inputList.add(combinedInput);
        }
        return inputList;
    }

    /**
     * Plain confirm request: delegates with combinedPayFlag 0 and no combined list.
     */
    public PayConfirmInput buildPayConfirmInput(Context context, PayWay payWay, PayServiceParameter mPayService) {
        if (payWay == null || mPayService == null) return null;
        return buildPayConfirmInputWithCombined(context, payWay, 0, null, mPayService);
    }

    /**
     * Builds the final confirm request from the chosen way, the service parameters (password, SMS
     * code, card CVV and validity, loan fields) and session, device and location data. Returns
     * null when payWay or mPayService is null.
     */
    public PayConfirmInput buildPayConfirmInputWithCombined(Context context, PayWay payWay, int combinedPayFlag, List<CombinedInput> combinedPays, PayServiceParameter mPayService) {
        if (payWay == null || mPayService == null) return null;
        PayConfirmInput payConfirmInput = new PayConfirmInput();
        payConfirmInput.token = AppConfig.getToken();
        payConfirmInput.payType = payWay.payType;
        payConfirmInput.payVerifyType = mPayService.payVerifyType;
        payConfirmInput.password = mPayService.password;
        payConfirmInput.phoneNumber = AppConfig.getPhoneNumber();
        payConfirmInput.bizOrderId = mPayService.orderId;
        payConfirmInput.prePayOrderId = mPayService.prePayOrderId;
        payConfirmInput.totalAmount = mPayService.totalAmount;
        payConfirmInput.bankCardId = payWay.cardBinId;
        payConfirmInput.platformId = 30000;
        payConfirmInput.payChannel = payWay.payChannel;
        payConfirmInput.payMethod = payWay.payMethod;
        payConfirmInput.bizId = mPayService.bizId;
        payConfirmInput.deviceId = AppConfig.getDeviceId();
        payConfirmInput.deviceType = "APP";
        payConfirmInput.systemNo = "android";
        payConfirmInput.pValue = AppConfig.getPValue();
        payConfirmInput.termModel = Build.MANUFACTURER + " " + Build.MODEL;
        payConfirmInput.termSysVersion = Build.VERSION.RELEASE;
        payConfirmInput.appVersion = AppConfig.getAppVersion();
        payConfirmInput.lat = String.valueOf(LocationStore.latitude);
        payConfirmInput.lon = String.valueOf(LocationStore.longitude);
        payConfirmInput.locateProvince = LocationStore.getProvince();
        payConfirmInput.locateCity = LocationStore.getCity();
        payConfirmInput.locateDistrict = LocationStore.getDistrict();
        // Address comes from getStreet here, whereas buildPayLayoutInput uses getAddress for the
        // same field.
        payConfirmInput.locateAddress = LocationStore.getStreet();
        payConfirmInput.wifiSsid = CardNoFormatter.getWifiSsid(context, "WIFI");
        payConfirmInput.screenResolution = CardNoFormatter.getScreenResolution();
        payConfirmInput.deviceIdSm = AppConfig.getDeviceIdSm();
        payConfirmInput.wifiMac = CardNoFormatter.getWifiMac(context);
        payConfirmInput.catalogCode = mPayService.catalogCode;
        payConfirmInput.loanChannel = mPayService.loanChannel;
        payConfirmInput.tenor = mPayService.tenor;
        payConfirmInput.smsCode = mPayService.smsCode;
        payConfirmInput.smsCodeType = mPayService.smsCodeType;
        payConfirmInput.tranSerialNo = mPayService.tranSerialNo;
        payConfirmInput.creditCVV = mPayService.creditCVV;
        payConfirmInput.creditValidity = mPayService.creditValidity;
        payConfirmInput.deviceIdXhy = AppConfig.getDeviceIdXhy();
        // Promotion is "1" when the way carries promotFlag and an empty string otherwise, never
        // null.
        payConfirmInput.promotion = payWay.promotFlag ? "1" : "";
        payConfirmInput.combinedPayFlag = combinedPayFlag;
        payConfirmInput.appId = String.valueOf(AppConfig.getAppId());
        payConfirmInput.sign = CardNoFormatter.sign(payConfirmInput);
        // Attached after sign, so the combined list is not on the bean when the sign is computed,
        // matching buildCombinedNeedPassInput.
        payConfirmInput.combinedPayInfo = combinedPays;
        return payConfirmInput;
    }

    /**
     * Order request for third-party channels, consumed by the payWith methods through
     * ConfirmPayModel.thirdPayOrderInput. Returns null for a null way, and a non-positive
     * platformId becomes 30000.
     */
    public ThirdPayOrderInput buildThirdPayOrderInput(PayWay payWay, String payNo, String tradeNo, String amount, int bizId, int platformId) {
        if (payWay == null) return null;
        ThirdPayOrderInput thirdPayOrderInput = new ThirdPayOrderInput();
        thirdPayOrderInput.token = AppConfig.getToken();
        thirdPayOrderInput.phoneNumber = AppConfig.getPhoneNumber();
        thirdPayOrderInput.bizOrderId = payNo;
        thirdPayOrderInput.prePayOrderId = tradeNo;
        thirdPayOrderInput.totalAmount = amount;
        thirdPayOrderInput.platformId = platformId > 0 ? platformId : 30000;
        thirdPayOrderInput.payChannel = payWay.payChannel;
        thirdPayOrderInput.payMethod = payWay.payMethod;
        thirdPayOrderInput.bizId = bizId;
        thirdPayOrderInput.deviceId = AppConfig.getDeviceId();
        thirdPayOrderInput.sign = CardNoFormatter.sign(thirdPayOrderInput);
        return thirdPayOrderInput;
    }

    /**
     * Reports a third-party payment outcome; status is passed through unchanged and tradeNo is
     * sent as outTradeNo. Returns null for a null way.
     */
    public ThirdPayResultInput buildThirdPayResultInput(PayWay payWay, String tradeNo, String amount, int status) {
        if (payWay == null) return null;
        ThirdPayResultInput thirdPayResultInput = new ThirdPayResultInput();
        thirdPayResultInput.payChannel = payWay.payChannel;
        thirdPayResultInput.payMethod = payWay.payMethod;
        thirdPayResultInput.outTradeNo = tradeNo;
        thirdPayResultInput.totalAmount = amount;
        thirdPayResultInput.status = status;
        thirdPayResultInput.sign = CardNoFormatter.sign(thirdPayResultInput);
        return thirdPayResultInput;
    }

    /**
     * Needs no payment way or order; it carries only the business id plus session, device, Wi-Fi
     * and location data. The context argument is used only for the Wi-Fi lookups.
     */
    public PayForgetPassInput buildForgetPassInput(Context context, int bizId) {
        PayForgetPassInput payForgetPassInput = new PayForgetPassInput();
        payForgetPassInput.token = AppConfig.getToken();
        payForgetPassInput.bizId = bizId;
        payForgetPassInput.phoneNumber = AppConfig.getPhoneNumber();
        payForgetPassInput.deviceId = AppConfig.getDeviceId();
        payForgetPassInput.deviceType = "APP";
        payForgetPassInput.systemNo = "android";
        payForgetPassInput.pValue = AppConfig.getPValue();
        payForgetPassInput.termModel = Build.MANUFACTURER + " " + Build.MODEL;
        payForgetPassInput.termSysVersion = Build.VERSION.RELEASE;
        payForgetPassInput.appVersion = AppConfig.getAppVersion();
        payForgetPassInput.lat = String.valueOf(LocationStore.latitude);
        payForgetPassInput.lon = String.valueOf(LocationStore.longitude);
        payForgetPassInput.locateProvince = LocationStore.getProvince();
        payForgetPassInput.locateCity = LocationStore.getCity();
        payForgetPassInput.locateDistrict = LocationStore.getDistrict();
        payForgetPassInput.wifiSsid = CardNoFormatter.getWifiSsid(context, "WIFI");
        payForgetPassInput.screenResolution = CardNoFormatter.getScreenResolution();
        payForgetPassInput.deviceIdSm = AppConfig.getDeviceIdSm();
        payForgetPassInput.wifiMac = CardNoFormatter.getWifiMac(context);
        payForgetPassInput.sign = CardNoFormatter.sign(payForgetPassInput);
        return payForgetPassInput;
    }

    /**
     * Has no null guard, so payWay and mPayService must be non-null. Card CVV, validity and SMS
     * code type come from mPayService, and the target bank comes from the way's cardBinId.
     */
    public SendMsgInput buildSendMsgInput(Context context, PayWay payWay, PayServiceParameter mPayService) {
        SendMsgInput sendMsgInput = new SendMsgInput();
        sendMsgInput.token = AppConfig.getToken();
        sendMsgInput.phoneNumber = AppConfig.getPhoneNumber();
        sendMsgInput.bizOrderId = mPayService.orderId;
        sendMsgInput.prePayOrderId = mPayService.prePayOrderId;
        sendMsgInput.platformId = 30000;
        sendMsgInput.payChannel = payWay.payChannel;
        sendMsgInput.payMethod = payWay.payMethod;
        sendMsgInput.bizId = mPayService.bizId;
        sendMsgInput.creditCVV = mPayService.creditCVV;
        sendMsgInput.creditValidity = mPayService.creditValidity;
        sendMsgInput.smsCodeType = mPayService.smsCodeType;
        sendMsgInput.targetBankId = payWay.cardBinId;
        sendMsgInput.sign = CardNoFormatter.sign(sendMsgInput);
        return sendMsgInput;
    }

    /**
     * Amount is sent as the caller's string, without parsing, for the installment-info request
     * used by payWithQuota.
     */
    public QuotaPayInput buildQuotaPayInput(String payNo, String amount, int bizId) {
        QuotaPayInput quotaPayInput = new QuotaPayInput();
        quotaPayInput.bizOrderId = payNo;
        quotaPayInput.amount = amount;
        quotaPayInput.bizId = bizId;
        quotaPayInput.phoneNumber = AppConfig.getPhoneNumber();
        quotaPayInput.token = AppConfig.getToken();
        quotaPayInput.sign = CardNoFormatter.sign(quotaPayInput);
        return quotaPayInput;
    }

    /**
     * Carries the business id and the pay type being queried, signed like the other beans.
     */
    public CashQuotaUserInput buildCashQuotaUserInput(int bizId, int payType) {
        CashQuotaUserInput cashQuotaUserInput = new CashQuotaUserInput();
        cashQuotaUserInput.bizId = bizId;
        cashQuotaUserInput.phoneNumber = AppConfig.getPhoneNumber();
        cashQuotaUserInput.token = AppConfig.getToken();
        cashQuotaUserInput.sdkVersion = "123";
        cashQuotaUserInput.payType = payType;
        cashQuotaUserInput.sign = CardNoFormatter.sign(cashQuotaUserInput);
        return cashQuotaUserInput;
    }

    /**
     * Turns the server's grouped ways into one display list ordered as: valid ways, an add-card
     * entry for bizId 1 or 2, a type-7 promotion entry, a type-8 entry, then invalid ways. It
     * mutates the PayWay objects it receives. Returns null for a null or empty layout list.
     */
    public List<PayWay> buildPayWayList(Context context, List<PayTopWay> layoutPayWayList,
                                        int bizId, boolean hasCoupon) {
        if (CollectionUtils.isEmpty(layoutPayWayList)) return null;

        List<PayWay> payWayList = new ArrayList<>();
        List<PayWay> availablePayWayList = new ArrayList<>();
        List<PayWay> unavailablePayWayList = new ArrayList<>();
        boolean dealDefaultWay = false;

        // Stays 3 unless a payType 1 group is found; with several such groups the last one wins.
        int supportCardType = 3;
        PayTopWay cardPayTopWay = null;
        PayTopWay scpCardWay = null;
        PayTopWay scpPromoWay = null;
        PayTopWay internalWay = null;
        for (PayTopWay topWay : layoutPayWayList) {
            if (topWay == null) continue;
            if (topWay.payType == 1) {
                cardPayTopWay = topWay;
                supportCardType = topWay.supCardType;
            }
            if (topWay.payType == 7) {
                scpCardWay = topWay;
            }
            // Groups with no entries are not listed directly; an empty type-7 group or a closed
            // type-8 group is kept so a synthetic entry can be added later.
            if (CollectionUtils.isEmpty(topWay.payWayInfoList)) {
                if (topWay.payType == 7) {
                    scpPromoWay = topWay;
                } else if (topWay.payType == 8 && !topWay.openFlag) {
                    internalWay = topWay;
                }
                continue;
            }
            for (PayWay payWay : topWay.payWayInfoList) {
                if (payWay == null) continue;
                // These types take the group's name and description; type 1 and type 7 entries
                // keep their own, as does any type not in this list.
                if (topWay.payType == 2 || topWay.payType == 3 || topWay.payType == 4 ||
                        topWay.payType == 6 || topWay.payType == 5 ||
                        topWay.payType == 8 || topWay.payType == 9 ||
                        topWay.payType == 11 || topWay.payType == 10) {
                    payWay.methodName = topWay.methodName;
                    payWay.methodDesc = topWay.methodDesc;
                }
                // Valid entries start selected exactly when marked default, and inherit type,
                // category and open flag from their group. If several arrive marked default, each
                // stays selected.
                if (payWay.isValid) {
                    if (payWay.isDefault) {
                        dealDefaultWay = true;
                    }
                    payWay.isSelected = payWay.isDefault;
                    payWay.payType = topWay.payType;
                    payWay.payCatagory = topWay.payCatagory;
                    payWay.openFlag = topWay.openFlag;
                    availablePayWayList.add(payWay);
                } else {
                    payWay.isDefault = false;
                    payWay.isSelected = false;
                    payWay.payType = topWay.payType;
                    payWay.openFlag = topWay.openFlag;
                    unavailablePayWayList.add(payWay);
                }
            }
        }

        if (availablePayWayList.size() > 0) {
            // Used only when no valid entry came marked default. Example: channels 141 then 5 make
            // the second the default; all 141 makes the first the default.
            if (!dealDefaultWay) {
                // Prefer the first way not on channel 141 as default, else the first one
                boolean hasDefaultWay = false;
                for (PayWay dealWay : availablePayWayList) {
                    if (dealWay == null) continue;
                    if (dealWay.payChannel != 141) {
                        dealWay.isDefault = true;
                        dealWay.isSelected = true;
                        hasDefaultWay = true;
                        break;
                    }
                }
                if (!hasDefaultWay && (availablePayWayList.get(0) != null)) {
                    availablePayWayList.get(0).isDefault = true;
                    availablePayWayList.get(0).isSelected = true;
                }
            }
            payWayList.addAll(availablePayWayList);
        }

        // bizId 1 gets a generic add-card entry carrying the card group's supported card type;
        // bizId 2 gets a type-7 add-card entry; any other bizId gets neither.
        if (1 == bizId) {
            PayWay addNewPay = new PayWay();
            addNewPay.isValid = true;
            addNewPay.isAddNewPay = true;
            addNewPay.bankName = context.getString(R.string.cash_add_card_to_pay);
            addNewPay.isDefault = false;
            addNewPay.supportCardType = supportCardType;
            if (cardPayTopWay != null) {
                addNewPay.methodDesc = cardPayTopWay.methodDesc;
            }
            payWayList.add(addNewPay);
        } else if (2 == bizId) {
            PayWay addNewPay = new PayWay();
            addNewPay.isValid = true;
            addNewPay.openFlag = true;
            addNewPay.promotFlag = true;
            addNewPay.isAddNewPay = true;
            addNewPay.payType = 7;
            addNewPay.logoUrl = scpCardWay != null ? scpCardWay.methodLogo : "";
            // When there is no type-7 group, the logo becomes empty and this fixed text is used as
            // the description.
            addNewPay.methodDesc = scpCardWay != null ? scpCardWay.methodDesc : "随机立减，最高免单，共享扫码付绑卡";
            addNewPay.bankName = context.getString(R.string.cash_add_scp_card_to_pay);
            addNewPay.isDefault = false;
            addNewPay.supportCardType = 4;
            payWayList.add(addNewPay);
        }

        // The promotion entry is added only when the empty type-7 group is flagged for promotion,
        // is not open, and the caller has no coupon.
        if (scpPromoWay != null && scpPromoWay.promotFlag && !scpPromoWay.openFlag && !hasCoupon) {
            payWayList.add(createPayWay(scpPromoWay, 7));
        }

        if (internalWay != null) {
            payWayList.add(createPayWay(internalWay, 8));
        }

        if (unavailablePayWayList.size() > 0) {
            payWayList.addAll(unavailablePayWayList);
        }

        return payWayList;
    }

    /**
     * Makes a listable entry from a group that has no entries of its own. The group name serves as
     * both method and bank name, the entry is always valid and is never default.
     */
    private PayWay createPayWay(PayTopWay topWay, int payType) {
        PayWay payWay = new PayWay();
        payWay.payType = payType;
        payWay.methodName = topWay.methodName;
        payWay.bankName = topWay.methodName;
        payWay.methodDesc = topWay.methodDesc;
        payWay.openFlag = topWay.openFlag;
        payWay.logoUrl = topWay.methodLogo;
        payWay.isValid = true;
        return payWay;
    }

    /**
     * Rebuilds the list, clearing isSelected on every entry and putting the selected instance in
     * place of each entry that matches it on payType, cardBinId and payChannel (compared with ==).
     * Nulls are dropped. For example, [A, B, null] where B matches gives [A, selected]. With no
     * match every entry ends unselected and the selected way is not added.
     */
    public List<PayWay> markSelectedWay(PayWay selectedPayWay, List<PayWay> layoutPayWayList) {
        if (selectedPayWay == null || CollectionUtils.isEmpty(layoutPayWayList))
            return layoutPayWayList;

        List<PayWay> temp = new ArrayList<>();
        for (PayWay payWay : layoutPayWayList) {
            if (payWay == null) continue;
            if (payWay.payType == selectedPayWay.payType
                    && payWay.cardBinId == selectedPayWay.cardBinId
                    && payWay.payChannel == selectedPayWay.payChannel) {
                selectedPayWay.isSelected = true;
                temp.add(selectedPayWay);
            } else {
                payWay.isSelected = false;
                temp.add(payWay);
            }
        }

        return temp;
    }

    /**
     * Returns the first non-null entry that is both default and valid, or null for a null or empty
     * list or when none qualifies.
     */
    public PayWay findDefaultWay(List<PayWay> availablePayWayList) {
        if (CollectionUtils.isEmpty(availablePayWayList))
            return null;

        for (PayWay payWay : availablePayWayList) {
            if (payWay == null) {
                continue;
            }
            if (payWay.isDefault && payWay.isValid) {
                return payWay;
            }
        }
        return null;
    }

    /**
     * Requests an Alipay order on the channelOrder endpoint and passes its reqParam string to
     * aliPayResult.
     */
    public void payWithAliPay(ConfirmPayModel confirmPayModel) {
        if (confirmPayModel == null || context == null || callback == null) {
            return;
        }
        NetLoader.loadData((FragmentActivity) context, CashierApi.channelOrder,
                confirmPayModel.thirdPayOrderInput, new ResponseCallback<AliPayOrderOutput>() {
                    @Override
                    public void onSuccess(AliPayOrderOutput data, boolean fromNet) {
                        handleAliPayOrder((AliPayOrderOutput) data, fromNet);
                    }

                    public void handleAliPayOrder(AliPayOrderOutput aliPayOrderOutput, boolean isResponseSuccess) {
                        String body;
                        // A null body shows a retry toast and reports an empty string with no
                        // error, which a caller can tell apart from a failure, where the string is
                        // null.
                        if (aliPayOrderOutput == null) {
                            ToastUtil.showToast(context, context.getString(R.string.cash_sorry_retry));
                            body = "";
                        } else {
                            try {
                                // tradeNo is stored before reqParam is read, so it is updated even
                                // if the catch branch runs.
                                tradeNo = aliPayOrderOutput.outTradeNo;
                                body = aliPayOrderOutput.reqParam;
                            } catch (RuntimeException e) {
                                LogUtils.error(TAG, "ali parameters encode error!");
                                body = "";
                            }
                        }
                        callback.aliPayResult(body, null);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.aliPayResult(null, apiError);
                    }
                });
    }

    /**
     * Requests a WeChat order on the channelOrder endpoint and passes the bean and its JSON to
     * weChatPayResult.
     */
    public void payWithWeChat(ConfirmPayModel confirmPayModel) {
        if (confirmPayModel == null || context == null || callback == null) {
            return;
        }
        NetLoader.loadData((FragmentActivity) context, CashierApi.channelOrder, confirmPayModel.thirdPayOrderInput,
                new ResponseCallback<WeChatPayOrderOutput>() {
                    @Override
                    public void onSuccess(WeChatPayOrderOutput data, boolean fromNet) {
                        handleWeChatPayOrder((WeChatPayOrderOutput) data, fromNet);
                    }

                    public void handleWeChatPayOrder(WeChatPayOrderOutput weChatPayOrderOutput, boolean isResponseSuccess) {
                        String result = "";
                        // On a null body the toast is shown but serialization and the callback
                        // still run, so the callback receives a null bean with no error.
                        if (weChatPayOrderOutput == null) {
                            ToastUtil.showToast(context, context.getString(R.string.cash_sorry_retry));
                        } else {
                            tradeNo = weChatPayOrderOutput.outTradeNo;
                        }
                        try {
                            result = JsonUtils.toJson(weChatPayOrderOutput);
                        } catch (RuntimeException e) {
                            LogUtils.error(TAG, "weChat parameters encode error!");
                        }
                        callback.weChatPayResult(weChatPayOrderOutput, result, null);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.weChatPayResult(null, null, apiError);
                    }
                });
    }

    /**
     * Requests an Alipay URL order; shows no toast, and a null body reports null with a null
     * error.
     */
    public void payWithAliPayUrl(ConfirmPayModel confirmPayModel) {
        if (confirmPayModel == null || context == null || callback == null) {
            return;
        }
        NetLoader.loadData((FragmentActivity) context, CashierApi.channelOrder, confirmPayModel.thirdPayOrderInput,
                new ResponseCallback<AliPayUrlOrderOutput>() {
                    @Override
                    public void onSuccess(AliPayUrlOrderOutput data, boolean fromNet) {
                        handleAliPayUrlOrder((AliPayUrlOrderOutput) data, fromNet);
                    }

                    public void handleAliPayUrlOrder(AliPayUrlOrderOutput aliPayOrderOutput, boolean isResponseSuccess) {
                        if (aliPayOrderOutput != null) {
                            callback.aliPayUrlResult(aliPayOrderOutput.requestUrl, null);
                        } else {
                            callback.aliPayUrlResult(null, null);
                        }
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.aliPayUrlResult(null, apiError);
                    }
                });
    }

    /**
     * Fetches installment options from installmentInfo using quotaPayInput rather than
     * thirdPayOrderInput.
     */
    public void payWithQuota(final PayWay payWay, ConfirmPayModel confirmPayModel) {
        if (confirmPayModel == null || context == null || callback == null) {
            return;
        }
        NetLoader.loadData((FragmentActivity) context, CashierApi.installmentInfo,
                confirmPayModel.quotaPayInput, new ResponseCallback<List<QuotaPayOutput>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(List<QuotaPayOutput> data, boolean fromNet) {
                        handleQuotaPayOutput((List<QuotaPayOutput>) data, fromNet);
                    }

                    public void handleQuotaPayOutput(List<QuotaPayOutput> quotaPayOutput, boolean isResponseSuccess) {
                        // The captured payWay is returned on both paths so the caller knows which
                        // way the options belong to.
                        callback.quotaPayInfo(payWay, quotaPayOutput, null);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.quotaPayInfo(payWay, null, apiError);
                    }
                });
    }

    /**
     * Uses the same channelOrder request as the URL flow and reports the order's requestUrl, or an
     * empty string after a toast when the body is null.
     */
    public void payWithBankUnionAliPay(ConfirmPayModel confirmPayModel) {
        if (confirmPayModel == null || context == null || callback == null) {
            return;
        }
        NetLoader.loadData((FragmentActivity) context, CashierApi.channelOrder,
                confirmPayModel.thirdPayOrderInput, new ResponseCallback<AliPayUrlOrderOutput>() {
                    @Override
                    public void onSuccess(AliPayUrlOrderOutput data, boolean fromNet) {
                        handleBankUnionAliPayOrder((AliPayUrlOrderOutput) data, fromNet);
                    }

                    public void handleBankUnionAliPayOrder(AliPayUrlOrderOutput unionPayOrderOutput, boolean isResponseSuccess) {
                        String result = "";
                        if (unionPayOrderOutput == null) {
                            ToastUtil.showToast(context, context.getString(R.string.cash_sorry_retry));
                        } else {
                            try {
                                result = unionPayOrderOutput.requestUrl;
                            } catch (RuntimeException e) {
                                LogUtils.error(TAG, "ali parameters encode error!");
                            }
                        }
                        callback.bankUnionAliPayResult(result, null);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.bankUnionAliPayResult(null, apiError);
                    }
                });
    }

    /**
     * Asks channelOrder for a Huawei PayReq and reports it as JSON; tradeNo is not updated on this
     * path.
     */
    public void payWithHuawei(ConfirmPayModel confirmPayModel) {
        if (confirmPayModel == null || context == null || callback == null) {
            return;
        }
        NetLoader.loadData((FragmentActivity) context, CashierApi.channelOrder,
                confirmPayModel.thirdPayOrderInput, new ResponseCallback<com.huawei.hms.support.api.entity.pay.PayReq>() {
                    @Override
                    public void onSuccess(com.huawei.hms.support.api.entity.pay.PayReq data, boolean fromNet) {
                        handleHuaweiPayOrder((com.huawei.hms.support.api.entity.pay.PayReq) data, fromNet);
                    }

                    public void handleHuaweiPayOrder(com.huawei.hms.support.api.entity.pay.PayReq huaweiPayOrderOutput, boolean isResponseSuccess) {
                        String result = "";
                        // A null body shows a retry toast and reports an empty string with no
                        // error.
                        if (huaweiPayOrderOutput == null) {
                            ToastUtil.showToast(context, context.getString(R.string.cash_sorry_retry));
                        } else {
                            try {
                                result = JsonUtils.toJson(huaweiPayOrderOutput);
                            } catch (RuntimeException e) {
                                LogUtils.error(TAG, "ali parameters encode error!");
                            }
                        }
                        callback.huaweiPayResult(result, null);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.huaweiPayResult(null, apiError);
                    }
                });
    }

    /**
     * Requests a JD order; stores its outTradeNo and reports the whole order as JSON.
     */
    public void payWithJdPay(ConfirmPayModel confirmPayModel) {
        if (confirmPayModel == null || context == null || callback == null) {
            return;
        }
        NetLoader.loadData((FragmentActivity) context, CashierApi.channelOrder,
                confirmPayModel.thirdPayOrderInput, new ResponseCallback<JDPayOrderOutput>() {
                    @Override
                    public void onSuccess(JDPayOrderOutput data, boolean fromNet) {
                        handleJdPayOrder((JDPayOrderOutput) data, fromNet);
                    }

                    public void handleJdPayOrder(JDPayOrderOutput jdPayOrderOutput, boolean isResponseSuccess) {
                        String result = "";
                        if (jdPayOrderOutput == null) {
                            ToastUtil.showToast(context, context.getString(R.string.cash_sorry_retry));
                        } else {
                            tradeNo = jdPayOrderOutput.outTradeNo;
                            try {
                                result = JsonUtils.toJson(jdPayOrderOutput);
                            } catch (RuntimeException e) {
                                LogUtils.error(TAG, "ali parameters encode error!");
                            }
                        }
                        // Reached with an empty string when the body was null or serialization
                        // threw, always with a null error.
                        callback.jdPayUrlResult(result, null);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.jdPayUrlResult(null, apiError);
                    }
                });
    }

    /**
     * Requests a BestPay order and reports its order info and keyboard licence.
     */
    public void payWithBestPay(ConfirmPayModel confirmPayModel) {
        if (confirmPayModel == null || context == null || callback == null) {
            return;
        }
        NetLoader.loadData((FragmentActivity) context, CashierApi.channelOrder, confirmPayModel.thirdPayOrderInput,
                new ResponseCallback<BestPayOrderOutput>() {
                    @Override
                    public void onSuccess(BestPayOrderOutput data, boolean fromNet) {
                        handleBestPayOrder((BestPayOrderOutput) data, fromNet);
                    }

                    public void handleBestPayOrder(BestPayOrderOutput bestPayOrderOutput, boolean isResponseSuccess) {
                        if (bestPayOrderOutput == null) {
                            ToastUtil.showToast(context, context.getString(R.string.cash_sorry_retry));
                        } else {
                            tradeNo = bestPayOrderOutput.outTradeNo;
                            // The try block covers the callback itself, so a RuntimeException
                            // thrown inside bestPayResult is logged here instead of propagating.
                            try {
                                callback.bestPayResult(bestPayOrderOutput.orderInfo, bestPayOrderOutput.keyboardLicense, null);
                            } catch (RuntimeException e) {
                                LogUtils.error(TAG, "ali parameters encode error!");
                            }
                        }
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.bestPayResult(null, null, apiError);
                    }
                });
    }

    /**
     * Finds the second way of a combined payment. The selected way's combinedPayType is compared
     * with each group's payType written as a string; for example "5" matches payType 5. An empty
     * combinedItemId returns that group's first entry; otherwise it returns the entry whose
     * cardBinId, as a string, equals the id. Returns null when nothing matches or when the
     * selected way has no combined type.
     */
    public PayWay findCombinedWay(PayLayoutOutput outputContent, PayWay selectedPayWay) {
        if (selectedPayWay != null && !TextUtils.isEmpty(selectedPayWay.combinedPayType)) {
            String combinedType = selectedPayWay.combinedPayType;
            String cashCouponId = selectedPayWay.combinedItemId;
            // outputContent, its payWayList, every group in it and the matching group's entry list
            // must be non-null here, since none is checked.
            for (PayTopWay payTopWay : outputContent.payWayList) {
                if (combinedType.equals(String.valueOf(payTopWay.payType))) {
                    for (PayWay payWay : payTopWay.payWayInfoList) {
                        if (TextUtils.isEmpty(cashCouponId)) {
                            return payWay;
                        } else if (cashCouponId.equals(String.valueOf(payWay.cardBinId))) {
                            return payWay;
                        }
                    }
                }
            }
        }
        return null;
    }
}
